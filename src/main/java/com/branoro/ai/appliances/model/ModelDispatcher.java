/*
 * Maps numeric message ids to fully qualified model class names by calling addIDName on the
 * mDisposerFactory inherited from ModelDispatcherBase, once per id, inside the constructor. The
 * class adds no fields or methods of its own, so its only effect is the table filled while an
 * instance is built, and the mapping is complete only after construction returns. Many ids share
 * one handler class. Entries are grouped loosely by class rather than sorted by id, so ids that
 * are numerically next to each other can belong to different classes.
 */
package com.branoro.ai.appliances.model;

/**
 * Subclass whose only job is to fill the inherited factory with id-to-class-name pairs. To extend
 * the table, add an addIDName call in the constructor below. No id appears twice in the list, so
 * search the whole constructor for a new id before adding it, since the ids are not in numeric
 * order.
 */
public class ModelDispatcher extends ModelDispatcherBase{
    // Registers each message id with the name of the model class that handles it.
    public ModelDispatcher() {
        // The implicit super() call runs before this body, so any setup of mDisposerFactory in
        // ModelDispatcherBase's constructor or field initializers is already done. Class names are
        // plain strings, so the compiler does not check them. Renaming or moving a model class
        // leaves these entries stale until each string is edited by hand.
        mDisposerFactory.addIDName(73110, "com.branoro.ai.appliances.models.ModelPreference");
        // 73110 through 73112 form one consecutive run handled by ModelPreference, and the first
        // of the three is the call just above.
        mDisposerFactory.addIDName(73111, "com.branoro.ai.appliances.models.ModelPreference");
        mDisposerFactory.addIDName(73112, "com.branoro.ai.appliances.models.ModelPreference");
        // The two audio classes are named under the com.branoro.ai.appliances.model package, while
        // the other entries use com.branoro.ai.appliances.models. Copying a neighbouring entry's
        // prefix for a new audio id would therefore give a different class name.
        mDisposerFactory.addIDName(70080, "com.branoro.ai.appliances.model.ModelAudioRecorder");
        mDisposerFactory.addIDName(70081, "com.branoro.ai.appliances.model.ModelAudioRecorder");
        mDisposerFactory.addIDName(70082, "com.branoro.ai.appliances.model.ModelAudioRecorder");
        mDisposerFactory.addIDName(70090, "com.branoro.ai.appliances.model.ModelAudioPlayer");
        mDisposerFactory.addIDName(70091, "com.branoro.ai.appliances.model.ModelAudioPlayer");
        // ModelLogin handles 73113 to 73120, 73134 to 73140, 73202 and 73204 to 73206. The 732xx
        // ids are therefore not all ModelUser ids: 73202 goes here, while 73200 and 73201 go to
        // ModelUser.
        mDisposerFactory.addIDName(73113, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73115, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73116, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73202, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73204, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73205, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73206, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73119, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73118, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73117, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73120, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73114, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73134, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73135, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73136, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73137, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73138, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73139, "com.branoro.ai.appliances.models.ModelLogin");
        mDisposerFactory.addIDName(73140, "com.branoro.ai.appliances.models.ModelLogin");
        // ModelUser handles 73200, 73201, 73207 to 73209 and 73211 to 73217, plus 73133. That last
        // id sits among ModelLogin's 731xx ids by number but is routed to ModelUser.
        mDisposerFactory.addIDName(73200, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73201, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73207, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73208, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73133, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73209, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73211, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73212, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73214, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73213, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73215, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73216, "com.branoro.ai.appliances.models.ModelUser");
        mDisposerFactory.addIDName(73217, "com.branoro.ai.appliances.models.ModelUser");
        // ModelHome handles most ids from 73300 to 73320, together with 73514 and 74608 to 74609,
        // which are registered elsewhere in the list.
        mDisposerFactory.addIDName(73300, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73308, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73301, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73302, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73310, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73311, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73312, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73313, "com.branoro.ai.appliances.models.ModelHome");
        // 73514 goes to ModelHome even though 73513 and 73515 are ModelDevice ids. The numeric
        // range of an id does not tell which class handles it, so read the string on each line.
        mDisposerFactory.addIDName(73514, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73315, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73303, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73316, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73320, "com.branoro.ai.appliances.models.ModelHome");
        // ModelHomeUser ids mix 733xx values (73304, 73305, 73309, 73314, 73317, 73319) with 738xx
        // values (73800, 73802 to 73806), and later 74610, 74611 and 73950 as well.
        mDisposerFactory.addIDName(73304, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73309, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73305, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73802, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73314, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73803, "com.branoro.ai.appliances.models.ModelHomeUser");
        // 73210 is a ModelHomeUser id, even though 73209 and 73211 on either side of it go to
        // ModelUser.
        mDisposerFactory.addIDName(73210, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73804, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73317, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73805, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73806, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(73319, "com.branoro.ai.appliances.models.ModelHomeUser");
        // This single ModelDevice entry sits inside the ModelHomeUser run. The remaining
        // ModelDevice ids are registered further down, starting at 73500.
        mDisposerFactory.addIDName(73503, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73800, "com.branoro.ai.appliances.models.ModelHomeUser");
        // 73306 and 73307 belong with the ModelHome group above, although they are listed after
        // the ModelHomeUser run.
        mDisposerFactory.addIDName(73306, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73307, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(73400, "com.branoro.ai.appliances.models.ModelGroup");
        mDisposerFactory.addIDName(73402, "com.branoro.ai.appliances.models.ModelGroup");
        // ModelVersion handles 73900 to 73906 together with 73908 and 73909.
        mDisposerFactory.addIDName(73909, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73908, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73900, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73901, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73902, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73903, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73904, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73905, "com.branoro.ai.appliances.models.ModelVersion");
        mDisposerFactory.addIDName(73906, "com.branoro.ai.appliances.models.ModelVersion");

        // The 740xx ids go to ModelUpdateVersion, a separate class from ModelVersion, which
        // handles the 739xx ids just above.
        mDisposerFactory.addIDName(74001, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        mDisposerFactory.addIDName(74002, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        mDisposerFactory.addIDName(74003, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        mDisposerFactory.addIDName(74004, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        // 73023 to 73026 are the lowest 73xxx ids in the table, but they are listed mid-table.
        // They all map to ModelWifiConnect.
        mDisposerFactory.addIDName(73023, "com.branoro.ai.appliances.models.ModelWifiConnect");
        mDisposerFactory.addIDName(73024, "com.branoro.ai.appliances.models.ModelWifiConnect");
        mDisposerFactory.addIDName(73025, "com.branoro.ai.appliances.models.ModelWifiConnect");
        mDisposerFactory.addIDName(73026, "com.branoro.ai.appliances.models.ModelWifiConnect");
        // 73401 completes ModelGroup's run of 73400 to 73402, even though the other two are
        // registered further up.
        mDisposerFactory.addIDName(73401, "com.branoro.ai.appliances.models.ModelGroup");
        // ModelDevice handles 73500 to 73502, 73505 to 73511, 73513, 73515 and 73516 here, plus
        // 73503 above and 74612 to 74613 below.
        mDisposerFactory.addIDName(73500, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73501, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73502, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73511, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73505, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73506, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73508, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73507, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73509, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73510, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73513, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73515, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(73516, "com.branoro.ai.appliances.models.ModelDevice");
        // ModelHomeGroupDevice handles 73600 to 73606, plus 73504, which is listed inside this
        // run.
        mDisposerFactory.addIDName(73600, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73601, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73602, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73603, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        // 73504 goes to ModelHomeGroupDevice, even though the 735xx ids around it in number go to
        // ModelDevice.
        mDisposerFactory.addIDName(73504, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73604, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73605, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        mDisposerFactory.addIDName(73606, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");

        // ModelDownloadApk is reached only through 73700.
        mDisposerFactory.addIDName(73700, "com.branoro.ai.appliances.models.ModelDownloadApk");

        // The 746xx block is spread over four classes: 74608 and 74609 go to ModelHome, 74610 and
        // 74611 to ModelHomeUser, 74612 and 74613 to ModelDevice, and 74616 and 74617 to
        // ModelPro2base.
        mDisposerFactory.addIDName(74608, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(74609, "com.branoro.ai.appliances.models.ModelHome");
        mDisposerFactory.addIDName(74610, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(74611, "com.branoro.ai.appliances.models.ModelHomeUser");
        mDisposerFactory.addIDName(74612, "com.branoro.ai.appliances.models.ModelDevice");
        mDisposerFactory.addIDName(74613, "com.branoro.ai.appliances.models.ModelDevice");
        // These two ids are the only ones registered for ModelPro2base.
        mDisposerFactory.addIDName(74616, "com.branoro.ai.appliances.models.ModelPro2base");
        mDisposerFactory.addIDName(74617, "com.branoro.ai.appliances.models.ModelPro2base");

        // 73951 and 73952 go to ModelType, while 73950, the id just below them, goes to
        // ModelHomeUser.
        mDisposerFactory.addIDName(73952, "com.branoro.ai.appliances.models.ModelType");
        mDisposerFactory.addIDName(73951, "com.branoro.ai.appliances.models.ModelType");
        mDisposerFactory.addIDName(73950, "com.branoro.ai.appliances.models.ModelHomeUser");
        // ModelPush handles the consecutive run 73940 to 73946. These are the last registrations,
        // so when the constructor returns the factory has received every pair listed above.
        mDisposerFactory.addIDName(73940, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73941, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73942, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73943, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73944, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73945, "com.branoro.ai.appliances.models.ModelPush");
        mDisposerFactory.addIDName(73946, "com.branoro.ai.appliances.models.ModelPush");

    }
}
