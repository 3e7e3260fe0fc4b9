/*
 * Integer connection-type codes: 1 for Wi‑Fi, and 0 and 2–5 for mobile kinds.
 */
package com.branoro.ai.appliances.datas;

public interface IDataConnectivity {

    int TYPE_MOBILE = 0;
    int TYPE_WIFI = 1;
    int TYPE_MOBILE_MMS = 2;
    int TYPE_MOBILE_SUPL = 3;
    int TYPE_MOBILE_DUN = 4;
    int TYPE_MOBILE_HIPRI = 5;
}
