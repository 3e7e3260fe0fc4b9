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
 * Logic of the pad main screen. It loads the user's homes (73312), keeps the current home (the
 * stored one while it is still listed, else the first), loads that home's appliances (73504) and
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
        activity.postNotice(new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId())));
    }

    private void clearCards() {
        for (CardContainer card : cards) {
            card.release();
        }
        cards.clear();
    }

    public int handleResponseNotice(Notice notice) {
        switch (notice.mId) {
            case 73312:
                if (notice.mResult == 0 && notice.mData instanceof ArrayList) {
                    ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
                    String homeId = MainApplication.getHomeId();
                    DataHome current = null;
                    for (DataHome home : homes) {
                        if (String.valueOf(home.mHomeId).equals(homeId)) current = home;
                    }
                    if (current == null && homes.size() > 0) current = homes.get(0);
                    if (current != null) {
                        MainApplication.setHomeId(String.valueOf(current.mHomeId));
                        MainApplication.setHomeName(current.mHomeName);
                        activity.postNotice(new Notice(2, 3, 73504, (short) 102, String.valueOf(current.mHomeId)));
                    }
                }
                return 0;
            case 73504:
                if (notice.mData instanceof ArrayList) {
                    clearCards();
                    for (DataDevice device : (ArrayList<DataDevice>) notice.mData) {
                        activity.createCard(device);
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
