package com.branoro.msmartsdk.common.datas;

/** The pushed status frame of an appliance: body fields applianceId and msg (the frame in hex). */
public class DataPushApplianceStatusReport extends DataPush {
}
