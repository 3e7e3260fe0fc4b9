package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;

/** A reply that carries one home under "homegroup". */
public class HomeGroup<T> implements Serializable {

    private T homegroup;

    public T getHomegroup() {
        return homegroup;
    }
}
