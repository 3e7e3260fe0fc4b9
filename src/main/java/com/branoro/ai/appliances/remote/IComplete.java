package com.branoro.ai.appliances.remote;

/** Gets the end of a session run (login or session update): 0 when it worked. */
public interface IComplete {
    int onComplete(int error, String action);
}
