package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of the sale lists: product types with their names and electronic books. */
public class CheckElectronicBookByTypeResult implements Serializable {

    private List<Container> list = new ArrayList<Container>();

    public List<Container> getList() {
        return list;
    }

    public static class Container implements Serializable {
        private String productType;
        private String name;
        private String url;
    }
}
