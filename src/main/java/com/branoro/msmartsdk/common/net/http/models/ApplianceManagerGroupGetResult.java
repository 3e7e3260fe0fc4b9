/*
 * Holds the decoded list of appliance group entries and turns it into three lists, one per view of
 * each entry: its DataType, its DataManager and its DataManagerDevice. Each getter walks the same
 * list in order and builds a new list on every call, so while the list is unchanged the three
 * results line up index by index.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataManager;
import com.branoro.msmartsdk.common.datas.DataManagerDevice;
import com.branoro.msmartsdk.common.datas.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of appliance/manager/group/get: the appliance types, their names and their groups. */
public class ApplianceManagerGroupGetResult implements Serializable {

    /**
     * Starts empty rather than null, so with no entries each getter returns an empty list.
     */
    private List<ApplianceManagerGroupGetResult$Container> list = new ArrayList<ApplianceManagerGroupGetResult$Container>();

    public List<DataType> getDataTypeList() {
        List<DataType> types = new ArrayList<DataType>();
        for (ApplianceManagerGroupGetResult$Container container : list) {
            types.add(container.getDataType());
        }
        return types;
    }

    public List<DataManager> getDataManagerList() {
        List<DataManager> managers = new ArrayList<DataManager>();
        for (ApplianceManagerGroupGetResult$Container container : list) {
            managers.add(container.getDataManager());
        }
        return managers;
    }

    public List<DataManagerDevice> getDataManagerDeviceList() {
        List<DataManagerDevice> links = new ArrayList<DataManagerDevice>();
        for (ApplianceManagerGroupGetResult$Container container : list) {
            links.add(container.getDataManagerDevice());
        }
        return links;
    }
}
