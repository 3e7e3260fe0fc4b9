/*
 * Holds a firmware version report: function code, a combined hardware and protocol number,
 * version, release year and week, frame count, new-version flag and URL. getBodyData turns the
 * first six values into a comma-separated string of two-digit decimal fields and pads it to a
 * fixed length with zeros. Instances come empty, as a field-by-field copy, or with only a URL set.
 */
package com.branoro.ai.appliances.datas;

import com.branoro.ai.appliances.data.DataPhrase;

public class DataDeviceWifiFirmwareVersion extends DataPhrase {

    public static final int FRAME_SIZE = 512;

    public byte functionCode;
    public short hardwareAndProtocol;
    public byte version;
    public byte release_year;
    public byte release_weeks;

    public int framesOfFirmware;

    public byte hasNewVersion;
    public String firmwareUrl = "";

    public DataDeviceWifiFirmwareVersion(){}

    /**
     * Copies all eight fields. The URL string is shared, not duplicated.
     */
    public DataDeviceWifiFirmwareVersion(DataDeviceWifiFirmwareVersion dd){
        this.firmwareUrl         = dd.firmwareUrl        ;
        this.hasNewVersion       = dd.hasNewVersion      ;
        this.framesOfFirmware    = dd.framesOfFirmware   ;
        this.functionCode        = dd.functionCode       ;
        this.hardwareAndProtocol = dd.hardwareAndProtocol;
        this.version             = dd.version            ;
        this.release_weeks       = dd.release_weeks      ;
        this.release_year        = dd.release_year       ;
    }

    /**
     * A null url leaves firmwareUrl at its empty default, so the field is not set to null here.
     */
    public DataDeviceWifiFirmwareVersion(String url){
        if(url!=null) {
            this.firmwareUrl = url;
        }
    }

    /**
     * Packs tens into the high nibble and units into the low nibble, so 25 becomes 0x25.
     */
    private byte toBcd(byte dec){
        return (byte)(dec/10<<(4) | dec%10);
    }

    public String getBodyData() {
        StringBuffer sb = new StringBuffer();

        sb.append(String.format("%02d,", functionCode));
        // Splits the combined short into two decimal fields. For example, 1203 yields "12," here
        // and "03," on the next line.
        sb.append(String.format("%02d,", (byte)(hardwareAndProtocol/100)));
        sb.append(String.format("%02d,", (byte)(hardwareAndProtocol%100)));
        sb.append(String.format("%02d,", version));
        sb.append(String.format("%02d,", release_year));
        sb.append(String.format("%02d,", release_weeks));
        // pad the body with zero fields
        for(int i=0;i<13;i++){
            sb.append(String.format("%02d,", 0));
        }
        // The last field has no trailing comma. The body then has 20 fields, such as
        // 01,12,03,05,09,07 followed by fourteen 00 fields.
        sb.append(String.format("%02d", 0));

        return sb.toString();
    }

    /**
     * Leaves out framesOfFirmware and hasNewVersion.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DataDeviceWifiFirmwareVersion:");

        sb.append("functionCode:");
        sb.append(String.valueOf(functionCode));

        sb.append(",hardwareAndProtocol:");
        sb.append(String.valueOf(hardwareAndProtocol));

        sb.append(",version:");
        sb.append(String.valueOf(version));

        sb.append(",release_year:");
        sb.append(String.valueOf(release_year));

        sb.append(",release_weeks:");
        sb.append(String.valueOf(release_weeks));

        sb.append(",firmwareUrl:");
        sb.append(firmwareUrl);

        return sb.toString();
    }
}
