package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.block.CardContainer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic of the pad main screen. It loads the user's homes (73302), keeps the current home (the
 * stored one while it is still listed, else the first), loads that home's appliances (73502) and
 * shows one card each; the cards' own notices go to the cards. Home and device broadcasts reload.
 */
public class MainController {
    public final List<CardContainer> cards = new ArrayList<CardContainer>();
    private final ActivityPadMain activity;
    private final Handler uiHandler;

    public MainController(ActivityPadMain activity, Handler uiHandler) {
        this.activity = activity;
        this.uiHandler = uiHandler;
    }

    public void onCreate(Bundle savedInstanceState) {
        loadHomes();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        clearCards();
    }

    public void handleIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action != null && (action.endsWith(".home") || action.endsWith(".device"))) {
            loadHomes();
        }
    }

    public int onComplete(int requestId, String data) {
        return 0;
    }

    private void loadHomes() {
        // from the cloud, which also keeps them in the local database the home pages read
        activity.postNotice(new Notice(2, 3, 73302, (short) 100, Integer.valueOf(MainApplication.getUserId())), 15000L);
    }

    private void clearCards() {
        for (CardContainer card : cards) {
            card.release();
        }
        cards.clear();
    }

    public int handleResponseNotice(Notice notice) {
        switch (notice.mId) {
            case 73302:
            case 73312:
                if (notice.mResult == 0 && notice.mData instanceof ArrayList) {
                    ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
                    String homeId = MainApplication.getHomeId();
                    DataHome current = null;
                    for (DataHome home : homes) {
                        if (String.valueOf(home.mHomeId).equals(homeId)) current = home;
                        // each home's members from the cloud, kept for the member pages
                        activity.postNotice(new Notice(2, 3, 73800, (short) 104, String.valueOf(home.mHomeId)), 15000L);
                    }
                    if (current == null && homes.size() > 0) current = homes.get(0);
                    // 73312 is the home selector's request: it lists the homes
                    if (notice.mId == 73312) activity.updateFamilyList(homes);
                    if (current != null) {
                        MainApplication.setHomeId(String.valueOf(current.mHomeId));
                        MainApplication.setHomeName(current.mHomeName);
                        // the home's appliances from the cloud, kept in the local database too
                        activity.postNotice(new Notice(2, 3, 73502, (short) 102, String.valueOf(current.mHomeId)), 15000L);
                    }
                }
                return 0;
            case 73502:
                if (notice.mResult == 0 && notice.mData instanceof DataHome) {
                    clearCards();
                    for (DataDevice device : ((DataHome) notice.mData).mAllDevices) {
                        activity.createCard(device).updateDevice(device);
                    }
                    activity.refreshCards();
                }
                return 0;
            default:
                return handleNotice(notice);
        }
    }

    /** A notice about an appliance goes to the cards; the first that takes it (not 2) ends it. */
    public int handleNotice(Notice notice) {
        int ret = 2;
        for (CardContainer card : cards) {
            ret = card.disposeNotice(notice);
            if (ret != 2) break;
        }
        return ret == 2 ? activity.dispatchDefaultNotice(notice) : ret;
    }

    public int processMessage(Message msg) {
        return 2;
    }

    public int processUiMessage(Message msg) {
        return 0;
    }
}
