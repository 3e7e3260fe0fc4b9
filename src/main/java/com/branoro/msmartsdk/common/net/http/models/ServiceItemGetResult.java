package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of css/service/items/get: the services offered for a product type. */
public class ServiceItemGetResult implements Serializable {

    private List<Container> list = new ArrayList<Container>();

    public List<Container> getList() {
        return list;
    }

    public static class Container implements Serializable {
        private String id;
        private String name;
    }
}
