/*
 * Answers questions about installed apps and downloaded APK files through PackageManager. It can
 * report the package name inside an archive, whether a package is installed (optionally at or
 * above a version code), and whether a downloaded APK matches an update record. It also reports
 * the running app's own version code. A DataUpdateVersion record supplies the archive path in
 * mFileName, the expected type in mAppType and the expected version in mVersion. Errors while
 * reading an archive are logged or swallowed and become an empty string or false. A missing own
 * package gives version code 0.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;

import java.util.List;

public class UpdateUtil {
	private static final String TAG = "UpdateUtil";
	public static String getApkPackageName(Context context,DataUpdateVersion item){
		// Stays empty when the file cannot be parsed, which makes getPackageArchiveInfo return
		// null, or when any exception is caught.
		String apkpack= "";
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageArchiveInfo(item.mFileName, PackageManager.GET_META_DATA);
			
			if(pinfo != null){
				final ApplicationInfo applicationInfo = pinfo.applicationInfo;
				apkpack = applicationInfo.packageName;
			}
		}catch(Exception e){
			HelperLog.e(TAG, "getApkPackageName --> ", e);
		}
		return apkpack;
	}
	
	/**
	 * 是否安装了包名
	 * @param context
	 * @param packagename
	 * @return
	 */
	public static boolean isInstallOfPackage(Context context,String packagename){
		boolean ret = false;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// Linear scan of every installed package that stops at the first package name that matches
		// exactly.
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pInfo = packageInfos.get(i);
	        if (pInfo.packageName.equals(packagename)) {
	        	ret = true;
	        	break;
	        }
		}
		return ret;	
	}
	
	public static boolean isInstallOfPackage(Context context, String packagename, int versioncode) {
		boolean ret = false;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageInfos.size(); i++) {
			PackageInfo pInfo = packageInfos.get(i);
			if (pInfo.packageName.equals(packagename)) {
				// Package names are unique, so the loop stops at the name match whatever the
				// version. For example, installed 12 with required 10 gives true, and required 13
				// gives false.
				if (pInfo.versionCode >= versioncode) {
					ret = true;
				}
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 是否有未安装的包
	 * @param context
	 * @param item
	 * @return
	 */
	public static boolean hasUninstallApkPackage(Context context,DataUpdateVersion item){
		boolean ret = false;
		try{
			PackageManager pm = context.getPackageManager();
			// GET_META_DATA makes the archive's manifest meta-data available in
			// applicationInfo.metaData, which the APP_TYPE lookup below needs.
			PackageInfo pinfo = pm.getPackageArchiveInfo(item.mFileName, PackageManager.GET_META_DATA);
			if(pinfo != null){
				final ApplicationInfo applicationInfo = pinfo.applicationInfo;
				HelperLog.e(TAG, "applicationInfo.metaData = "+applicationInfo.metaData);
				if(applicationInfo != null && applicationInfo.metaData != null){
					Object obj = applicationInfo.metaData.get("APP_TYPE");
					HelperLog.e(TAG,"applicationInfo.metaData app_type = " + obj);
					// APP_TYPE must be stored as an Integer. Util.intToAppType turns it into text,
					// which is compared with mAppType ignoring case. The version must then match
					// exactly rather than be at least the expected one: mVersion 5 with archive 5
					// gives true, and with archive 6 gives false.
					if(obj != null && (obj instanceof Integer) == true && item.mAppType.equalsIgnoreCase( Util.intToAppType((Integer)obj))){
						if(item.mVersion == pinfo.versionCode){
							ret = true;
						}
					}
				}
			}
		}catch(Exception e){
			HelperLog.e(TAG, "hasUninstallApkPackage --> ", e);
		}
		return ret;
	}

	/**
	 * 安装包对应的应用是否已安装且版本不低于给定版本号
	 * 
	 * @param ctx
	 * @param fileName
	 * @param verCode
	 * @return
	 */
	public static boolean verifyInstallPagckage(Context ctx,
			String fileName, int verCode) {
		boolean ret = false;
		try {
			PackageManager pm = ctx.getPackageManager();
			// A null file name returns false without querying any package.
			if (fileName != null) {
				PackageInfo pinfo = pm.getPackageArchiveInfo(fileName,
						PackageManager.GET_ACTIVITIES);
				// No flags are passed, so only packages that are currently installed are listed.
				List<PackageInfo> pakageinfos = pm.getInstalledPackages(0);
				// 将已经安装的应用包名、版本号与安装包比较
				for (PackageInfo packageInfo : pakageinfos) {
					HelperLog.e(TAG, "verifyInstallPagckage: packageInfo.packageName:" + packageInfo.packageName);
					HelperLog.e(TAG, "verifyInstallPagckage: packageInfo.versionCode:" + packageInfo.versionCode);
					// An unreadable archive leaves pinfo null. The dereference here then throws,
					// and the catch below turns that into false.
					if (packageInfo.packageName.equals(pinfo.packageName)) {
						// The installed version must be at least verCode. For example, verCode 7
						// with installed 9 gives true, and with installed 5 gives false.
						if (verCode <= packageInfo.versionCode){
							ret = true;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		PackageManager manager = ctx.getPackageManager();
		try {
			// Reads the app's own package. If that name is not found, versionCode keeps its
			// initial value of 0.
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = info.versionCode;
			Log.d(TAG,"versionCode =============" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			String versionName = e.getMessage();
			Log.e(TAG, "getVersionName exception:" + versionName);
		}
		return versionCode;
	}

}
