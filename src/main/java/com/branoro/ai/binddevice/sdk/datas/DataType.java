/*
 * Plain record for one device type: its code, Chinese and English names, and the operator code
 * with its Chinese and English names. All fields are public and mutable.
 */
package com.branoro.ai.binddevice.sdk.datas;

public class DataType {
    public String mType; // 设备类型值
    public String mName; // 类型名称
    public String mEnglishName; // 类型英文名

    public String mMangerCode; //运营商
    /**
     * These "" defaults are always overwritten by the constructor, so both fields can still end up
     * null if null is passed in.
     */
    public String mManagerNameZh = ""; //运营商信息
    public String mManagerNameEn = ""; //运营商信息


    public DataType(String mType, String mName, String mEnglishName, String mMangerCode, String mManagerNameZh, String mManagerNameEn) {
        this.mType = mType;
        this.mName = mName;
        this.mEnglishName = mEnglishName;
        this.mMangerCode = mMangerCode;
        this.mManagerNameZh = mManagerNameZh;
        this.mManagerNameEn = mManagerNameEn;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The output leaves out both manager name fields. It appends Object.toString(), which
        // gives the class name and hash code, rather than any field data.
        sb.append("DataType<").append("mType").append(mType).append(",mName:").append(mName).append(",mEnglishName:").append(mEnglishName).append(",mMangerCode:").append(mMangerCode).append(super.toString()).append(">");
        return sb.toString();
    }
}
