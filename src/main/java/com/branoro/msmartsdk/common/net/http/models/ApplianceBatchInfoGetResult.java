/*
 * When the reply has no list field, Gson leaves the initialized empty list in place.
 */
package com.branoro.msmartsdk.common.net.http.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of appliance/batch/info/bind/get: the binding of several appliances. */
public class ApplianceBatchInfoGetResult implements Serializable {

    private List<ApplianceInfoGetResult> list = new ArrayList<ApplianceInfoGetResult>();

    public List<ApplianceInfoGetResult> getList() {
        return list;
    }
}
