package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.NoticeDispatcher;

public class RemoteDispatcher extends NoticeDispatcher {

    public RemoteDispatcher() {
        noticeTable.register(73130, "com.branoro.ai.appliances.remotes.RemoteAcount");
        noticeTable.register(73132, "com.branoro.ai.appliances.remotes.RemoteAcount");
        noticeTable.register(74100, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74101, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74106, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(75104, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(75211, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74110, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74111, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74501, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74502, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74102, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74103, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74107, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(74108, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");
        noticeTable.register(75312, "com.branoro.ai.appliances.remotes.RemoteDevIOManager");

        //广播
        noticeTable.register(74300, "com.branoro.ai.appliances.remotes.RemoteBroadCast");
        noticeTable.register(74301, "com.branoro.ai.appliances.remotes.RemoteBroadCast");
        noticeTable.register(74302, "com.branoro.ai.appliances.remotes.RemoteBroadCast");

        noticeTable.register(74500, "com.branoro.ai.appliances.remotes.RemoteRouter");
        noticeTable.register(74503, "com.branoro.ai.appliances.remotes.RemoteRouter");
        noticeTable.register(73010, "com.branoro.ai.appliances.remotes.RemoteRouter");


        ///////////////数据收发
        noticeTable.register(73013, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73115, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73132, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73113, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(74200, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73302, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73502, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73515, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73516, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73307, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73300, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73301, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73503, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73202, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73203, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73204, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73205, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73119, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73118, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73117, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73200, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73201, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73803, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73209, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73305, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73210, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73804, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73901, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73908, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73900, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73909, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73211, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73120, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73311, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73315, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73800, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73506, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73508, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73507, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73314, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73805, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73511, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73318, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73213, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73214, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73215, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73216, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73317, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73134, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73321, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73952, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73135, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73512, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(75300, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73136, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73137, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73138, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73139, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        noticeTable.register(73140, "com.branoro.ai.appliances.remotes.RemoteHttpAppliances");
        ////////////推送收发

        noticeTable.register(74600, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74601, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74602, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74603, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74604, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74605, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74606, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74607, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74608, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74609, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74610, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74611, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74612, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74613, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74614, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74615, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74616, "com.branoro.ai.appliances.remotes.RemotePush");
        noticeTable.register(74617, "com.branoro.ai.appliances.remotes.RemotePush");

    }
}
