package com.branoro.msmartsdk.common.event;

import com.branoro.msmartsdk.common.datas.DataPushUserLogin;

/** Posted when the cloud reports that the account logged in elsewhere. */
public class PushUserLoginEvent {

    private final DataPushUserLogin push;

    public PushUserLoginEvent(DataPushUserLogin push) {
        this.push = push;
    }

    public DataPushUserLogin getDataPush() {
        return push;
    }
}
