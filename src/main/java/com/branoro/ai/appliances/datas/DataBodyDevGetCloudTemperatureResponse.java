/*
 * Response type for device command 0x62 that holds a lowest and a highest temperature, each as one
 * signed byte.
 */
package com.branoro.ai.appliances.datas;

//D_TO_C_0x62
public class DataBodyDevGetCloudTemperatureResponse extends DataBodyDevAppliances {
    private static final long serialVersionUID = 1911093604995300710L;
    public byte lowestTemperature;
    public byte highestTemperature;

    public DataBodyDevGetCloudTemperatureResponse() {

        this.mCommandType = 0x62;
    }
}
