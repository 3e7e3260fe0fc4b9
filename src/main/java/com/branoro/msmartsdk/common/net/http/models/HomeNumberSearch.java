package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataFamily;

import java.io.Serializable;

/** A home found by a search (by id or number). */
public class HomeNumberSearch implements Serializable {

    private String id;
    private String number;
    private String name;
    private String des;
    private String address;
    private String coordinate;

    public DataFamily getDataFamily() {
        return new DataFamily(Long.valueOf(id), number, name, des, address, coordinate);
    }
}
