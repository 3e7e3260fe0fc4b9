/*
 * Defines int message codes in two numbering schemes. Appliance plugin codes take a device code
 * times 1,000,000 and add a level times 1,000 plus a number, or just 1 for the stamp messages.
 * View codes start from MSG_MODULE_VIEW (200,000) and add a group in steps of 10,000, plus 100 and
 * a number. Many constants derive from earlier ones, so changing a base or one link in a chain
 * shifts every code built on it.
 */
package com.branoro.ai.appliances.common;

public interface IMessage {
    // 无限次循环
    public static final int LOOP_INFINITE=Integer.MAX_VALUE;

    /**
     * Device codes are multiplied by this, leaving the low six digits for level and number; an int
     * holds device codes only up to 2147 this way.
     */
    public static final int MSG_TYPE_BASE=1000000;
    // master
    public static final int MSG_TYPE_MASTER=0;

    /**
     * Groups are multiples of this, from 10,000 to 60,000, added on top of MSG_MODULE_VIEW so they
     * stay below the next 100,000 step.
     */
    public static final int MSG_GROUP_BASE=10000;
    // 通知
    public static final int MSG_GROUP_NOTICE=10000;
    /**
     * The view codes below add a literal 100 that equals this value rather than referring to it,
     * so changing it alters none of them.
     */
    public static final int MSG_FUNC_BASE=100;

    // fragment
    public static final int MSG_GROUP_FRAGMENT=30000;
    // card
    public static final int MSG_GROUP_CARD=40000;
    public static final int MSG_GROUP_PRIVATE=50000;
    // Activity
    public static final int MSG_GROUP_ACTIVITY=60000;
    // Timer
    public static final int MSG_GROUP_TIMER=20000;

    public static final int MSG_MODULE_BASE=100000;

    /**
     * Evaluates to 100,000 + 100,000 = 200,000, the start of every view code in this interface.
     */
    public static final int MSG_MODULE_VIEW=MSG_MODULE_BASE + 100000;
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // 插件类型
    public static final int MSG_TYPE_PLUGIN_RICE_COOKER=234 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_WATERFILTER=237 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_WASHMACHINE=219 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_DISHWASHER=225 * MSG_TYPE_BASE;
    /**
     * Equal to MSG_TYPE_PLUGIN_SMALLOVEN (both 180,000,000), so the two cannot both be case labels
     * in one switch.
     */
    public static final int MSG_TYPE_PLUGIN_ELECTRICWATERHEAT=180 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_ELECTRICFAN=250 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_INDUCTIONCOOKER=235 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_BEANMILKMAKER=239 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_SMALLOVEN=180 * MSG_TYPE_BASE;
    // 波轮洗衣机
    public static final int MSG_TYPE_PLUGIN_WASHMACHINE_PULSATOR=218 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_MICROWAVE=176 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_STEAMOVEN=178 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_HOOD=182 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_PRESSURECOOKER=236 * MSG_TYPE_BASE;
    // 空气净化器
    public static final int MSG_TYPE_PLUGIN_PURIFIER=252 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_WARMER=251 * MSG_TYPE_BASE;
    public static final int MSG_TYPE_PLUGIN_COOLFAN=254 * MSG_TYPE_BASE;


    // 插件消息: 类型 + 级(220: timer, 230: fragment, 250: 加载) * 1000 + 序号
    public static final int MSG_PLUGIN_BEANMILKMAKER_FRAGMENT_MAIN=MSG_TYPE_PLUGIN_BEANMILKMAKER + 230 * 1000 + 2;
    public static final int MSG_PLUGIN_BEANMILKMAKER_FRAGMENT_WORKING=MSG_TYPE_PLUGIN_BEANMILKMAKER + 230 * 1000 + 1;
    /**
     * A stamp adds only 1 with no level, e.g. 182,000,000 + 1 = 182,000,001.
     */
    public static final int MSG_PLUGIN_HOOD_STAMP=MSG_TYPE_PLUGIN_HOOD + 1;
    public static final int MSG_PLUGIN_PURIFIER_STAMP=MSG_TYPE_PLUGIN_PURIFIER + 1;
    /**
     * 252,000,000 + 220,000 + 2 = 252,220,002; every _TIMER code built this way ends in 220,002.
     */
    public static final int MSG_PLUGIN_PURIFIER_TIMER=MSG_TYPE_PLUGIN_PURIFIER + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_WARMER_STAMP=MSG_TYPE_PLUGIN_WARMER + 1;
    public static final int MSG_PLUGIN_WARMER_TIMER=MSG_TYPE_PLUGIN_WARMER + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_COOLFAN_STAMP=MSG_TYPE_PLUGIN_COOLFAN + 1;
    public static final int MSG_PLUGIN_COOLFAN_TIMER=MSG_TYPE_PLUGIN_COOLFAN + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_WATERFILTER_STAMP=MSG_TYPE_PLUGIN_WATERFILTER + 1;
    public static final int MSG_PLUGIN_WATERFILTER_TIMER=MSG_TYPE_PLUGIN_WATERFILTER + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_BEANMILKMAKER_STAMP=MSG_TYPE_PLUGIN_BEANMILKMAKER + 1;
    public static final int MSG_PLUGIN_BEANMILKMAKER_TIMER=MSG_TYPE_PLUGIN_BEANMILKMAKER + 220 * 1000 + 2;

    public static final int MSG_PLUGIN_INDUCTIONCOOKER_STAMP=MSG_TYPE_PLUGIN_INDUCTIONCOOKER + 1;
    public static final int MSG_PLUGIN_INDUCTIONCOOKER_TIMER=MSG_TYPE_PLUGIN_INDUCTIONCOOKER + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_DISHWASHER_STAMP=MSG_TYPE_PLUGIN_DISHWASHER + 1;
    public static final int MSG_PLUGIN_DISHWASHER_TIMER=MSG_TYPE_PLUGIN_DISHWASHER + 220 * 1000 + 2;

    public static final int MSG_PLUGIN_ELECTRICFAN_STAMP=MSG_TYPE_PLUGIN_ELECTRICFAN + 1;
    /**
     * Uses the timer level with number 1: 180,000,000 + 220,000 + 1 = 180,220,001.
     */
    public static final int MSG_PLUGIN_ELECTRICWATERHEAT_QUERYAPPOINT=MSG_TYPE_PLUGIN_ELECTRICWATERHEAT + 220 * 1000 + 1;
    public static final int MSG_PLUGIN_ELECTRICFAN_TIMER=MSG_TYPE_PLUGIN_ELECTRICFAN + 220 * 1000 + 2;

    /**
     * The load level gives 234,000,000 + 250,000 + 1 = 234,250,001, above both fragment codes of
     * this type.
     */
    public static final int MSG_PLUG_RICECOOKER_RECIPE_LOAD=MSG_TYPE_PLUGIN_RICE_COOKER + 250 * 1000 + 1;
    public static final int MSG_PLUGIN_RICECOOKER_FRAGMENT_DETAIL=MSG_TYPE_PLUGIN_RICE_COOKER + 230 * 1000 + 1;
    public static final int MSG_PLUGIN_RICECOOKER_FRAGMENT_RECIPE=MSG_TYPE_PLUGIN_RICE_COOKER + 230 * 1000 + 2;

    public static final int MSG_PLUGIN_PRESSURECOOKER_STAMP=MSG_TYPE_PLUGIN_PRESSURECOOKER + 1;
    public static final int MSG_PLUGIN_PRESSURECOOKER_TIMER=MSG_TYPE_PLUGIN_PRESSURECOOKER + 220 * 1000 + 2;

    public static final int MSG_PLUGIN_WASHMACHINE_STAMP=MSG_TYPE_PLUGIN_WASHMACHINE + 1;
    /**
     * Same value as MSG_PLUGIN_WASHMACHINE_STAMP (219,000,001), so either name matches that
     * message.
     */
    public static final int MSG_PLUGIN_WASHMACHINE=MSG_TYPE_PLUGIN_WASHMACHINE + 1;
    public static final int MSG_PLUGIN_WASHMACHINE_FRAGMENT_MODE=MSG_TYPE_PLUGIN_WASHMACHINE + 230 * 1000 + 1;
    public static final int MSG_PLUGIN_WASHMACHINE_FRAGMENT_SETTING=MSG_TYPE_PLUGIN_WASHMACHINE + 230 * 1000 + 2;
    public static final int MSG_PLUGIN_WASHMACHINE_FRAGMENT_FINISH=MSG_TYPE_PLUGIN_WASHMACHINE + 230 * 1000 + 3;
    public static final int MSG_PLUGIN_WASHMACHINE_TIMER=MSG_TYPE_PLUGIN_WASHMACHINE + 220 * 1000 + 2;

    public static final int MSG_PLUGIN_WASHMACHINE_PULSATOR=MSG_TYPE_PLUGIN_WASHMACHINE_PULSATOR + 1;
    public static final int MSG_PLUGIN_WASHMACHINE_PULSATOR_FRAGMENT_MODE=MSG_TYPE_PLUGIN_WASHMACHINE_PULSATOR + 230 * 1000 + 1;
    public static final int MSG_PLUGIN_WASHMACHINE_PULSATOR_FRAGMENT_SETTING=MSG_TYPE_PLUGIN_WASHMACHINE_PULSATOR + 230 * 1000 + 2;
    // 微波炉
    public static final int MSG_PLUGIN_MICROWAVE_STAMP=MSG_TYPE_PLUGIN_MICROWAVE + 1;
    /**
     * Local timers use number 3 at the timer level: 176,000,000 + 220,000 + 3 = 176,220,003.
     */
    public static final int MSG_PLUGIN_MICROWAVE_LOCAL_TIMER=MSG_TYPE_PLUGIN_MICROWAVE + 220 * 1000 + 3;
    // 蒸烤箱
    public static final int MSG_PLUGIN_STEAMOVEN_STAMP=MSG_TYPE_PLUGIN_STEAMOVEN + 1;
    public static final int MSG_PLUGIN_STEAMOVEN_TIMER=MSG_TYPE_PLUGIN_STEAMOVEN + 220 * 1000 + 2;
    public static final int MSG_PLUGIN_STEAMOVEN_LOCAL_TIMER=MSG_TYPE_PLUGIN_STEAMOVEN + 220 * 1000 + 3;
    public static final int MSG_PLUGIN_STEAMOVEN_FRAGMENT_LIST=MSG_TYPE_PLUGIN_STEAMOVEN + 230 * 1000 + 1;
    public static final int MSG_PLUGIN_STEAMOVEN_FRAGMENT_DETAIL=MSG_TYPE_PLUGIN_STEAMOVEN + 230 * 1000 + 2;
    // 烤箱
    public static final int MSG_PLUGIN_SMALLOVEN_STAMP=MSG_TYPE_PLUGIN_SMALLOVEN + 1;
    public static final int MSG_PLUGIN_SMALLOVEN_TIMER=MSG_TYPE_PLUGIN_SMALLOVEN + 220 * 1000 + 2;
    /**
     * 180,000,000 + 220,000 + 3 = 180,220,003, next to this type's plain timer at 180,220,002.
     */
    public static final int MSG_PLUGIN_SMALLOVEN_LOCAL_TIMER=MSG_TYPE_PLUGIN_SMALLOVEN + 220 * 1000 + 3;
    public static final int MSG_PLUGIN_SMALLOVEN_FRAGMENT_LIST=MSG_TYPE_PLUGIN_SMALLOVEN + 230 * 1000 + 1;
    public static final int MSG_PLUGIN_SMALLOVEN_FRAGMENT_DETAIL=MSG_TYPE_PLUGIN_SMALLOVEN + 230 * 1000 + 2;
    // //////////////////////////////////////////////////////////////////////////////
    // master
    // card
    public static final int MSG_CARD_SET_TEXT=MSG_MODULE_VIEW + MSG_GROUP_CARD + 100 + 1;
    public static final int MSG_CARD_SEND_TWONOTICES=MSG_CARD_SET_TEXT + 1;
    public static final int MSG_CARD_NOTICE_TIMEOUT=MSG_CARD_SET_TEXT + 2;
    /**
     * An alias of MSG_CARD_NOTICE_TIMEOUT (240,103), so handlers cannot tell the two apart;
     * MSG_REFRESH_CARDS becomes 240,104.
     */
    public static final int MSG_CARD_CONNECT_TIMEOUT=MSG_CARD_NOTICE_TIMEOUT;
    public static final int MSG_REFRESH_CARDS=MSG_CARD_CONNECT_TIMEOUT + 1;
    // 定时器
    public static final int MSG_CARD_TIMER=MSG_MODULE_VIEW + MSG_GROUP_TIMER + 100;
    public static final int MSG_CARD_LOCAL_TIMER=MSG_CARD_TIMER + 1;
    public static final int MSG_VIEW_MOBILE_VERTIFY_TIMER=MSG_CARD_LOCAL_TIMER + 1;
    /**
     * Alias of the mobile verify timer, both 220,102.
     */
    public static final int MSG_VIEW_REGIST_VERTIFY_TIMER=MSG_VIEW_MOBILE_VERTIFY_TIMER;
    // 通知
    public static final int MSG_NOTICE=MSG_MODULE_VIEW + MSG_GROUP_NOTICE + 100;
    // fragment
    public static final int MSG_FRAGMENT_NEW_VERSION=MSG_MODULE_VIEW + 100 + 9;
    public static final int MSG_MENU_TIPS=MSG_FRAGMENT_NEW_VERSION + 1;
    /**
     * 200,100 starts a chain: regist 200,101, main 200,102, show login process 200,103, dismiss
     * 200,104, show regist process 200,105, binding 200,106, show login 200,107, regist phone
     * 200,108, ending just below MSG_FRAGMENT_NEW_VERSION at 200,109.
     */
    public static final int MSG_FRAGMENT_RETURN_LOGIN=MSG_MODULE_VIEW + 100;
    public static final int MSG_FRAGMENT_RETURN_REGIST=MSG_FRAGMENT_RETURN_LOGIN + 1;
    public static final int MSG_FRAGMENT_RETURN_MAIN=MSG_FRAGMENT_RETURN_REGIST + 1;
    /**
     * Defined as main + 2, after the login process code that follows it at main + 1, so the
     * numeric order differs from the line order here.
     */
    public static final int MSG_FRAGMENT_DIMISS_PROCESS_BAR=MSG_FRAGMENT_RETURN_MAIN + 2;
    public static final int MSG_FRAGMENT_SHOW_PROCESS_LOGIN=MSG_FRAGMENT_RETURN_MAIN + 1;
    public static final int MSG_FRAGMENT_SHOW_PROCESS_REGIST=MSG_FRAGMENT_DIMISS_PROCESS_BAR + 1;
    public static final int MSG_FRAGMENT_SHOW_PROCESS_BINDING=MSG_FRAGMENT_SHOW_PROCESS_REGIST + 1;
    public static final int MSG_FRAGMENT_SHOW_LOGIN=MSG_FRAGMENT_SHOW_PROCESS_BINDING + 1;
    public static final int MSG_FRAGMEHT_RETURN_REGIST_PHONE=MSG_FRAGMENT_SHOW_LOGIN + 1;
    // activity
    public static final int MSG_LOGIN_COMPLETE=MSG_MODULE_VIEW + MSG_GROUP_ACTIVITY + 100 + 1;
}
