package com.branoro.msmartsdk.common.net.http.models;

/** Reply of appliance/2g/bind: the bound appliance, as appliance lists give it. */
public class Appliance2GBind extends ApplianceListGetResult.Appliance {
}
