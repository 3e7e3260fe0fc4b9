package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branoro.ai.appliances.datas.DataUpdateVersion;

import java.io.File;

/** Downloaded plugin and app packages: whether one is complete, and whether its version is installed. */
public class ApkInstallHelper {

	private static File apkFile(String fileName) {
		return new File(AppUtils.getDownloadDir(), fileName);
	}

	public static boolean isDownloaded(Context context, DataUpdateVersion version) {
		File file = apkFile(version.mFileName);
		return file.exists() && version.mTotalLength > 0 && file.length() == version.mTotalLength;
	}

	/** Whether the package in the downloaded fileName is installed at versionCode or later. */
	public static boolean isInstalled(Context context, String fileName, int versionCode) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile(fileName).getPath(), 0);
		if (archive == null) {
			return false;
		}
		try {
			return pm.getPackageInfo(archive.packageName, 0).versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Hands the downloaded package to the installer; true when it is already installed. */
	public static boolean installApkQuite(Context context, String fileName, int versionCode) {
		if (isInstalled(context, fileName, versionCode)) {
			return true;
		}
		FileUtils.installApk(context, apkFile(fileName).getPath());
		return false;
	}
}
