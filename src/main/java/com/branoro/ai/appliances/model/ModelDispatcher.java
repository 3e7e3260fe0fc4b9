package com.branoro.ai.appliances.model;

/**
 * Each message id is bound to exactly one model class name, and no id appears twice in this
 * constructor. Many ids share a class, so the mapping is many-to-one. When adding an id, search
 * the whole list first, because the entries are grouped neither by number nor by class.
 */
public class ModelDispatcher extends ModelDispatcherBase{
    // Registers each message id with the name of the model class that handles it.
    public ModelDispatcher() {
        // The implicit super() call runs before this body, so any setup of registry in
        // ModelDispatcherBase's constructor or field initializers is already done. Class names are
        // plain strings, so the compiler does not check them. Renaming or moving a model class
        // leaves these entries stale until each string is edited by hand.
        registry.register(73110, "com.branoro.ai.appliances.models.ModelPreference");
        registry.register(73111, "com.branoro.ai.appliances.models.ModelPreference");
        registry.register(73112, "com.branoro.ai.appliances.models.ModelPreference");
        registry.register(70080, "com.branoro.ai.appliances.models.ModelAudioRecorder");
        registry.register(70081, "com.branoro.ai.appliances.models.ModelAudioRecorder");
        registry.register(70090, "com.branoro.ai.appliances.models.ModelAudioPlayer");
        registry.register(70091, "com.branoro.ai.appliances.models.ModelAudioPlayer");
        registry.register(73113, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73115, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73116, "com.branoro.ai.appliances.models.ModelLogin");
        // The ids 73202 and 73204 to 73206 go to ModelLogin, not ModelUser, even though ModelUser
        // holds most of the 732xx ids. Look up the exact id rather than assuming its number range
        // picks the handler.
        registry.register(73202, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73204, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73205, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73206, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73119, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73118, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73117, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73120, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73114, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73134, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73135, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73136, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73137, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73138, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73139, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73140, "com.branoro.ai.appliances.models.ModelLogin");
        registry.register(73200, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73201, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73207, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73208, "com.branoro.ai.appliances.models.ModelUser");
        // The id 73133 sits in the ModelLogin number range (73113 to 73140) but is bound to
        // ModelUser.
        registry.register(73133, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73209, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73211, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73212, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73214, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73213, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73215, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73216, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73217, "com.branoro.ai.appliances.models.ModelUser");
        registry.register(73300, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73308, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73301, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73302, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73310, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73311, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73312, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73313, "com.branoro.ai.appliances.models.ModelHome");
        // The id 73514 goes to ModelHome, while its neighbours 73513 and 73515 go to ModelDevice.
        registry.register(73514, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73315, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73303, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73316, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73320, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73304, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73309, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73305, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73802, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73314, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73803, "com.branoro.ai.appliances.models.ModelHomeUser");
        // The id 73210 goes to ModelHomeUser, while the other 732xx ids around it go to ModelUser
        // or ModelLogin.
        registry.register(73210, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73804, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73317, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73805, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73806, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73319, "com.branoro.ai.appliances.models.ModelHomeUser");
        // The id 73503 is bound here to ModelDevice, in the middle of the ModelHomeUser entries.
        // Moving this line would not change its handler.
        registry.register(73503, "com.branoro.ai.appliances.models.ModelDevice");
        // ModelHomeUser takes 73800 and 73802 to 73806. The id 73801 has no entry in this list.
        registry.register(73800, "com.branoro.ai.appliances.models.ModelHomeUser");
        // The ids 73306 and 73307 belong with the ModelHome block above and are bound to
        // ModelHome, even though they are listed after the ModelHomeUser entries.
        registry.register(73306, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73307, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(73400, "com.branoro.ai.appliances.models.ModelGroup");
        registry.register(73402, "com.branoro.ai.appliances.models.ModelGroup");
        // ModelVersion covers 73900 to 73906, 73908 and 73909. The id 73907 has no entry.
        registry.register(73909, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73908, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73900, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73901, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73902, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73903, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73904, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73905, "com.branoro.ai.appliances.models.ModelVersion");
        registry.register(73906, "com.branoro.ai.appliances.models.ModelVersion");

        registry.register(74001, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        registry.register(74002, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        registry.register(74003, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        registry.register(74004, "com.branoro.ai.appliances.models.ModelUpdateVersion");
        registry.register(73023, "com.branoro.ai.appliances.models.ModelWifiConnect");
        registry.register(73024, "com.branoro.ai.appliances.models.ModelWifiConnect");
        registry.register(73025, "com.branoro.ai.appliances.models.ModelWifiConnect");
        registry.register(73026, "com.branoro.ai.appliances.models.ModelWifiConnect");
        registry.register(73401, "com.branoro.ai.appliances.models.ModelGroup");
        registry.register(73500, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73501, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73502, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73511, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73505, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73506, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73508, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73507, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73509, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73510, "com.branoro.ai.appliances.models.ModelDevice");
        // The ModelDevice run skips 73512 and 73514, so neither of those ids goes to ModelDevice.
        registry.register(73513, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73515, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73516, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(73600, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73601, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73602, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73603, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        // The id 73504 goes to ModelHomeGroupDevice, not ModelDevice, unlike 73500 to 73503.
        registry.register(73504, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73604, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73605, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");
        registry.register(73606, "com.branoro.ai.appliances.models.ModelHomeGroupDevice");

        registry.register(73700, "com.branoro.ai.appliances.models.ModelDownloadApk");

        registry.register(74608, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(74609, "com.branoro.ai.appliances.models.ModelHome");
        registry.register(74610, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(74611, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(74612, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(74613, "com.branoro.ai.appliances.models.ModelDevice");
        registry.register(74616, "com.branoro.ai.appliances.models.ModelPro2base");
        registry.register(74617, "com.branoro.ai.appliances.models.ModelPro2base");

        registry.register(73952, "com.branoro.ai.appliances.models.ModelType");
        registry.register(73951, "com.branoro.ai.appliances.models.ModelType");
        // The id 73950 goes to ModelHomeUser, while 73951 and 73952 go to ModelType.
        registry.register(73950, "com.branoro.ai.appliances.models.ModelHomeUser");
        registry.register(73940, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73941, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73942, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73943, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73944, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73945, "com.branoro.ai.appliances.models.ModelPush");
        registry.register(73946, "com.branoro.ai.appliances.models.ModelPush");

    }
}
