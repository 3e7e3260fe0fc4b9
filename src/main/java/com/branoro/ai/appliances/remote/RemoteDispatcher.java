/*
 * Fills the inherited mDisposerFactory with pairs of a numeric ID and the fully qualified name of
 * a class in the remotes package, one addIDName call per pair, and does nothing else. The names
 * cover six classes: RemoteAcount, RemoteDevIOManager, RemoteBroadCast, RemoteRouter,
 * RemoteHttpAppliances and RemotePush. IDs are not sorted, either overall or within a group. The
 * handler is given as a string, so the compiler cannot check that the class exists. Renaming or
 * moving one of these classes means updating every matching string here by hand.
 */
package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.NoticeDispatcher;

/**
 * All of the behavior is in the constructor, so every new instance repeats the full set of
 * registrations.
 */
public class RemoteDispatcher extends NoticeDispatcher {

    /**
     * Java runs the NoticeDispatcher constructor before this body, so mDisposerFactory must
     * already exist by then, or the first addIDName call throws a NullPointerException. To find
     * where an ID goes, search for the number rather than scanning a range, because the calls are
     * not in numeric order.
     */
    public RemoteDispatcher() {
        // The 731xx block is shared between handlers. 73115 and 73113 further down go to
        // RemoteHttpAppliances, so the leading digits alone do not identify the handler.
        mDisposerFactory.addIDName(73130, "com.branoro.ai.appliances.remotes.RemoteAcount");
        mDisposerFactory.addIDName(73132, "com.branoro.ai.appliances.remotes.RemoteAcount");
        // Fourteen IDs go to RemoteDevIOManager, mostly from the 741xx and 745xx blocks. Three of
        // them, 75104, 75211 and 75312, lie outside those blocks.
        mDisposerFactory.addIDName(74100, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74101, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74106, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(75104, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(75211, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74110, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74111, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        // 74501 and 74502 belong to RemoteDevIOManager, while their neighbours 74500 and 74503 go
        // to RemoteRouter further down. A new 745xx ID must therefore be placed by handler, not by
        // number.
        mDisposerFactory.addIDName(74501, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74502, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74102, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74103, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74107, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(74108, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        mDisposerFactory.addIDName(75312, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");

        //广播
        mDisposerFactory.addIDName(74300, "com.branoro.ai.appliances.remotes.RemoteBroadCast");
        // The broadcast handler takes three consecutive IDs, 74300 to 74302.
        mDisposerFactory.addIDName(74301, "com.branoro.ai.appliances.remotes.RemoteBroadCast");
        mDisposerFactory.addIDName(74302, "com.branoro.ai.appliances.remotes.RemoteBroadCast");

        // RemoteRouter receives 74500 and 74503, and also 73010, which lies far from the other
        // two.
        mDisposerFactory.addIDName(74500, "com.branoro.ai.appliances.remotes.RemoteRouter");
        mDisposerFactory.addIDName(74503, "com.branoro.ai.appliances.remotes.RemoteRouter");
        mDisposerFactory.addIDName(73010, "com.branoro.ai.appliances.remotes.RemoteRouter");


        ///////////////数据收发
        mDisposerFactory.addIDName(73013, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        // RemoteHttpAppliances has by far the most IDs, spread over the 730xx, 731xx, 732xx,
        // 733xx, 735xx, 738xx and 739xx blocks. Because the list is unsorted, search for a number
        // before adding it.
        mDisposerFactory.addIDName(73115, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73132, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73113, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        // 74200, and 75300 further down, are the only RemoteHttpAppliances entries outside the
        // 73xxx range.
        mDisposerFactory.addIDName(74200, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73302, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73502, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73515, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73516, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73307, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73300, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73301, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73503, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73202, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73203, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73204, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73205, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73119, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73118, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73117, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73200, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73201, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73803, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73209, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73305, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73210, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73804, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73901, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73908, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73900, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73909, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73211, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73120, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73311, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73315, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73800, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73506, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73508, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73507, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73314, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73805, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73511, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73318, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73213, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73214, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73215, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73216, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73317, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73134, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73321, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73952, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73135, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73512, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(75300, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73136, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73137, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73138, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73139, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        mDisposerFactory.addIDName(73140, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        ////////////推送收发

        mDisposerFactory.addIDName(74600, "com.branoro.ai.appliances.remotes.RemotePush");
        // Push uses the unbroken block 74600 to 74617, eighteen IDs, all mapped to RemotePush.
        mDisposerFactory.addIDName(74601, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74602, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74603, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74604, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74605, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74606, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74607, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74608, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74609, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74610, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74611, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74612, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74613, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74614, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74615, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74616, "com.branoro.ai.appliances.remotes.RemotePush");
        mDisposerFactory.addIDName(74617, "com.branoro.ai.appliances.remotes.RemotePush");

    }
}
