/*
 * Holds shared constants in nested interfaces, grouped by use: message codes, page names, status
 * values, bundle keys, broadcast actions and fragment operation types. Interface fields are
 * implicitly public static final, so callers read them as Constant.GROUP.NAME. Some names repeat
 * across groups with different values, so the group must be chosen with care.
 */
package com.branoro.ai.appliances.utilitys;

/**
 * 常量
 */
public class Constant {

    /**
     * DO_UPDATE_LIST is 5 here but 3 in DEVICE_MANAGER_DO, so the two are not interchangeable.
     */
    public interface DEVICE_MANAGER_UI {
        int UI_REGISTER_SDK = 1;
        int UI_UNREGISTER_SDK = 2;
        int UI_DOWLOAD_LOADING = 3;
        int UI_GET_DOWLOAD_URL = 4;
        int DO_UPDATE_LIST = 5;

    }

    /**
     * These string values are matched as exact text, so their case matters, including the mixed
     * case in "UMengshare".
     */
    public interface DEVICE_H5 {
        String CARD_TO_CONTROLPANEL = "showControlPanelPage";
        String CARD_TO_WEB = "openWeb";
        String CARD_TO_JUMP = "jumpOtherPlugin";
        String CARD_TO_ERROR = "error";
        String CARD_TO_MORE = "toMore";
        String CARD_TO_UMengshare = "UMengshare";
        String CARD_TO_SHOWALERT = "showAlert";
        String CARD_TO_PAGEFINISH = "pagefinish";
    }

    /**
     * Status codes run from 1 to 4 with no zero, so an unset int field matches none of them.
     */
    public interface CARD_STATUS {
        int CARD_ONLINE = 1;
        int CARD_DISCONNECT = 2;
        int CARD_OFFLINE = 3;
        int CARD_LOADING = 4;
    }

    /**
     * Codes 1 to 3 overlap those in DEVICE_MANAGER_UI, so a handler must know which group a
     * message came from.
     */
    public interface DEVICE_MANAGER_DO {
        int DO_UPDATED_CARD = 1;
        int DO_GET_DEVICES = 2;
        int DO_UPDATE_LIST = 3;
    }

    public interface DEVICE_VERSION {
        String LOCAL_CARD_DATA = "local_card_data";
        String UPDATE_CARD_DATA = "update_card_data";
        String NOT_DOWNLOAD_DATA = "not_download_data";
        String CARD_NAME = "card_name";
    }

    ;

    public interface DB_ACTION {
        String DB_UPDATE = "db_update";
    }

    ;

    public interface FRAGMENT_ACTION {
        String TYPE_ADD = "type_add";
        String TYPE_UPDATE_INFO = "type_update_info";
        String TYPE_UPDATE = "type_update";
        String TYPE_LOCAL_CARD = "type_local_card";
        String TYPE_CONTROLFG = "type_controlfg";
        String TYPE_CONTROLFG_AIR_MANAGER = "type_controlfg_air_manager";
    }

    ;

    /**
     * Each action string is distinct under the same prefix, so an intent filter for one action
     * does not receive the others.
     */
    public interface BROADCAST_ACTION {
        String ACTION_LOADING_CARD = "com.branoro.ai.appliances.fragments.loadingcard";
        String ACTION_UPDATE_CARD = "com.branoro.ai.appliances.fragments.updatecard";
        String ACTION_UPDATE_PLUGIN = "com.branoro.ai.appliances.fragments.updateplugin";
        String ACTION_SEND_CARD= "com.branoro.ai.appliances.fragments.sendcard";
    }

    ;

    /**
     * Mixes bundle key strings, fragment operation codes and page file names in one group.
     */
    public interface FRAGMENT_DEVICE_BASE {
        String DATA_BEAN = "data_bean";
        String DEVICE_NAME = "deviceName";
        String DEVICE_ID = "deviceID";
        String NEW_DEVICE_ID = "newDeviceID";
        String OLD_DEVICE_ID = "oldDeviceID";
        String DEVICE_TYPE = "deviceType";
        String CUR_DEVICE_ID = "curDeviceId";
        String PRE_DEVICE_ID = "preDeviceId";
        String TITLE = "title";
        String TITLE_INFO = "title_info";
        String VERSION = "version";
        String TYPE = "type";
        String IS_ONLINE = "isOnline";
        String SN = "SN";
        String HOME_ID = "home_id";
        String INDEX = "data_index";
        String FILE_NAME = "file_name";
        String PATH = "path";
        String HASHMAP = "hashmap";

        /**
         * Operation codes run consecutively from 0 to 18, written in hex up to 0x09 and in decimal
         * after it, so a new code should take 19.
         */
        int TYPE_FRAGMENT_SCROLL_INIT = 0x0;
        int TYPE_FRAGMENT_REMOVE = 0x1;
        int TYPE_FRAGMENT_ADD = 0x2;
        int TYPE_FRAGMENT_UPDATE = 0x3;
        int TYPE_FRAGMENT_FOOTER = 0x4;
        int TYPE_FRAGMENT_NOTIFY = 0x5;
        int TYPE_FRAGMENT_REFRESH_VIEW = 0x6;

        int TYPE_FRAGMENT_UPDATE_LIST = 0x07;

        int TYPE_FRAGMENT_DEVICE_STATUS = 0x08;
        int TYPE_FRAGMENT_UPDATE_CARD = 0x09;
        int TYPE_FRAGMENT_REFRESH_CARD = 10;
        int TYPE_FRAGMENT_SCROLL_LEFT = 11;
        int TYPE_FRAGMENT_SCROLL_RIGHT = 12;
        int TYPE_FRAGMENT_RESET_CARD = 13;
        int TYPE_FRAGMENT_DEL_FAMILY = 14;
        int TYPE_FRAGMENT_ADD_FAMILY = 15;
        int TYPE_FRAGMENT_REFRESH_DEVICE = 16;
        int TYPE_FRAGMENT_UPDATE_DEVICEID = 17;
        int TYPE_FRAGMENT_AIR_JUMP = 18;

        /**
         * Page file names, separate from the bundle keys above even though all are strings.
         */
        String PLUGIN_OLINE_CARD = "card.html";
        String PLUGIN_DISCONNECT_CARD = "cardDisconnect.html";
        String PLUGIN_INDEX_CARD = "index.html";
        String PLUGIN_CONTROL_CARD = "controlPanel.html";
    }

    ;

    public interface LOADING_CARD {
        String IS_SHOWPROGRESS = "is_showprogress";
        /**
         * These ids sit in 0x111 to 0x113, apart from the small operation codes used elsewhere in
         * this class.
         */
        int ID_BASE = 0x111;
        int ID_BTN = 0x112;
        int TYPE_SHOW_PROGRESS = 0x113;
    }
}
