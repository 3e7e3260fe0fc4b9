package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Files of the downloaded card plugins (one folder "T" + app type under CUSPATH) and updates. */
public class FileUtils {

	/** Where card plugins are unpacked. */
	public static final String CUSPATH = Environment.getExternalStorageDirectory().getPath() + "/mideaPlugin/";

	/** Copies the files of the asset folder name into the folder to; false when that fails. */
	public static boolean copyAssets(Context context, String name, String to) {
		try {
			new File(to).mkdirs();
			for (String file : context.getAssets().list(name)) {
				copy(context.getAssets().open(name + "/" + file), new File(to, file));
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Writes the stream into the file and closes both. */
	public static void copy(InputStream in, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean getSDCardStatus() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The download folder, made when missing; null without external storage. */
	public static String createSDCardDir() {
		return HttpDownLoader.createSDCardDir();
	}

	public static boolean isExistFile(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isPluginExists(String appType) {
		return isExistFile(CUSPATH + "T" + appType);
	}

	/** Deletes an earlier download of this version's file; true when one was there. */
	public static boolean isExistsFileWithDel(UpdateResultBean version) {
		File file = new File(createSDCardDir(), version.fileName);
		return file.exists() && file.delete();
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The colour JSON of a card plugin (its color.json) when it holds key, else null. */
	public static String getColorBg(String deviceType, String key) {
		File file = new File(CUSPATH + "T" + deviceType, "color.json");
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				String json = new String(bytes, 0, read, "UTF-8");
				return json.contains(key) ? json : null;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
