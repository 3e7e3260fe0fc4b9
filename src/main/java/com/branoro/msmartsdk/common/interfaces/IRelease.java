package com.branoro.msmartsdk.common.interfaces;

/** A part that holds listeners, sockets or tasks and lets them go on release. */
public interface IRelease {

    void release();
}
