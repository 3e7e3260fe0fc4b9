package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of app/update/check: the newest version of each app type. */
public class AppUpdateCheckResult implements Serializable {

    private List<Container> list = new ArrayList<Container>();

    public List<Container> getList() {
        return list;
    }

    public static class Container extends AppInfoGetResult {
    }
}
