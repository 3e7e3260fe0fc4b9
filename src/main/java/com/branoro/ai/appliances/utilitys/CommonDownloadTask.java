/*
 * Downloads one file from a URL into the SD card directory on a background thread, unzips it
 * unless its appType is "0x00", and reports progress both to a callback and to a static map keyed
 * by URL. The constructor seeds the map entry with 0. onPreExecute sets the running flag, and
 * doInBackground streams the bytes while updating progress. onPostExecute then writes 100 or -1
 * and calls onFinish or onFail. Because the map is static, any caller can poll the progress of any
 * task's URL.
 */
package com.branoro.ai.appliances.utilitys;

import android.os.AsyncTask;

import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  AsyncTask 泛型抽象
 * 1.Params : 后台任务执行(doInBackground)传入的参数类型
 * 2.Progress : 后台任务执行时的进度值的类型
 * 3.Result : 后台任务执行完毕后的结果类型
 */
public class CommonDownloadTask extends AsyncTask<String, Integer, UpdateResultBean> {

	private final static int CACHE = 1024;
	private final static int TIMER = 10000;
	private DownloadTaskCallback mCallback;
	private final static String TAG = "CommonDownloadTask";
	private String mUrl = null;
	private UpdateResultBean mVersion;
	/**
	 * Running byte count used as the numerator of the progress ratio; it only grows for the life
	 * of this task object.
	 */
	private int downloadLength = 0;
	/**
	 * True from onPreExecute until onPostExecute has run, and false before execute is called.
	 */
	private boolean isRunning = false;

	/**
	 * Shared by every task: 0 at construction, 0 up to 99 or 100 while downloading, 100 on
	 * success, -1 on failure; the synchronized wrapper matters because worker threads and the main
	 * thread both write it.
	 */
	public static Map<String, Integer> downloadProgresses = Collections.synchronizedMap(new HashMap<String, Integer>());

	public CommonDownloadTask(String downloadURL, UpdateResultBean version, DownloadTaskCallback callback) {
		super();
		mUrl = downloadURL;
		mVersion = version;
		mCallback = callback;
		// Seeding 0 here means a reader sees the URL as started before execute runs, not as
		// absent.
		downloadProgresses.put(downloadURL, 0);
	}

	public boolean getRunningStatus(){
		return isRunning;
	}

	@Override
    // 任务开始前在主线程执行
	protected void onPreExecute() {
		super.onPreExecute();
		HelperLog.i("FragmentLoadingCard", this +"   vc1  " + mVersion.deviceId);
		isRunning = true;
	}

	@Override
    // 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI
	protected UpdateResultBean doInBackground(String... params) {
		HelperLog.i("FragmentLoadingCard", this +"   vc2  " + mVersion.deviceId);
		URL url;
		// Without a usable SD card, null goes to onPostExecute, which records -1 and calls onFail.
		if (!FileUtils.getSDCardStatus() ) {
			return null;
		}
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		int fileSize;
		try {
			String fileName = mVersion.fileName;
			FileUtils.isExistsFileWithDel(mVersion);
			boolean needUnZip = !StringUtil.equals(mVersion.appType, "0x00");
			// When unzipping follows, the byte loop stops at 99 and the last point is set only
			// after ZipUtil finishes.
			int maxProgress = (needUnZip? 99 : 100);
			url = new URL(mUrl);
			LogUtil.d("download", "mUrl "+mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMER);
			conn.setReadTimeout(TIMER);
			is = conn.getInputStream();
			fileSize = conn.getContentLength();

			// 创建完整路径
			String filepath = FileUtils.createSDCardDir() + File.separator;
			String curpath = filepath + fileName;

			File file = new File(curpath);
			file.createNewFile();
			os = new FileOutputStream(file);

			byte[] buff = new byte[CACHE];
			int len;
			while ((len = is.read(buff)) != -1) {
				os.write(buff, 0, len);
				downloadLength += len;
				// Example: 512 of 1024 bytes with unzip gives 0.5, and (int)(99 * 0.5) = 49;
				// without unzip it gives (int)(100 * 0.5) = 50.
				float progress = (float) downloadLength/fileSize;
				int iProgress = (int)(maxProgress * progress);
				downloadProgresses.put(mUrl, iProgress);
				// Called on the worker thread for every chunk read, so the callback must not touch
				// views directly.
				mCallback.onDownload(iProgress);
				LogUtil.d("CommonDownloadTask", "download "+mUrl+" progress="+iProgress);
			}

			os.flush();

			if (needUnZip) {
				LogUtil.d("CommonDownloadTask", "curpath " + curpath);
				ZipUtil.unZipFile(curpath, FileUtils.CUSPATH);
				downloadProgresses.put(mUrl, 100);
				mCallback.onDownload(100);
			}
			// Every exception below is only logged, so control falls through to the final return
			// null and the task reports failure.
			return mVersion;
		} catch (MalformedURLException e) {
			LogUtil.d(TAG, "download " + mUrl + "exception "+e.getClass().getName()+":" + e.getMessage());
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			LogUtil.d(TAG, "download " + mUrl + "exception "+e.getClass().getName()+":" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			LogUtil.d(TAG, "download " + mUrl + "exception "+e.getClass().getName()+":" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.d(TAG, "download " + mUrl + "exception "+e.getClass().getName()+":" + e.getMessage());
			e.printStackTrace();
		}finally {
			// Closes output before input, then disconnects, and each close error is caught so
			// later cleanup still runs.
			if( os != null ){
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if( is != null ){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if( conn != null ){
				conn.disconnect();
			}
		}
		return null;
	}


	@Override
    // 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到
	// 的结果处理操作UI。 此方法在主线程执行，任务执行的结果作为此方法
	// 的参数返回
	protected void onPostExecute(UpdateResultBean version) {
		HelperLog.i(TAG, "version " + version);
		// Null covers both the missing SD card and any caught exception.
		if (version == null) {
			downloadProgresses.put(mUrl, -1);
			mCallback.onFail();
		} else {
			downloadProgresses.put(mUrl, 100);
			mCallback.onFinish(version);
		}
		isRunning = false;
	}

	/**
	 * onDownload is invoked from the worker thread, while onFinish and onFail are invoked from
	 * onPostExecute on the main thread; exactly one of the last two runs per completed task.
	 */
	public interface DownloadTaskCallback {

		public void onDownload(int progress);

		public void onFinish(UpdateResultBean version);

		public void onFail();
	}
}
