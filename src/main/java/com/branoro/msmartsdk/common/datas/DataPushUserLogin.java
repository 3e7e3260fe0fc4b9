package com.branoro.msmartsdk.common.datas;

/** The push that the account logged in on another phone. */
public class DataPushUserLogin extends DataPush {
}
