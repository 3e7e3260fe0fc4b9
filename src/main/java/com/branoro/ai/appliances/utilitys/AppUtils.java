package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.datas.DataUpdateVersion;

/** The card and version screens' names for HttpDownLoader: sizes, the download folder, a download in the background. */
public class AppUtils {

	public interface DownloadListener {
		void onProgressMax(int max);

		void onProgressUpdate(int progress);

		void onDownloadComplete(DataUpdateVersion version);

		void onDownloadFailed();
	}

	/** "1.20MB/3.40MB". */
	public static String formatProgress(int completeLength, int totalLength) {
		return HttpDownLoader.convertToProgress(completeLength, totalLength);
	}

	/** A size in bytes as megabytes. */
	public static String formatSize(float length) {
		return HttpDownLoader.convert2MB(length);
	}

	public static String getDownloadDir() {
		return HttpDownLoader.createSDCardDir();
	}

	/** Downloads url into the download folder on a thread of its own, telling listener how far it got. */
	public static void download(final String url, final Context context, final DataUpdateVersion version,
			final DownloadListener listener) {
		new Thread("AppUtils.download") {
			@Override
			public void run() {
				HttpDownLoader.downLoadFile(url, context, version, new HttpDownLoader.DownLoadListener() {
					@Override
					public void startDownload(long contentLength) {
						listener.onProgressMax((int) contentLength);
					}

					@Override
					public void download(long result) {
						listener.onProgressUpdate((int) result);
					}

					@Override
					public void finish(DataUpdateVersion versionObj) {
						listener.onDownloadComplete(versionObj);
					}

					@Override
					public void unmount() {
						listener.onDownloadFailed();
					}
				});
			}
		}.start();
	}
}
