/*
 * Holds the event ids reported as custom analytics events and sends each event to two statistics
 * services at once: the Baidu mobile statistics SDK and Umeng analytics. Callers pass one of these
 * constants as the id to onEvent. The two-argument form reports the event without a caller label,
 * and the three-argument form forwards the caller's label to both services. No state is kept
 * between calls, so the order of calls does not matter.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计静态类
 */
public class UMEvent {

	/** 主界面-侧边栏手机相册 */
	public final static String LEFT_SIDEBAR_PHOTO_BTN_CLICK = "left_photo_click";
	/** 主界面-侧边栏消息 */
	public final static String LEFT_SIDEBAR_MESSAGES = "left_messages_click";
	/** 主界面-侧边栏体验 */
	public final static String LEFT_SIDEBAR_EXPERIENCES = "left_experiences_click";
	/** 主界面-侧边栏管家 */
	public final static String LEFT_SIDEBAR_KEEPER = "left_keeper_click";
	/** 主界面-侧边栏设置 */
	public final static String LEFT_SIDEBAR_SETTINGS = "left_ver_setting_click";
	/** 主界面-侧边栏检查更新 */
	public final static String LEFT_SIDEBAR_VERSION_UPDATES = "left_verupd_click";
	/** 主界面-侧边栏我的设备 */
	public final static String LEFT_SIDEBAR_DEVICES = "left_dev_click";
	/** 主界面-侧边栏我的家庭 */
	public final static String LEFT_SIDEBAR_FAMILIES = "left_family_click";
	/** 主界面-点击登录 */
	public final static String LOGIN_BTN_CLICK = "login_btn_click";
	/** 主界面-登陆成功统计 */
	public final static String LOGIN_FINISH = "login_finished";
	/** 主界面-点击注册 */
	public final static String REGISTER_BTN_CLICK = "register_btn_click";
	/** 邮箱注册-点击注册 */
	public final static String EMAIL_REGISTER_BTN_CLICK = "email_reg_btn_click";
	/** 主界面-注册成功统计 */
	public final static String REGISTER_FINISH = "register_finished";
	/** 主界面-通过邮件找回密码 */
	public final static String PWD_FORGET_CLICK = "pwd_forget_click";
	/** 主界面-关于页面 */
	public final static String ABOUT_MIDEA_CLICK = "about_midea_click";
	/** 主界面-右上角添加设备 */
	public final static String MAIN_RIGHT_MENU_ADD_DEVICES = "main_right_add_dev";
	/** 主界面-右上角添加家庭 */
	public final static String MAIN_RIGHT_MENU_ADD_FAMILIES = "main_right_add_family";
	/** 主界面-添加新设备 */
	public final static String ADD_NEW_DEVICE = "add_new_device";
	
	/** 点击Fes浮窗 */
	public final static String CLICK_FES_FLOATING = "fes_floating";

	/** 我的家庭-创建新家庭(包含初始化) */
	public final static String MY_FAMILIES_CREATE_HOME = "myfamily_create_home";
	/** 我的家庭-添加新家庭 */
	public final static String MY_FAMILIES_ADD_HOME = "myfamily_add_home";
	/** 创建新家庭界面-点击添加设备按钮 */
	public final static String CREATE_FAMILY_ADD_BTN_CLICK = "createfamily_add_click";
	/** 检查更新-发现新版本详情 */
	public final static String SOFTWARE_UPDATE_DEATAIL_CLICK = "swupd_detail_click";
	/** 检查更新-立即更新 */
	public final static String SOFTWARE_UPDATE_NOW_UPDATE_CLICK = "swupd_now_update_click";
	/** 检查更新-软件下载安装成功 */
	public final static String SOFTWARE_UPDATE_SUCCESS = "sw_update_success";
	
	/**
	 * 自定义事件接口（百度统计与友盟统计）
	 * 
	 * @param context
	 *            Context
	 * @param id
	 *            事件ID
	 */
	public static void onEvent(Activity context, String id) {
		// The Baidu call always takes a label, so the fixed text "pass" fills it. The Umeng
		// overload on the next line takes no label, so the same event is recorded with a label on
		// one service and without one on the other.
		StatService.onEvent(context, id, "pass");// 百度统计
		MobclickAgent.onEvent(context, id);// 友盟统计
	}

	/**
	 * 自定义事件接口（百度统计与友盟统计）
	 * 
	 * @param context
	 *            Context
	 * @param id
	 *            事件ID
	 * @param label
	 *            分类标签
	 */
	public static void onEvent(Activity context, String id, String label) {
		// The same id and label go to both services, so the count and label breakdown of one event
		// can be compared between them. Both SDKs receive the Activity as their Context.
		StatService.onEvent(context, id, label);// 百度统计
		MobclickAgent.onEvent(context, id, label);// 友盟统计
	}

}
