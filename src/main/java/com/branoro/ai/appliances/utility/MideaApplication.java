/*
 * Holds process-wide login, home, language and firmware-version state in static fields of the
 * Application subclass, so any screen can read it through static getters and setters. onCreate
 * stores the instance in sApplication, routes bind-SDK log callbacks into HelperLog, sets the
 * language and then starts the bind-device and smart-home SDKs. Several static helpers call
 * Context methods on sApplication directly, so they rely on onCreate having run first.
 * onSaveInstanceState and onRestoreInstanceState copy a subset of the fields to and from a
 * caller's Bundle under matching keys. logout clears the session fields, turns off auto login in
 * PropertyManager and relaunches the main activity.
 */
package com.branoro.ai.appliances.utility;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.HomeDevice;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.managers.BindDeviceManager;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.MsmartSSK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class MideaApplication extends Application {

	/**
	 * Account role. sAcountRole stays null until setAcountRole is called, and IsParent returns
	 * true only for PARENT, so it is false while no role is set.
	 */
	public enum Roles {
		PARENT,
		MEMBER
	}

	/**
	 * Values that returnMain puts under INTENT_SIGN; logout sends SIGN_LOGOUT.
	 */
	public static final int SIGN_NONE = 0;
	public static final int SIGN_LOGOUT = 1;

	public static final String APP_ID = "1000";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String SIGN_STR = "YOUR_SIGN_SECRET";

	/**
	 * First 16 characters of the lower-cased MD5 digest string of APP_KEY, computed once when the
	 * class loads; lower-casing uses the default locale.
	 */
	public static final String DYNAMIC_KEY = MD5Encoder.encode32(
			APP_KEY).toLowerCase(Locale.getDefault()).substring(0, 16);
	/**
	 * Byte form of the MD5 digest of SIGN_STR, made by Util.hexStringToBytes from the hex digest
	 * string and also computed at class load.
	 */
	public static final byte[] ENC_KEY = Util
			.hexStringToBytes(MD5Encoder.encode32(SIGN_STR));
	/**
	 * Set by setAccessToken and carried across onSaveInstanceState and onRestoreInstanceState
	 * under the key mAccessToken.
	 */
	public static String mAccessToken;

	public static String sJDAuthResult = "";

	public static final String ACTION_PLUGIN_CARD = "com.branoro.ai.appliances.action.PLUGIN_CARD";
	public static final String ACTION_PLUGIN_VIEW = "com.branoro.ai.appliances.action.PLUGIN_VIEW";
    public static final String ACTION_PLUGIN_DATA = "com.branoro.ai.appliances.action.PLUGIN_DATA";
	
	private static final String TAG = "MideaApplication";

	/**
	 * Set in onCreate and again in onRestoreInstanceState; getApplication falls back to a bare new
	 * instance while this is still null.
	 */
	private static MideaApplication sApplication;

	/**
	 * Per-session user state. init resets the id to 0 and most strings to empty, but leaves
	 * sUserMobile, sAcountRole and the two DB ids unchanged.
	 */
	private static int sUserID = 0;
	private static String sAcount = "";
	private static String sAcountPsw = "";
	private static String sUserName = "";
	private static String sUserMobile = "";
	private static String sLoginKey = "";
	private static String sDataKey = "";
	private static String sHomeId = "";
	private static Roles sAcountRole;
	/**
	 * Default DB ids that stay in use until setParentDBID or setMemberDBID replaces them.
	 */
	private static String sParentDBID = "1001";
	private static String sMemberDBID = "1002";
	private static String sHomeName = "";
	private static Boolean sIsUpdate=false;
	
	private static HomeDevice mHomeDevice;
	
	public static Boolean sIsJDUser = false;

	public static boolean sViaWan = false;
	/**
	 * The setters store the list passed in, not a copy. Only the local and remote lists are saved
	 * and restored; the Pad list is not.
	 */
	private static ArrayList<DataUpdateVersion> sVersionListLocal = new ArrayList<DataUpdateVersion>();
	private static ArrayList<DataUpdateVersion> sVersionListRemote = new ArrayList<DataUpdateVersion>();
	private static ArrayList<DataUpdateVersion> sVersionListRemotePad = new ArrayList<DataUpdateVersion>();

    private static boolean isPad = false;
	public static final String DEFAULT_LANGUAGE_EN = "en_US";
	public static final String DEFAULT_LANGUAGE_ZH = "zh_CN";
	/**
	 * After initLanguage this holds either DEFAULT_LANGUAGE_EN or DEFAULT_LANGUAGE_ZH; it starts
	 * as the Chinese value.
	 */
	private static String mLanguage = DEFAULT_LANGUAGE_ZH;
	public static final String INTENT_SIGN = "sign";
	public static final String LOCAL_HEAD_IMAGE_NAME = "local_head_image.jpg";

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initLanguage below, which reads sApplication.
		sApplication = this;
		LogUtil.setEnabled(true);
		// LogUtil delivers each log line as a Bundle with tag, value and level. Entries that lack
		// a tag or value are dropped, and failure callbacks are ignored.
		LogUtil.setCallback(new BindCallBack<Bundle>() {
			@Override
			public void onSuccess(Bundle bundle) {
				String tag = bundle.getString("tag");
				String msg = bundle.getString("value");
				if (tag != null && msg != null) {
					HelperLog.log(bundle.getInt("level"), tag, msg);
				}
			}

			@Override
			public void onFailure(int code, Bundle bundle) {

			}
		});
		// Runs before the SDKs start, so mLanguage is set before any of them run.
		initLanguage();
		BindDeviceManager.create(getApplicationContext());
		BindDeviceManager.setPublic(true);
		HelperLog.logi(TAG, "onCreate", "initializing bind device manager....");
		MSmartSDK.getInstance().initSDKWithAppID(getApplicationContext(), APP_ID, APP_KEY, "");
		MsmartSSK.getInstance().initialize(getApplicationContext());
	}

	/**
	 * Clears the login and session fields; logout calls it before it wipes the stored auto-login
	 * settings.
	 */
	public static void init() {
		sUserID = 0;
		sAcount = "";
		sAcountPsw = "";
		sUserName = "";
		sLoginKey = "";
		sDataKey = "";
		sHomeName = "";
		sHomeId = "";
	}

	public static String getLanguage() {
		// Re-derives the language only when mLanguage is null or empty, which can happen after a
		// restore from a Bundle that held no language.
		if(TextUtils.isEmpty(mLanguage)) {
			initLanguage();
		}
		return mLanguage;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps mLanguage in step with locale changes while the app is running.
		initLanguage();
	}

	/**
	 * Maps the locale's language code to one of two values: "en" in any letter case gives en_US,
	 * and anything else, including an empty code, gives zh_CN. If no base context is attached yet,
	 * mLanguage keeps its previous value.
	 */
	private static void initLanguage() {
		if(sApplication.getBaseContext() != null) {
			String language = sApplication.getResources().getConfiguration().locale.getLanguage();
			if(!TextUtils.isEmpty(language) && language.equalsIgnoreCase("en")) {
				mLanguage = DEFAULT_LANGUAGE_EN;
			}else {
				mLanguage = DEFAULT_LANGUAGE_ZH;
			}
		}
	}

	/**
	 * Application has no such framework callback, so callers must pass the Bundle that
	 * onSaveInstanceState filled. Returns false for a null Bundle; otherwise it returns the stored
	 * sRestore flag, which is true only if onSaveInstanceState wrote it.
	 */
	public boolean onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return false;
		}
		boolean sRestore = savedInstanceState.getBoolean("sRestore");
		HelperLog.log(TAG, "onRestoreInstanceState", 0, "sRestore:" + sRestore);
		if (sRestore) {
			HelperLog.log(TAG, "onRestoreInstanceState", 0, "savedInstanceState:" + savedInstanceState.keySet());
			// Keys must match those written in onSaveInstanceState; for example, sUserID travels
			// under "sAcountID". User mobile, role, home name and the Pad version list are not
			// restored.
			sUserID = savedInstanceState.getInt("sAcountID");
			sAcount = savedInstanceState.getString("sAcount");
			sAcountPsw = savedInstanceState.getString("sAcountPsw");
			sUserName = savedInstanceState.getString("sUserName");
			sLoginKey = savedInstanceState.getString("sLoginKey");
			sDataKey = savedInstanceState.getString("sDataKey");
			DataHttpIn.sSessionId = savedInstanceState.getString("sSessionId");
			sHomeId = savedInstanceState.getString("sHomeId");
			mAccessToken = savedInstanceState.getString("mAccessToken");
			sVersionListLocal = savedInstanceState.getParcelableArrayList("mVersionListLocal");
			sVersionListRemote = savedInstanceState.getParcelableArrayList("mVersionListRemote");
			mLanguage = savedInstanceState.getString("mLanguage");
		}
		// sApplication is re-pointed to this instance even when nothing was restored.
		sApplication = this;
		return sRestore;
	}

	public boolean onSaveInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return false;
		}

		// Marker that onRestoreInstanceState reads to decide whether the other keys are present.
		savedInstanceState.putBoolean("sRestore", true);
		savedInstanceState.putInt("sAcountID", sUserID);
		savedInstanceState.putString("sAcount", sAcount);
		savedInstanceState.putString("sAcountPsw", sAcountPsw);
		savedInstanceState.putString("sUserName", sUserName);
		savedInstanceState.putString("sLoginKey", sLoginKey);
		savedInstanceState.putString("sDataKey", sDataKey);
		savedInstanceState.putString("sSessionId", DataHttpIn.sSessionId);
		savedInstanceState.putString("sHomeId", sHomeId);
		savedInstanceState.putString("mAccessToken", mAccessToken);
		savedInstanceState.putString("mLanguage", mLanguage);		
		savedInstanceState.putParcelableArrayList("mVersionListLocal", sVersionListLocal);
		savedInstanceState.putParcelableArrayList("mVersionListRemote", sVersionListRemote);
		HelperLog.log(TAG, "onSaveInstanceState", 0, "savedInstanceState:" + savedInstanceState.keySet());
		return true;
	}

	public static HomeDevice getHomeDevice() {
		return mHomeDevice;
	}

	public static void setHomeDevice(HomeDevice mDevice) {
		mHomeDevice = mDevice;
	}

	public static Application getApplication() {
		// If this runs before onCreate, it creates and keeps an instance that Android has not
		// attached to a base context.
		if (sApplication == null) {
			sApplication = new MideaApplication();
		}
		return sApplication;
	}

	public static ContentResolver getResolver() {
		// Reads sApplication directly, so it needs onCreate to have run.
		return sApplication.getContentResolver();
	}

	public static void setHomeName(String homeName) {

		if (TextUtils.isEmpty(homeName)) {
			HelperLog.e("test", "test");
		}

		sHomeName = homeName;
	}

	public static void setAcount(String acount) {
		sAcount = acount;
	}

	public static void setAcountPassword(String homePsw) {
		sAcountPsw = homePsw;
	}

	public static void setAcountID(int acountID) {
		sUserID = acountID;
	}
	
	public static void setHomeId(String homeId) {
		// A null or empty id is still stored. The exception is thrown and caught at once only to
		// print a stack trace showing the caller, with the new and old ids.
		if (homeId == null || homeId.isEmpty()) {
			try {
				throw new Exception("setHomeId homeId:" + homeId + ",sHomeId:" + sHomeId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sHomeId = homeId;
	}

	public static int getAcountID() {
		return sUserID;
	}

	public static void setUserName(String userName) {
		sUserName = userName;
	}

	public static String getUserName() {
		return sUserName;
	}

	public static void setUserMobile(String mobile) {
		sUserMobile = mobile;
	}

	public static String getUserMobile() {
		return sUserMobile;
	}

	/**
	 * Copies the file at imagePath into app-private storage named by the account id plus
	 * LOCAL_HEAD_IMAGE_NAME; for example, account 42 gives "42local_head_image.jpg". MODE_PRIVATE
	 * replaces any earlier copy. A missing source file is only logged, the copy runs in 1024-byte
	 * chunks, and both streams are closed in finally.
	 */
	public static void saveUserHeadImage(String imagePath) {
		File f = new File(imagePath);
		String imageName = Integer.toString(getAcountID()) + LOCAL_HEAD_IMAGE_NAME;
		HelperLog.log(TAG, "saveUserHeadImage", "save" + " image " + imagePath + " to " + imageName);
		if (f.exists() == false) {
			HelperLog.log(TAG, "saveUserHeadImage", "file is not exist " + imagePath);
			return;
		}
		
		InputStream inFile = null;
		try {
			inFile = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		OutputStream outFile = null;
		try {
			outFile = sApplication.openFileOutput(imageName, Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len;
			while ((len = inFile.read(buf)) != -1) {
				outFile.write(buf, 0, len);
			}
			outFile.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outFile != null)
					outFile.close();
				if (inFile != null)
					inFile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static File getUserHeadImage() {
		// Uses the same naming rule as saveUserHeadImage, so it finds the image only while the
		// account id is the same. The returned File may not exist.
		String imageName = Integer.toString(getAcountID()) + LOCAL_HEAD_IMAGE_NAME;
		return sApplication.getFileStreamPath(imageName);
	}

	public static void setLoginKey(String loginKey) {
		sLoginKey = loginKey;
	}

	public static String getHomeId() {
		return sHomeId;
	}

	public static String getLoginKey() {
		return sLoginKey;
	}

	public static void setDataKey(String key) {
		sDataKey = key;
	}

	public static String getDataKey() {
		return sDataKey;
	}

	public static String getAcountPsw() {
		return sAcountPsw;
	}

	public static void setVersionInfoLocal(ArrayList<DataUpdateVersion> data) {
		sVersionListLocal = data;
	}

	public static void setVersionInfoRemote(ArrayList<DataUpdateVersion> data) {
		sVersionListRemote = data;
	}

	public static void setVersionInfoRemotePad(ArrayList<DataUpdateVersion> data) {
		sVersionListRemotePad = data;
	}

	public static ArrayList<DataUpdateVersion> getVersionInfoLocal() {
		return sVersionListLocal;
	}

	public static ArrayList<DataUpdateVersion> getVersionInfoRemote() {
		return sVersionListRemote;
	}

	public static ArrayList<DataUpdateVersion> getVersionInfoRemotePad() {
		return sVersionListRemotePad;
	}

	public static String getHomeName() {
		return sHomeName;

	}

	public static String getAcount() {
		return sAcount;
	}

	public static Roles getAcountRole() {
		return sAcountRole;
	}

	public static void setAcountRole(Roles role) {
		sAcountRole = role;
	}

	public static void setJDAuthResult(String result) {
		sJDAuthResult = result;
	}

	public static String getJDAuthResult() {
		return sJDAuthResult;
	}

	public static Boolean IsParent() {
		if (sAcountRole == Roles.PARENT) {
			return true;
		} else {
			return false;
		}
	}

	public static void setParentDBID(String id) {
		sParentDBID = id;
	}

	public static String getParentDBID() {
		return sParentDBID;
	}

	public static void setMemberDBID(String id) {
		sMemberDBID = id;
	}

	public static String getMemberDBID() {
		return sMemberDBID;
	}

	public static void setJDLogin(Boolean isJD) {
		sIsJDUser = isJD;
	}

	public static Boolean getJDLogin() {
		return sIsJDUser;
	}

	public static Boolean getUpdate() {
		return sIsUpdate;
	}

	public static void setUpdate(Boolean isUpdate) {
		sIsUpdate = isUpdate;
		
	}
	
	public static void setViaWan(Boolean isWan) {
		// Unboxes the argument, so passing a null Boolean throws NullPointerException.
		sViaWan = isWan.booleanValue();
	}
	
	public static Boolean getViaWan() {
		return sViaWan;
	}

	/**
	 * Reads an entry from the manifest meta-data of packageName, or of this app when the name is
	 * null or empty. Returns null when the package is unknown, the key is absent, or the package
	 * has no meta-data bundle; the NullPointerException in that last case is caught by the general
	 * handler.
	 */
	public static Object getMetaData(String metaName, String packageName){
		if(packageName == null || packageName.isEmpty()){
			packageName = getApplication().getPackageName();
		}
		
		try{
			PackageManager packageManager = getApplication().getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(metaName);
			if(value != null){
				return value;
			}
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

    public static boolean isPad(){
	    return false;
    }

    public static void setPad(boolean newPad){
		return;
    }

    /**
     * Returns the flag that setPadV2 sets. returnMain reads this flag to choose between the pad
     * and phone main activities.
     */
    public static boolean isPadV2(){
        return isPad;
    }

    public static void setPadV2(boolean newPad){
        isPad = newPad;
    }

	public static void setAccessToken(String token) {
		mAccessToken = token;
	}

	public static String getAccessToken() {
		return mAccessToken;
	}
	/**
	 * Steps run in this order: session fields are cleared, the stored auto-login flag and password
	 * are wiped, and then the main activity is relaunched with SIGN_LOGOUT.
	 */
	public static void logout(){
        init();
        PropertyManager.setConfig(PropertyManager.AUTO_LOGIN, "false");
        PropertyManager.setConfig(PropertyManager.LOGIN_ACOUNT_PASSWORD, "");
        returnMain(SIGN_LOGOUT);
    }

	/**
	 * Starts the pad or phone main activity by explicit component. CLEAR_TOP finishes any
	 * activities above an existing instance of it. NEW_TASK is required because the start comes
	 * from an Application context, not from an Activity.
	 */
	public static void returnMain(int sign) {
		Intent intent = new Intent();
		intent.putExtra(INTENT_SIGN,sign);
		if(com.branoro.ai.appliances.utility.MideaApplication.isPadV2()) {
            intent.setComponent(new ComponentName("com.branoro.ai.appliances", "com.branoro.ai.appliances.activitys.pad.ActivityPadMain"));
        }else{
            intent.setComponent(new ComponentName("com.branoro.ai.appliances", "com.branoro.ai.appliances.activitys.ActivityMain"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        MideaApplication.getApplication().startActivity(intent);
    }

}
