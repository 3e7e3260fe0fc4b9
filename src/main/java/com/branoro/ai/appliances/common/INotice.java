/*
 * Defines the shared numeric vocabulary for notices. It holds status codes for the request and
 * response exchange, short type tags that label what a notice carries, and integer message IDs
 * grouped into bands by module: general at 70000, view at 72000, model at 73000, remote at 74000
 * and plugin at 75000. Every field of an interface is implicitly public static final, so
 * INoticeDisposer, INoticeAsyncDisposer and INoticeExchanger, which extend this interface, see all
 * of them unqualified. Most IDs are written as a band base plus an offset, so each value follows
 * from its base.
 */
package com.branoro.ai.appliances.common;

public interface INotice {
	
	//==============
	//notice defined
	//==============
	
	//允许定义自己的STATUS，但注意不要超过范围
	//STATUS可以包含：STATUS_REQUEST、STATUS_RESPONSE、STATUS_ASK(获取异步状态)、STATUS_ANSWER(返回异步状态)
	public int STATUS_NONE = 0;
	/**
	 * The multi mark lies far above every plain status (at most 5), so a plain status and its
	 * multi form never collide.
	 */
	public int STATUS_MARK_MULTI = 1000000000;
	/**
	 * Each reply status is its request plus this mark: STATUS_REQUEST 2 + 1 = STATUS_RESPONSE 3,
	 * and STATUS_ASK 4 + 1 = STATUS_ANSWER 5, so requests are even and their replies odd.
	 */
	public int STATUS_MARK_RESPONSE = 1;
	public int STATUS_REQUEST = 2;
	public int STATUS_RESPONSE = 3;
	/**
	 * Multi forms keep the plain status in the low digits, so subtracting STATUS_MARK_MULTI
	 * recovers it: 1000000002 - 1000000000 = 2, which is STATUS_REQUEST.
	 */
	public int STATUS_REQUEST_MULTI = 1000000002;
	public int STATUS_RESPONSE_MULTI = 1000000003;
	/**
	 * ASK and ANSWER mirror REQUEST and RESPONSE for asynchronous status and are one apart in the
	 * same way.
	 */
	public int STATUS_ASK = 4;
	public int STATUS_ANSWER = 5;

	//时间相关定义
	public long STAMP_NULL = 0;
	
	//消息标签相关定义，用来描述消息拥有者的标签
	public short TYPE_NULL = 0;
	/**
	 * Type tags are shorts and are not listed in numeric order; TYPE_INTS is 3 although it comes
	 * after TYPE_MAP 4, so check the whole list before choosing a new tag, to avoid reusing a
	 * value.
	 */
	public short TYPE_INT = 1;
	public short TYPE_STRING = 2;
	public short TYPE_BYTE = 5;
	public short TYPE_MAP = 4;
	public short TYPE_INTS = 3;
	public short TYPE_USER = 19;
	/**
	 * The two account tags are consecutive, 12 and 13.
	 */
	public short TYPE_ACOUNT = 12;
	public short TYPE_JD_ACOUNT = 13;
	/**
	 * Version-related tags sit together at 40 to 42.
	 */
	public short TYPE_VERSION =  40;
	public short TYPE_DEVICE_TYPE = 41;
	public short TYPE_UPDATE_VERSION = 42;
	public short TYPE_PICTURE = 18;
	/**
	 * Home hierarchy tags are consecutive from 100: home 100, group 101, device 102, the
	 * home-group-device link 103, home user 104 and home parent 105.
	 */
	public short TYPE_HOME = 100;
	public short TYPE_GROUP = 101;
	public short TYPE_DEVICE = 102;
	public short TYPE_HOME_GROUP_DEVICE = 103;
	public short TYPE_HOME_USER = 104;
	public short TYPE_HOME_PARENT = 105;
	public short TYPE_MESSAGE_APPLIANCES = 31;
	public short TYPE_ACCESS_POINT = 20;//针对midea设备AP热点
	/**
	 * Network-related tags run from 20 to 23, between the picture tag 18 and the appliance and
	 * message tags 30 and 31.
	 */
	public short TYPE_MIDEA_WIFI = 21;
	public short TYPE_WIFI = 22;
	public short TYPE_CONNECTIVITY = 23;
	public short TYPE_LOCATION = 15;
	public short TYPE_CHANNEL = 32;
	public short TYPE_APPLIANCE = 30;
	public short TYPE_BUTLER = 38;
	public short TYPE_HTTP_REQUEST = 36;
	public short TYPE_HTTP_PLUGIN = 37;
	public short TYPE_PLUGIN_CARD = 35;
	/**
	 * Push and plugin-feed tags start at 200, above every other tag.
	 */
	public short TYPE_DATA_PUSH = 200;
	public short TYPE_DATA_PUSH_PLUGIN = 201;
	public short TYPE_MODEL_PUSH = 202;
	public short TYPE_HOME_USER_PLUGIN = 203;
	
	//固定可用常量，低于此的消息由其他组件定义，不允许被使用
	public int ID_BASE = 70000;

	//图片相关ID定义
	public int ID_PICTURE_GET = ID_BASE + 70;
	//声音相关ID定义
	public int ID_AUDIO_GET = ID_BASE + 71;
	/**
	 * Audio IDs are spaced by tens: recording takes 70080 to 70085 and playback 70090 to 70093,
	 * while ID_AUDIO_GET is 70071, next to ID_PICTURE_GET at 70070.
	 */
	public int ID_AUDIO_RECOUD_START = ID_BASE + 80;
	public int ID_AUDIO_RECOUD_STOP = ID_BASE + 81;
	public int ID_AUDIO_RECOUD_DELETE = ID_BASE + 82;
	public int ID_AUDIO_RECOUD_VALUME_INFORM = ID_BASE + 83;
	public int ID_AUDIO_RECOUD_TIME_INFORM = ID_BASE + 84;
	public int ID_AUDIO_RECOUD_OVER_INFORM = ID_BASE + 85;
	public int ID_AUDIO_PLAY_START = ID_BASE + 90;
	public int ID_AUDIO_PLAY_STOP = ID_BASE + 91;
	public int ID_AUDIO_PLAY_TIME_INFORM = ID_BASE + 92;
	public int ID_AUDIO_PLAY_OVER_INFORM = ID_BASE + 93;
	
	//固定可用常量，低于此的消息由其他组件定义，不允许被使用
	public int ID_MODULE_BASE = 1000;
	/**
	 * MODULE_* values are small codes from 0 to 5, with 1 unassigned, and they lie far below
	 * ID_MODULE_BASE 1000 and every message band.
	 */
	public int MODULE_NULL = 0;//ModuleController、ViewUi限定
	public int MODULE_VIEW = 2;
	public int MODULE_MODEL = 3;
	public int MODULE_REMOTE = 4;
	public int MODULE_PLUGINIF = 5;
	
	//固定可用常量，低于此的消息由其他组件定义，不允许被使用
	public int ID_VIEW_BASE = 72000;
	//此MODULE中，ID_VIEW_*均被内部设备终端管理使用，不允许用作他用有
	public int ID_VIEW_TIMER = 72100;
	
	//固定可用常量，低于此的消息由其他组件定义，不允许被使用
	public int ID_MODEL_BASE = 73000;
	//账号相关
	public int ID_ACOUNT_LAST_GET = ID_MODEL_BASE + 110;
	/**
	 * Account IDs use model offsets 110 to 120 (73110 to 73120) and continue at 130 to 140 below.
	 */
	public int ID_ACOUNT_LAST_UPDATE = ID_MODEL_BASE + 111;
	public int ID_ACOUNT_LAST_REMOVE = ID_MODEL_BASE + 112;
	public int ID_ACOUNT_LOGIN = ID_MODEL_BASE + 113;
	public int ID_ACOUNT_LOGIN_LOCAL = ID_MODEL_BASE + 114;
	public int ID_ACOUNT_REGIST = ID_MODEL_BASE + 115;
	/**
	 * ID_SET_TEST_DATA sits inside the account range at 73116, between the register ID and the
	 * ID_JD_* IDs at 73117 to 73120.
	 */
	public int ID_SET_TEST_DATA = ID_MODEL_BASE + 116;
	//京东账号相关
	public int ID_JD_LOGIN = ID_MODEL_BASE + 117;
	public int ID_JD_REGIST = ID_MODEL_BASE + 118;
	public int ID_JD_ACOUNT_CHECK = ID_MODEL_BASE + 119;
	public int ID_JD_ACOUNT_BINDING = ID_MODEL_BASE + 120;
	//账号相关，续
	public int ID_ACOUNT_ADD = ID_MODEL_BASE + 130;
	public int ID_ACOUNT_UPDATE = ID_MODEL_BASE + 131;
	public int ID_ACOUNT_CHECK = ID_MODEL_BASE + 132;
	public int ID_GET_ACOUNT_ID = ID_MODEL_BASE + 133;
	public int ID_UPLOAD_JD_ACCESS_TOKEN = ID_MODEL_BASE + 134;
	public int ID_EMAIL_ACTIVE = ID_MODEL_BASE + 135;
	/**
	 * These offsets are listed out of order (138 to 140 come before 137 and 136), but each offset
	 * from 130 to 140 is used exactly once.
	 */
	public int ID_MOBILE_VERIFY = ID_MODEL_BASE + 138;
	public int ID_MOBILE_RESET_PASSWORD = ID_MODEL_BASE + 139;
	public int ID_BIND_MOBILE = ID_MODEL_BASE + 140;
	public int ID_GET_VERIFY_CODE = ID_MODEL_BASE + 137;
	public int ID_ACCOUNT_PHONE_REGIST = ID_MODEL_BASE + 136;
	
	//用户相关
	public int ID_SEARCH_USER_ACCORDING_NICKNAME = ID_MODEL_BASE + 201;
	/**
	 * User IDs fill offsets 200 to 217 (73200 to 73217) out of order, with each offset used once.
	 */
	public int ID_USER_PUSH_FAIL_BACK = ID_MODEL_BASE + 203;
	public int ID_GET_LOGIN_ID = ID_MODEL_BASE + 202;
	public int ID_FORGET_PASSWORD = ID_MODEL_BASE + 204;
	public int ID_USER_GET_OUT = ID_MODEL_BASE + 205;
	public int ID_ACOUNT_THIRD_LOGIN = ID_MODEL_BASE + 206;
	public int ID_GET_LOGIN_INFO = ID_MODEL_BASE + 200;
	public int ID_GET_LOGIN_INFO_LOCAL = ID_MODEL_BASE + 208;
	public int ID_INSERT_USER = ID_MODEL_BASE + 207;
	public int ID_MODIFY_USER_PSW = ID_MODEL_BASE + 209;
	public int ID_MODIFY_USER_EMAIL = ID_MODEL_BASE + 211;
	public int ID_INVITE_MEMBER_RESPONSE = ID_MODEL_BASE + 210;
	public int ID_SEARCH_USER_ACCORDING_ACOUNT = ID_MODEL_BASE + 213;
	public int ID_SEARCH_USER_ACCORDING_ACOUNT_AND_INSERT_DB = ID_MODEL_BASE + 214;
	public int ID_GET_USER_PASSWORD = ID_MODEL_BASE + 212;
	public int ID_MODIFY_USER_NICKNAME = ID_MODEL_BASE + 215;
	public int ID_MODIFY_USER_SIGNATURE = ID_MODEL_BASE + 216;
	public int ID_MODIFY_USER_HEADIMAGE = ID_MODEL_BASE + 217;
	
	//HOME相关
	public int ID_SEARCH_HOME = ID_MODEL_BASE + 301;
	/**
	 * Home IDs fill offsets 300 to 321 (73300 to 73321) out of order, with each offset used once.
	 */
	public int ID_QUARY_HOME_INFO = ID_MODEL_BASE + 302;
	public int ID_QUARY_HOME_LOCAL = ID_MODEL_BASE + 303;
	public int ID_ADD_HOME_MEMBER = ID_MODEL_BASE + 304;
	public int ID_ADD_HOME_MEMBER_ITEMS = ID_MODEL_BASE + 309;
	public int ID_DELETE_HOME_MEMBER = ID_MODEL_BASE + 305;
	/**
	 * This ID leaves the home band: offset 806 gives 73806, which falls inside the member range.
	 */
	public int ID_DELETE_HOME_MEMBER_LOCAL = ID_MODEL_BASE + 806;
	public int ID_UPDATE_HOME_INFO = ID_MODEL_BASE + 306;
	public int ID_CREATE_HOME = ID_MODEL_BASE + 300;
	/**
	 * ITEMS variants share the group of their single form but are not always the next offset:
	 * create home is 300 and its items form 308, and add member is 304 and its items form 309.
	 */
	public int ID_CREATE_HOME_ITEMS = ID_MODEL_BASE + 308;
	public int ID_DELETE_HOME = ID_MODEL_BASE + 307;
	public int ID_DELETE_HOME_LOCAL = ID_MODEL_BASE + 316;
	public int ID_SEARCH_HOME_ACCORDING_NAME = ID_MODEL_BASE + 315;
	public int ID_APPLY_ENTER_HOME = ID_MODEL_BASE + 314;
	public int ID_MODIFY_HOME_INFO = ID_MODEL_BASE + 311;
	public int ID_SET_DEFAULT_HOME = ID_MODEL_BASE + 310;
	public int ID_GET_HOME_LIST = ID_MODEL_BASE + 312;
	public int ID_GET_HOME_INFO = ID_MODEL_BASE + 313;
	public int ID_QUARY_HOMEINFO_BY_NUM = ID_MODEL_BASE + 318;
	public int ID_GET_ROLE_INFO = ID_MODEL_BASE + 319;
	public int ID_GET_DEFAULT_HOME_LOCAL = ID_MODEL_BASE + 320;
	public int ID_ENTER_HOME_DATA_SYS = ID_MODEL_BASE + 317;
	public int ID_SEARCH_HOME_ACCORDING_ID = ID_MODEL_BASE + 321;
	
	//成员相关
	public int ID_GET_MEMBERS_REMOTE = ID_MODEL_BASE + 800;
	/**
	 * Member IDs use offsets 800 to 805 and 809; 806 is ID_DELETE_HOME_MEMBER_LOCAL above, and 807
	 * and 808 are not assigned in this interface.
	 */
	public int ID_GET_MEMBERS_INFO = ID_MODEL_BASE + 801;
	public int ID_GET_MEMBERS_LOCAL = ID_MODEL_BASE + 802;
	public int ID_INVITE_MEMBER = ID_MODEL_BASE + 803;
	public int ID_PARENT_RESPONSE = ID_MODEL_BASE + 804;
	public int ID_QUIT_HOME = ID_MODEL_BASE + 805;
	public int ID_GET_MEMBERS_FOR_MULTI_HOME = ID_MODEL_BASE + 809;
	
	//群相关
	public int ID_CREATE_GROUP = ID_MODEL_BASE + 400;
	/**
	 * Group IDs are split into 400 and 401 for groups themselves and 600 to 606 for
	 * home-group-device links.
	 */
	public int ID_CREATE_GROUP_ITEMS = ID_MODEL_BASE + 401;
	public int ID_GET_GROUP = ID_MODEL_BASE + 402;
	public int ID_INSERT_DEVICE_TO_SYS_GROUP = ID_MODEL_BASE + 602;
	public int ID_GET_HOME_GROUP_DEVICE = ID_MODEL_BASE + 603;
	public int ID_ADD_HOME_GROUP_DEVICE = ID_MODEL_BASE + 601;
	public int ID_ADD_HOME_GROUP_DEVICE_ITEMS = ID_MODEL_BASE + 600;
	public int ID_DELETE_HOME_GROUP_DEVICE = ID_MODEL_BASE + 604;
	public int ID_MOVE_HOME_GROUP_DEVICE = ID_MODEL_BASE + 605;
	public int ID_GET_DEVICE_FOR_GROUP = ID_MODEL_BASE + 606;
	
	//设备相关
	public int ID_GET_DEVICES_FOR_DEFAULT_HOME = ID_MODEL_BASE + 502;
	/**
	 * Device IDs fill offsets 500 to 517 (73500 to 73517); the gap at 503 is taken by
	 * ID_DEVICE_ACTIVE further down.
	 */
	public int ID_ADD_DEVICE = ID_MODEL_BASE + 500;
	public int ID_ADD_DEVICE_ITEMS = ID_MODEL_BASE + 501;
	public int ID_GET_DEVICE_LOCAL = ID_MODEL_BASE + 504;
	public int ID_DELETE_DEVICE = ID_MODEL_BASE + 506;
	public int ID_UPDATE_DEVICE = ID_MODEL_BASE + 505;
	public int ID_MOVE_DEVICE = ID_MODEL_BASE + 507;
	public int ID_RENAME_DEVICE = ID_MODEL_BASE + 508;
	public int ID_GET_DEVICES_REMOTE = ID_MODEL_BASE + 512;
	public int ID_GET_DEVICE_INFO = ID_MODEL_BASE + 513;
	public int ID_RENAME_DEVICE_LOCAL = ID_MODEL_BASE + 510;
	public int ID_GET_DEVICES_FOR_OTHER_HOME = ID_MODEL_BASE + 511;
	public int ID_DELETE_DEVICE_LOCAL = ID_MODEL_BASE + 509;
	public int ID_GET_ACCOUNT_DEVICE = ID_MODEL_BASE + 514;
	public int ID_GET_DEVICE_APPLIANCE_ID = ID_MODEL_BASE + 515;
	public int ID_GET_DEVICE_BIND_INFO = ID_MODEL_BASE + 516;
	public int ID_GET_DEVICE_WIFI_FIRMWARE_INFO = ID_MODEL_BASE + 517;
	
	//WIFI相关
	public int ID_WIFI_SCAN = ID_MODEL_BASE + 23;
	/**
	 * Wi-Fi IDs use low model offsets: connectivity takes 10 to 12, ID_GET_FESTIVAL_OPERATION
	 * takes 13 and Wi-Fi takes 23 to 26, so all of them sit at 73010 to 73026, below the account
	 * range.
	 */
	public int ID_WIFI_SCAN_RESULT = ID_MODEL_BASE + 25;
	public int ID_WIFI_CONNECT = ID_MODEL_BASE + 24;
	public int ID_WIFI_DESTROY = ID_MODEL_BASE + 26;
	public int ID_CONNECTIVITY_INFORM = ID_MODEL_BASE + 10;
	public int ID_CONNECTIVITY_LISTEN = ID_MODEL_BASE + 11;
	public int ID_CONNECTIVITY_IGNORE = ID_MODEL_BASE + 12;
	public int ID_GET_FESTIVAL_OPERATION = ID_MODEL_BASE + 13;
	
	//位置相关
	public int ID_LOCATION_SELF_START = 70010;
	/**
	 * Location IDs are plain literals from 70010 to 70012, not offsets of ID_MODEL_BASE; they fall
	 * in the general band, where ID_BASE + 10 gives 70010.
	 */
	public int ID_LOCATION_SELF_STOP = 70011;
	public int ID_LOCATION_SELF_GET = 70012;
	
	//个人中心相关
	public int ID_SET_INIT_VERSION_INFO = ID_MODEL_BASE + 902;
	/**
	 * Personal-center IDs fill offsets 900 to 909, plus ID_DOWNLOAD_APK at 700 and ID_CLEAR_ALL at
	 * 942; the latter lies inside the push-info offsets 940 to 946.
	 */
	public int ID_GET_VERSION_LIST = ID_MODEL_BASE + 900;
	public int ID_GET_VERSION_INFO = ID_MODEL_BASE + 901;
	public int ID_DOWNLOAD_APK = ID_MODEL_BASE + 700;
	public int ID_GET_VERSION_LIST_LOCAL = ID_MODEL_BASE + 903;
	public int ID_INIT_VERSION_TABLE = ID_MODEL_BASE + 904;
	public int ID_UPDATE_VERSION = ID_MODEL_BASE + 905;
	public int ID_GET_VERSION_INFO_PAD = ID_MODEL_BASE + 908;
	public int ID_GET_VERSION_LIST_PAD = ID_MODEL_BASE + 909;
	public int ID_GET_VERSION_CODE = ID_MODEL_BASE + 907;
	public int ID_GET_VERSION_NAME = ID_MODEL_BASE + 906;
	public int ID_CLEAR_ALL = ID_MODEL_BASE + 942;
	
	//掌上家电相关
	public int ID_GET_APPLIANCE_NAME = ID_MODEL_BASE + 951;	
	/**
	 * Offset 503 fills the one gap in the device range, so 73503 is a device-band value although
	 * it is declared here.
	 */
	public int ID_DEVICE_ACTIVE = ID_MODEL_BASE + 503;
	
	/**
	 * Offsets 950 to 953 are spread over this line and the lines around it: 951 above, 952 here,
	 * and 950 and 953 below.
	 */
	public int ID_UPDATE_TYPE_LIST = ID_MODEL_BASE + 952;
	
	//私有化推送消息管理
	public int ID_INSERT_PUSH_INFO = ID_MODEL_BASE + 940;
	/**
	 * Push-info offsets 940 to 946 are split over three places: 940 and 941 here, 942 as
	 * ID_CLEAR_ALL, and 943 to 946 under the Get INFO heading.
	 */
	public int ID_GET_PUSH_INFO = ID_MODEL_BASE + 941;
	
	public int ID_INSERT_MULTI_TYPE_ITEMS = ID_MODEL_BASE + 950;
	public int ID_GET_TYPE_LIST_LOCAL = ID_MODEL_BASE + 953;
	
	//FOR  REMOTE
	public int ID_REMOTE_BASE = 74000;
	/**
	 * Remote IDs add an offset to ID_REMOTE_BASE, for example 74000 + 1 = 74001; these four
	 * version IDs use the remote band while their siblings use the model band.
	 */
	public int ID_GET_UNREAD_VERSION_LIST = ID_REMOTE_BASE + 1;
	public int ID_SET_VERSION_READ = ID_REMOTE_BASE + 2;
	public int ID_INSERT_NEW_VERSION = ID_REMOTE_BASE + 3;
	public int ID_SET_VERSION_INSTALLED = ID_REMOTE_BASE + 4;
	
	//Get INFO
	public int ID_GET_UNREAD_PUSH_INFO = ID_MODEL_BASE + 946;
	/**
	 * These follow the remote base but still use ID_MODEL_BASE, giving 73944, 73945 and 73943,
	 * with ID_GET_UNREAD_PUSH_INFO at 73946.
	 */
	public int ID_SET_ACCEPT_TYPE = ID_MODEL_BASE + 944;
	public int ID_SET_ALL_READED = ID_MODEL_BASE + 945;
	public int ID_PUSH_SET_READED = ID_MODEL_BASE + 943;
	
	/**
	 * This is the literal 80101, above every band base here (the highest is 75000), whereas
	 * ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN is 74610.
	 */
	public int ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN_UPDATE = 80101;	
	
	/**
	 * Device channel IDs are device I/O 74100, server I/O 74101, report listen and ignore 74102
	 * and 74103, beat 74106 to 74108, async I/O 74109, and channel create, release and change
	 * 74110 to 74112; 74104 and 74105 are unassigned.
	 */
	public int ID_CHANNEL_DEVIO_CREATE = ID_REMOTE_BASE + 110;
	public int ID_CHANNEL_DEVIO_RELEASE = ID_REMOTE_BASE + 111;
	public int ID_CHANNEL_DEVIO_CHANGE = ID_REMOTE_BASE + 112;
	public int ID_DEVICE_IO = ID_REMOTE_BASE + 100;
	public int ID_DEVICE_ASYNC_IO = ID_REMOTE_BASE + 109;	
	public int ID_DEVICE_REPORT_LISTEN = ID_REMOTE_BASE + 102;
	public int ID_DEVICE_REPORT_IGNORE = ID_REMOTE_BASE + 103;
	public int ID_DEVICE_BEAT_LISTEN = ID_REMOTE_BASE + 107;
	public int ID_DEVICE_BEAT_IGNORE = ID_REMOTE_BASE + 108;
	public int ID_DEVICE_BEAT = ID_REMOTE_BASE + 106;
	
	public int ID_SERVER_IO = ID_REMOTE_BASE + 101;
	
	/**
	 * Broadcast channel IDs run from 74300 to 74302, with send at 301, between create and release.
	 */
	public int ID_CHANNEL_BROADCAST_CREATE = ID_REMOTE_BASE + 300;
	public int ID_CHANNEL_BROADCAST_RELEASE = ID_REMOTE_BASE + 302;
	public int ID_CHANNEL_BROADCAST_SEND = ID_REMOTE_BASE + 301;
	
	// router
	public int ID_CHANNEL_ROUTER_BC_CREATE = ID_REMOTE_BASE + 500;
	/**
	 * Router channel creates take 74500 and 74501, and releases take 74502 and 74503 in reverse
	 * order.
	 */
	public int ID_CHANNEL_ROUTER_IO_CREATE = ID_REMOTE_BASE + 501;
	public int ID_CHANNEL_ROUTER_IO_RELEASE = ID_REMOTE_BASE + 502;
	public int ID_CHANNEL_ROUTER_BC_RELEASE = ID_REMOTE_BASE + 503;
	
	// push device online/offline
	public int ID_CHANNEL_PUSH_REGISTER = ID_REMOTE_BASE + 600;
	/**
	 * Push IDs run from 74600 to 74617 in pairs: each first member is even and its counterpart is
	 * the next odd value, for example home-user listen 74610 and ignore 74611.
	 */
	public int ID_CHANNEL_PUSH_UNREGISTER = ID_REMOTE_BASE + 601;

	public int ID_PUSH_INFO_USER_ID_LISTEN = ID_REMOTE_BASE + 602;
	public int ID_PUSH_INFO_USER_ID_IGNORE = ID_REMOTE_BASE + 603;

	public int ID_DATA_PUSH_DEVICE_REPORT_LISTEN = ID_REMOTE_BASE + 604;
	public int ID_DATA_PUSH_DEVICE_REPORT_IGNORE = ID_REMOTE_BASE + 605;
	
	public int ID_DATA_PUSH_DEVICE_ONLINE_LISTEN = ID_REMOTE_BASE + 606;
	public int ID_DATA_PUSH_DEVICE_ONLINE_IGNORE = ID_REMOTE_BASE + 607;
	
	public int ID_DATA_PUSH_DATABASE_HOME_LISTEN = ID_REMOTE_BASE + 608;
	public int ID_DATA_PUSH_DATABASE_HOME_IGNORE = ID_REMOTE_BASE + 609;
	public int ID_DATA_PUSH_DATABASE_HOMEUSER_LISTEN = ID_REMOTE_BASE + 610;
	public int ID_DATA_PUSH_DATABASE_HOMEUSER_IGNORE = ID_REMOTE_BASE + 611;
	public int ID_DATA_PUSH_DATABASE_DEVICE_LISTEN = ID_REMOTE_BASE + 612;
	public int ID_DATA_PUSH_DATABASE_DEVICE_IGNORE = ID_REMOTE_BASE + 613;
	public int ID_DATA_PUSH_DATABASE_OTHER_LISTEN = ID_REMOTE_BASE + 614;
	public int ID_DATA_PUSH_DATABASE_OTHER_IGNORE = ID_REMOTE_BASE + 615;
	
	public int ID_DATA_PUSH_PRO2BASE_MSG_LISTEN = ID_REMOTE_BASE + 616;
	public int ID_DATA_PUSH_PRO2BASE_MSG_IGNORE = ID_REMOTE_BASE + 617;	

	/**
	 * Offset 200 of the remote band gives 74200, which no other ID here uses.
	 */
	public int ID_UPDATE_SESSION = ID_REMOTE_BASE + 200;
	
	//FOR  PLUGIN
	public int ID_PLUGIN_BASE = 75000;
	
	//各类代理插件层间通匹消息。从100开始
	public int ID_PLUGIN_START = ID_PLUGIN_BASE + 100;
	/**
	 * Plugin IDs add an offset to ID_PLUGIN_BASE: inter-layer messages take 75100, 75102 and 75104
	 * in even steps, push listen and ignore take 75310 and 75311, and LAN takes 75312.
	 */
	public int ID_PLUGIN_TRANSMIT = ID_PLUGIN_BASE + 102;
	public int ID_PLUGIN_DEVICE_IO = ID_PLUGIN_BASE + 104;
	
	public int ID_PLUGIN_DEVICE_LAN = ID_PLUGIN_BASE + 312;
	public int ID_PLUGIN_PUSH_LISTEN = ID_PLUGIN_BASE + 310;
	public int ID_PLUGIN_PUSH_IGNORE = ID_PLUGIN_BASE + 311;
	
	//代理插件fragment通信消息
	public int ID_PLUGIN_SERVER_IO = ID_PLUGIN_BASE + 300;
	
	/**
	 * 75320 sits just above the fragment server I/O at 75300 and the push and LAN IDs at 75310 to
	 * 75312.
	 */
	public int ID_PLUGIN_DEVICE_CHANGE = ID_PLUGIN_BASE + 320;
	
	/**
	 * Card IDs are consecutive, from 75210 to 75213.
	 */
	public int ID_CARD_PLUGIN_GET = ID_PLUGIN_BASE + 210;
	public int ID_CARD_DEVICE_IO = ID_PLUGIN_BASE + 211;
	public int ID_CARD_DEVICE_GET = ID_PLUGIN_BASE + 212;
	public int ID_CARD_DEFAULT_PLUGIN_GET = ID_PLUGIN_BASE + 213;	
	
	
}
