package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of appliance/share/user/list/get: the appliances shared with the user. */
public class ApplianceUserListGetResult implements Serializable {

    private List<ApplianceUserListGetResult$Container> list = new ArrayList<ApplianceUserListGetResult$Container>();

    public List<ApplianceUserListGetResult$Container> getList() {
        return list;
    }
}
