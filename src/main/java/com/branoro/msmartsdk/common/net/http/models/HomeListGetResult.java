/*
 * Holds the user's homes from the reply and converts each entry into a DataFamily.
 * getDataFamilyList maps the list in order, and each entry turns its string id into a Long and its
 * isDefault text into a boolean flag.
 */
package com.branoro.msmartsdk.common.net.http.models;

import com.branoro.msmartsdk.common.datas.DataFamily;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply of homegroup/list/get: the user's homes, with its role (1001 parent) and default flag ("1"). */
public class HomeListGetResult implements Serializable {

    private List<Container> list = new ArrayList<Container>();

    public List<Container> getList() {
        return list;
    }

    public List<DataFamily> getDataFamilyList() {
        List<DataFamily> families = new ArrayList<DataFamily>();
        for (Container container : list) {
            families.add(container.getDataFamily());
        }
        return families;
    }

    public static class Container implements Serializable {

        private String id;
        private String number;
        private String name;
        private String des;
        private String address;
        private String coordinate;
        /**
         * Default flag as text: only the exact string "1" counts as default, so null, "0" or " 1"
         * do not.
         */
        private String isDefault;
        private String roleId;

        public String getId() {
            return id;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public String getRoleId() {
            return roleId;
        }

        public DataFamily getDataFamily() {
            // Long.valueOf throws NumberFormatException when id is null or not a decimal number,
            // which aborts the whole getDataFamilyList call.
            DataFamily family = new DataFamily(Long.valueOf(id), number, name, des, address, coordinate);
            family.setIsDefaultFamily("1".equals(isDefault));
            return family;
        }
    }
}
