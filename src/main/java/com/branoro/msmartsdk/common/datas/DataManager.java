/*
 * Holds a manager group's code and its Chinese and English names, set once in the constructor;
 * getManagerEntity is the only way out, as a row whose manager_code column matches the one
 * DataManagerDevice writes.
 */
package com.branoro.msmartsdk.common.datas;

import android.content.ContentValues;

import java.io.Serializable;

/** A group of appliance types (a "manager") with its Chinese and English names. */
public class DataManager implements Serializable {

    private final Long managerCode;
    private final String nameZh;
    private final String nameEn;

    public DataManager(Long managerCode, String nameZh, String nameEn) {
        this.managerCode = managerCode;
        this.nameZh = nameZh;
        this.nameEn = nameEn;
    }

    public ContentValues getManagerEntity() {
        ContentValues values = new ContentValues();
        values.put("manager_code", managerCode);
        values.put("name_zh", nameZh);
        values.put("name_en", nameEn);
        return values;
    }
}
