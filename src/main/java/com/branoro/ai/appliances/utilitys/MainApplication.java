/*
 * Keeps session state for the screens in two places. Some values are fields of its own, which live
 * only as long as the process and start as empty strings, zero, false or null. Others are kept by
 * MideaApplication and reached through one-line calls. Many methods are aliases, so a value
 * written under one name reads back under every other name for the same value. The login flags are
 * tied together by setLogin and setThirdLogin, and the version-list flag is set by setVersionList
 * or onVersionListReceived and read by hasVersionInfo.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.branoro.ai.appliances.datas.DataAcount;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The login, home, device and version state that the screens and models read, beside the
 * state of the Application (MideaApplication, the manifest's android:name), whose instance
 * getInstance() gives. A holder, not a Context: its static getUserId() could not stand beside
 * Context's own getUserId().
 */
public class MainApplication {

	/** The folder of the virtual experience's demo page (assets/virtual), under the card packages' folder. */
	public static String mVirtualName = "virtual";

	/**
	 * Never null: setUserId turns null into an empty string, which getUserId reads as 0.
	 */
	private static String sUserId = "";
	private static boolean sLogin = false;
	private static boolean sThirdLogin = false;
	private static boolean sLocalLogin = false;
	private static String sSignature = "";
	private static String sHeadImageUrl = "";
	private static String sMail = "";
	private static String sDefaultHomeId = "";
	private static String sLastHomeId = "";
	private static int sHomesSize = 0;
	private static int sDevicesSize = 0;
	/**
	 * getParentFamilys returns this set itself and setParentFamilys stores the caller's set as
	 * given, so every holder works on one set.
	 */
	private static Set<String> sParentFamilys = new HashSet<String>();
	private static boolean sRestart = false;
	private static boolean sLoadingShow = false;
	private static boolean sVersionListLoaded = false;
	/**
	 * Null until setUpdateAppBean stores the app's own update.
	 */
	private static UpdateResultBean sUpdateAppBean;

	/**
	 * The same object as getApplication, cast to MideaApplication for its own members.
	 */
	public static MideaApplication getInstance() {
		return (MideaApplication) MideaApplication.getApplication();
	}

	public static Application getApplication() {
		return MideaApplication.getApplication();
	}

	/**
	 * setLogin(false) clears both login flags before MideaApplication logs out; the user id, mail,
	 * signature, head image URL and home ids kept here are left as they were.
	 */
	public static void logout() {
		setLogin(false);
		MideaApplication.logout();
	}

	// ---- MideaApplication's state under the same names ----

	public static int getAcountID() {
		return MideaApplication.getAcountID();
	}

	public static String getAcountPsw() {
		return MideaApplication.getAcountPsw();
	}

	public static String getUserName() {
		return MideaApplication.getUserName();
	}

	public static void setUserName(String userName) {
		MideaApplication.setUserName(userName);
	}

	public static String getHomeId() {
		return MideaApplication.getHomeId();
	}

	public static void setHomeId(String homeId) {
		MideaApplication.setHomeId(homeId);
	}

	public static void setHomeName(String homeName) {
		MideaApplication.setHomeName(homeName);
	}

	public static boolean isPad() {
		return MideaApplication.isPadV2();
	}

	public static Boolean getUpdate() {
		return MideaApplication.getUpdate();
	}

	public static void setUpdate(Boolean update) {
		MideaApplication.setUpdate(update);
	}

	public static void setVersionInfoRemote(ArrayList<DataUpdateVersion> versions) {
		MideaApplication.setVersionInfoRemote(versions);
	}

	public static void setVersionInfoRemotePad(ArrayList<DataUpdateVersion> versions) {
		MideaApplication.setVersionInfoRemotePad(versions);
	}

	// ---- login ----

	public static boolean isAccountLogined() {
		return sLogin;
	}

	/** A logout ends a third-party login too. */
	public static void setLogin(boolean login) {
		sLogin = login;
		// A logout (false) clears the third-party flag, while true keeps it as it was: third true
		// and login false gives false.
		sThirdLogin &= login;
	}

	public static boolean isThirdLogin() {
		return sThirdLogin;
	}

	/** A third-party (WeChat, QQ) login is a login. */
	public static void setThirdLogin(boolean third) {
		sThirdLogin = third;
		// Setting it false leaves sLogin unchanged, so a normal login survives.
		sLogin |= third;
	}

	public static void clearThirdLogin() {
		// Unlike setLogin(false), leaves the user logged in.
		sThirdLogin = false;
	}

	public static void setJdLogin(Boolean jd) {
		MideaApplication.setJDLogin(jd);
	}

	public static void setLocalLogin(boolean local) {
		sLocalLogin = local;
	}

	public static void setLocalLoginFlag(Boolean local) {
		// The Boolean is unboxed, so it must not be null.
		sLocalLogin = local.booleanValue();
	}

	public static String getSessionId() {
		return DataHttpIn.sSessionId;
	}

	// ---- user ----

	/** The user id as the server gives it (a number as text). */
	public static String getUserId_2() {
		return sUserId;
	}

	public static String getUid() {
		return sUserId;
	}

	public static int getUserId() {
		try {
			// "123" gives 123; an empty id, a non-numeric id, or one outside the int range such as
			// "99999999999" gives 0.
			return TextUtils.isEmpty(sUserId) ? 0 : Integer.parseInt(sUserId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setUserId(String userId) {
		sUserId = userId == null ? "" : userId;
	}

	public static void setUserId(int userId) {
		// setUserId(0) stores "0": getUserId then gives 0 as when unset, but getUid gives "0", not
		// an empty string.
		sUserId = String.valueOf(userId);
	}

	public static int getAccountId() {
		// The same value as getAcountID.
		return MideaApplication.getAcountID();
	}

	public static void setAccountId(int accountId) {
		MideaApplication.setAcountID(accountId);
	}

	/** The login account (mobile or e-mail). */
	public static String getAccount() {
		// getAccount, getAccountName, getLoginAccount and getCurrentAccount all return this one
		// value; setAccountName and setUserAccount both write it.
		return MideaApplication.getAcount();
	}

	public static String getAccountName() {
		return MideaApplication.getAcount();
	}

	public static String getLoginAccount() {
		return MideaApplication.getAcount();
	}

	public static String getCurrentAccount() {
		return MideaApplication.getAcount();
	}

	public static void setAccountName(String account) {
		MideaApplication.setAcount(account);
	}

	public static void setUserAccount(String account) {
		MideaApplication.setAcount(account);
	}

	/**
	 * Three getters and three setters here all reach the one stored password.
	 */
	public static String getUserPassword() {
		return MideaApplication.getAcountPsw();
	}

	public static String getAccountPwd() {
		return MideaApplication.getAcountPsw();
	}

	public static String getPassword() {
		return MideaApplication.getAcountPsw();
	}

	public static void setUserPassword(String password) {
		MideaApplication.setAcountPassword(password);
	}

	public static void setAccountPwd(String password) {
		MideaApplication.setAcountPassword(password);
	}

	public static void setPassword(String password) {
		MideaApplication.setAcountPassword(password);
	}

	public static String getNickName() {
		return MideaApplication.getUserName();
	}

	public static String getNickname() {
		return MideaApplication.getUserName();
	}

	public static void setNickname(String nickname) {
		MideaApplication.setUserName(nickname);
	}

	public static DataAcount getCurrentUser() {
		// Built anew on each call from the current values: the mail from this holder, the id from
		// getUserId, the rest from MideaApplication.
		DataAcount acount = new DataAcount(getUserId(), MideaApplication.getUserName(), sMail, MideaApplication.getUserMobile(), MideaApplication.getAcountPsw());
		return acount;
	}

	public static void setMail(String mail) {
		// The only place sMail is written; it starts empty.
		sMail = mail;
	}

	public static String getSignature() {
		return sSignature;
	}

	public static String getUserSignature() {
		return sSignature;
	}

	public static void setSignature(String signature) {
		sSignature = signature;
	}

	public static void setUserSignature(String signature) {
		sSignature = signature;
	}

	public static File getHeadImageFile() {
		return MideaApplication.getUserHeadImage();
	}

	public static String getUserHeadImageUrl() {
		return sHeadImageUrl;
	}

	public static void setUserHeadImageUrl(String url) {
		sHeadImageUrl = url;
	}

	public static void setHeadImage(String url) {
		sHeadImageUrl = url;
	}

	// ---- homes and roles ----

	public static String getSelectedHomeId() {
		return MideaApplication.getHomeId();
	}

	public static void setSelectedHomeId(String homeId) {
		MideaApplication.setHomeId(homeId);
	}

	public static String getCurrentHomeId() {
		return MideaApplication.getHomeId();
	}

	public static String getCurrentHomeName() {
		return MideaApplication.getHomeName();
	}

	public static String getFamilyName() {
		return MideaApplication.getHomeName();
	}

	public static String getDefaultHomeId() {
		return sDefaultHomeId;
	}

	public static void setDefaultHomeId(String homeId) {
		sDefaultHomeId = homeId;
	}

	public static String getLastHomeId() {
		return sLastHomeId;
	}

	public static void setLastHomeId(String homeId) {
		sLastHomeId = homeId;
	}

	public static int getHomesSize() {
		return sHomesSize;
	}

	public static void setHomesSize(int size) {
		sHomesSize = size;
	}

	public static int getDevicesSize() {
		return sDevicesSize;
	}

	public static void setDevicesSize(int size) {
		sDevicesSize = size;
	}

	/** Ids of the homes where the user is the parent (creator). */
	public static Set<String> getParentFamilys() {
		return sParentFamilys;
	}

	public static void setParentFamilys(Set<String> homeIds) {
		sParentFamilys = homeIds;
	}

	public static void setRole(MideaApplication.Roles role) {
		MideaApplication.setAcountRole(role);
	}

	public static boolean isParent() {
		// isParent, isParentRole, isHomeAdmin, isCurrentUserAdmin and isEditEnabled all return
		// this same check.
		return MideaApplication.IsParent();
	}

	public static boolean isParentRole() {
		return MideaApplication.IsParent();
	}

	public static boolean isHomeAdmin() {
		return MideaApplication.IsParent();
	}

	public static boolean isCurrentUserAdmin() {
		return MideaApplication.IsParent();
	}

	public static boolean isEditEnabled() {
		return MideaApplication.IsParent();
	}

	public static String getParentRoleId() {
		return MideaApplication.getParentDBID();
	}

	public static String getOwnerRoleId() {
		return MideaApplication.getParentDBID();
	}

	public static String getAdminRoleId() {
		return MideaApplication.getParentDBID();
	}

	public static String getMemberRoleId() {
		return MideaApplication.getMemberDBID();
	}

	public static String getDefaultRoleId() {
		return MideaApplication.getMemberDBID();
	}

	/** The role of the signed-in user in the current home. */
	public static String getRoleId() {
		// A parent gets the parent id and anyone else the member id; the same two ids serve as the
		// all-devices and active-devices flags below.
		return MideaApplication.IsParent() ? MideaApplication.getParentDBID() : MideaApplication.getMemberDBID();
	}

	/** Device-list flag of a parent: every device. */
	public static String getAllDevicesFlag() {
		return MideaApplication.getParentDBID();
	}

	/** Device-list flag of a member: active devices only. */
	public static String getActiveDevicesFlag() {
		return MideaApplication.getMemberDBID();
	}

	// ---- devices and network ----

	public static HomeDevice getCurrentDevice() {
		return MideaApplication.getHomeDevice();
	}

	public static void setCurrentDevice(HomeDevice device) {
		MideaApplication.setHomeDevice(device);
	}

	public static boolean isViaWan() {
		return MideaApplication.sViaWan;
	}

	/** The secret of the LAN frames: their body key is its MD5, and it salts their sign. */
	public static String getEncodeKey() {
		return MideaApplication.SIGN_STR;
	}

	/** The Wi-Fi network the phone is on, or null. */
	public static DataAccessPoint getCurrentNetwork() {
		// Read through the application context; a missing WifiManager gives null instead of an
		// exception.
		WifiManager wifi = (WifiManager) getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		// The platform quotes UTF-8 SSIDs and reports <unknown ssid> when it cannot tell the
		// network, so quotes are stripped before the check: a quoted Home becomes Home.
		if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID().replace("\"", ""))) {
			return null;
		}
		// BSSID and RSSI are passed on as the platform reports them.
		return new DataAccessPoint(getInstance(), info.getSSID().replace("\"", ""), info.getBSSID(), info.getRssi());
	}

	// ---- versions ----

	public static ArrayList<DataUpdateVersion> getInstalledVersions() {
		// getInstalledVersions and getUpdateVersions both read the local list; the next three
		// methods read the remote one.
		return MideaApplication.getVersionInfoLocal();
	}

	public static ArrayList<DataUpdateVersion> getUpdateVersions() {
		return MideaApplication.getVersionInfoLocal();
	}

	public static ArrayList<DataUpdateVersion> getLatestVersions() {
		return MideaApplication.getVersionInfoRemote();
	}

	public static ArrayList<DataUpdateVersion> getRemoteVersions() {
		return MideaApplication.getVersionInfoRemote();
	}

	public static ArrayList<DataUpdateVersion> getVersionList() {
		return MideaApplication.getVersionInfoRemote();
	}

	public static ArrayList<DataUpdateVersion> getPadVersionList() {
		return MideaApplication.getVersionInfoRemotePad();
	}

	public static void setVersionList(ArrayList<DataUpdateVersion> versions) {
		MideaApplication.setVersionInfoRemote(versions);
		// Unlike setVersionInfoRemote, this also marks the list as loaded for hasVersionInfo.
		sVersionListLoaded = true;
	}

	public static void setInstalledVersions(ArrayList<DataUpdateVersion> versions) {
		// the database answers null when it holds no version; a saved download is merged into the list
		MideaApplication.setVersionInfoLocal(versions == null ? new ArrayList<DataUpdateVersion>() : versions);
	}

	public static void setExtraVersionList(ArrayList<DataUpdateVersion> versions) {
		// Writes the list that getPadVersionList reads.
		MideaApplication.setVersionInfoRemotePad(versions);
	}

	public static void setVersionListLoaded(boolean loaded) {
		// Passing false makes hasVersionInfo false whatever the update flag says.
		sVersionListLoaded = loaded;
	}

	public static void onVersionListReceived() {
		sVersionListLoaded = true;
	}

	public static boolean hasVersionInfo() {
		// Short-circuits: until the list is loaded this is false without reading getUpdate; once
		// it is, the Boolean from getUpdate is unboxed and must not be null.
		return sVersionListLoaded && MideaApplication.getUpdate();
	}

	public static boolean hasNewVersion() {
		// Ignores whether the version list was loaded.
		return MideaApplication.getUpdate();
	}

	/** The app's own update, when the version check found one (shown as a card). */
	public static UpdateResultBean getUpdateAppBean() {
		return sUpdateAppBean;
	}

	public static void setUpdateAppBean(UpdateResultBean bean) {
		sUpdateAppBean = bean;
	}

	public static void setHasUpdate(Boolean update) {
		// The same flag that setUpdate writes.
		MideaApplication.setUpdate(update);
	}

	// ---- screen state ----

	public static boolean isRestart() {
		return sRestart;
	}

	public static void setRestart(boolean restart) {
		// Only stored here; nothing in this class acts on it.
		sRestart = restart;
	}

	public static void setIsPad(boolean pad) {
		// The value that isPad, isTablet and isPadLayout read back.
		MideaApplication.setPadV2(pad);
	}

	public static boolean isTablet() {
		return MideaApplication.isPadV2();
	}

	public static boolean isPadLayout() {
		return MideaApplication.isPadV2();
	}

	public static boolean isLoadingShow() {
		return sLoadingShow;
	}

	public static void setIsLoadingShow(boolean show) {
		// Only stored here; nothing in this class shows or hides anything.
		sLoadingShow = show;
	}
}
