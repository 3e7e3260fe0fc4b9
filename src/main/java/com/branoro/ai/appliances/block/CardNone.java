/*
 * Shows a placeholder card for a device whose plugin app is not installed, and drives the plugin's
 * download and installation. At construction the card finds the plugin's entry in the
 * application's version lists by app type, then sends a version-list request or a per-version
 * request through a ViewBase. Replies come back through dispatchNotice, which stores lists
 * globally, looks for an already downloaded APK and, on replies after the first, starts a
 * background download. Download progress is posted as handler messages, so the button text and
 * progress bar change only on the handler's thread, and a finished download triggers the APK
 * install.
 */
package com.branoro.ai.appliances.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.fragments.pad.FragmentVersionDetail;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.AppUtils;
import com.branoro.ai.appliances.utilitys.ApkInstallHelper;
import com.branoro.ai.appliances.view.ViewBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardNone extends CardBase implements View.OnClickListener, INoticeExchanger {


	/**
	 * Codes in Message.what for download events; the download listener in startDownloadTask posts
	 * MAX, PROGRESS, COMPLETE and FAILED.
	 */
	public static final int MSG_DOWNLOAD_MAX = 0;
	public static final int MSG_DOWNLOAD_PROGRESS = 1;
	public static final int MSG_DOWNLOAD_COMPLETE = 2;
	public static final int MSG_DOWNLOAD_FAILED = 3;
	public static final int MSG_DOWNLOAD_ERROR = 4;

	CardBase.OnLongClickListener longClickListener;

	/**
	 * Becomes true after the first 73901 or 73908 reply. The first reply only checks for a file
	 * already on disk, and later replies may start a download.
	 */
	private boolean versionReceived = false;
	/**
	 * Set once the APK exists locally or a download finished; a tap on the bottom area then
	 * installs instead of requesting again.
	 */
	private boolean fileReady = false;

	private TextView deviceNameView;

	private TextView descriptionView;
	private TextView bottomButton;

	private ProgressBar downloadProgress;

	private ConfirmDialog confirmDialog;

	/**
	 * Last per-version reply data; startDownloadIfNeeded and startDownloadTask read its URL and
	 * app type, so a 73901 or 73908 reply must arrive before a download can start.
	 */
	DataVersionInfo versionInfo;

	protected ViewBase viewBase;

	/**
	 * A Handler built with no Looper argument runs on the looper of the thread that constructed
	 * the card, so download callbacks from the background task reach the views on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// release() sets context to null, so messages that arrive after release are
				// dropped here instead of touching the views.
				if (context != null && handlePreMessage(msg) == 0) {
					handleDownloadMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	private Context context;

	private LinearLayout cardView;

	private boolean isPad = false;

	DataUpdateVersion updateVersion;
	private String deviceName;
	public byte appType;

	@Override
	public View getView() {
		return fillParentLayout();
	}

	public CardNone(Context context, String deviceName,byte appType) {
		super();
		this.context = context;
		this.deviceName = deviceName;
		// The layout must be inflated before initUpdateVersion, because setUpdateVersion writes to
		// bottomButton and downloadProgress.
		this.cardView = createCardLayout(context);
		this.updateVersion = new DataUpdateVersion();
		this.appType = appType;

		isPad = MainApplication.isPad();

		initUpdateVersion();

		// viewBase must exist before sendVersionNotice, since postNotice delegates to it.
		this.viewBase = createViewBase();
		this.viewBase.onCreate();

		sendVersionNotice();
	}

	// Returning 0 lets handleDownloadMessage process the message
	protected int handlePreMessage(Message msg) {
		return 0;
	}

	/**
	 * Returns 2 for download messages and unknown codes; only a what of 210100 returns the result
	 * of disposeNotice for the Notice in msg.obj.
	 */
	protected int handleDownloadMessage(Message msg) {

		int ret = 2;

		switch (msg.what) {

		case MSG_DOWNLOAD_MAX:
			int max = (Integer) msg.obj;
			downloadProgress.setMax(max);
			downloadProgress.setVisibility(ProgressBar.VISIBLE);
			break;
		case MSG_DOWNLOAD_PROGRESS:
			int progres = (Integer) msg.obj;
			// The text is built from the lengths held in updateVersion, while the bar uses the
			// progress value carried by the message.
			bottomButton.setText(AppUtils.formatProgress(updateVersion.mCompleteLength, updateVersion.mTotalLength));
			downloadProgress.setVisibility(ProgressBar.VISIBLE);
			downloadProgress.setProgress(progres);
			break;
		case MSG_DOWNLOAD_COMPLETE: {

			DataUpdateVersion versionInfo = (DataUpdateVersion) msg.obj;
			// setUpdateVersion ignores a version whose app type differs from this card's, but
			// fileReady is set and the install starts either way.
			fileReady = true;

			setUpdateVersion(versionInfo);

			downloadProgress.setVisibility(ProgressBar.INVISIBLE);

			FragmentVersionDetail.installApk((Activity)context, versionInfo.mFileName,versionInfo.mAppType, 10101);

			break;
		}
		case MSG_DOWNLOAD_FAILED:
			bottomButton.setText(R.string.download_fail_sdcard_unmounted);
			downloadProgress.setVisibility(ProgressBar.INVISIBLE);
			break;
		case MSG_DOWNLOAD_ERROR:
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(R.string.download_fail);
			downloadProgress.setProgress(0);
			downloadProgress.setVisibility(ProgressBar.INVISIBLE);
			break;
		case 210100:

			Notice notice = (Notice) msg.obj;
			ret = disposeNotice(notice);

			break;
		default:
			break;
		}

		return ret;
	}
	
	/**
	 * The app type byte becomes "0x" plus the upper-cased hex text, the same form compared against
	 * mAppType in the version lists.
	 */
	private void initUpdateVersion(){
		String appTypeStr = "0x" + Util.byteToHexString(this.appType).toUpperCase();

		updateVersion.mAppType = appTypeStr;

		// The loop has no break, so if several entries match, the last one wins.
		for (DataUpdateVersion versionInfo : MainApplication.getVersionList()) {
			if (appTypeStr
					.equalsIgnoreCase(versionInfo.mAppType)) {
				updateVersion = versionInfo;
			}
		}		

		// On a pad the pad list is scanned second, so a pad entry overrides a phone entry and
		// marks the card as a pad plugin for sendVersionNotice.
		if (isPad) {
			for (DataUpdateVersion versionInfo : MainApplication.getPadVersionList()) {
				if (appTypeStr
						.equalsIgnoreCase(versionInfo.mAppType)) {
					updateVersion = versionInfo;
					isPadPlugin = true;
				}
			}
		}		

		// Here updateVersion is passed to itself, so the app-type check in setUpdateVersion passes
		// and only the button and bar are refreshed.
		setUpdateVersion(updateVersion);

	}

	/**
	 * Protected factory; the handler is handed to ViewBase, and handleDownloadMessage treats what
	 * 210100 messages as notices for dispatchNotice.
	 */
	protected ViewBase createViewBase() {
		return new ViewBase(handler);
	}

	/**
	 * Only initUpdateVersion sets this; when both it and isPad are true, sendVersionNotice sends
	 * 73908 instead of 73901.
	 */
	private boolean isPadPlugin = false;

	@Override
	public DataUpdateVersion getUpdateVersion() {
		return updateVersion;
	}
	
	

	@Override
	public void setUpdateVersion(DataUpdateVersion version) {

		if (version == null)
			return;


		// A version for another plugin is ignored, so a shared download result cannot overwrite
		// this card's state.
		if (!version.mAppType.equals(this.updateVersion.mAppType))
			return;

		updateVersion = version;
		updateVersion.save(version);
		updateVersion.isInstalled = false;

		String s = FragmentVersionDetail.getButtonText(context, updateVersion,
				true);

		bottomButton.setText(s);

		// The state checks run in order and the first match wins; a state matching none of them
		// keeps the text from getButtonText.
		if (updateVersion.isUnStarted()) {
			downloadProgress.setVisibility(ProgressBar.INVISIBLE);
			bottomButton.setText(R.string.download_plugin);
		} else if (updateVersion.isFinished()) {
			downloadProgress.setVisibility(ProgressBar.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(R.string.click_install);
		} else if (updateVersion.isLoading()) {
			downloadProgress.setVisibility(ProgressBar.VISIBLE);
			bottomButton.setText(AppUtils.formatProgress(updateVersion.mCompleteLength,
					updateVersion.mTotalLength));
			downloadProgress.setMax(updateVersion.mTotalLength);
			downloadProgress.setProgress(updateVersion.mCompleteLength);
		} else if (updateVersion.isError()) {
			downloadProgress.setVisibility(ProgressBar.INVISIBLE);
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setText(R.string.download_fail);
		}
	}

	/**
	 * Inflates the card and caches its views; the whole bottom area, not just the button text,
	 * receives the click.
	 */
	private LinearLayout createCardLayout(Context context) {
		LinearLayout cardView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.card_loading, null);

		cardView.findViewById(R.id.card_default_relative)
				.setBackgroundResource(R.drawable.card_bg_loading);

		deviceNameView = (TextView) cardView.findViewById(R.id.device_name);
		descriptionView = (TextView) cardView.findViewById(R.id.description);

		LinearLayout bottom = (LinearLayout) cardView
				.findViewById(R.id.bottom_area);
		bottomButton = (TextView) cardView.findViewById(R.id.bottom_btn);

		bottom.setOnClickListener(this);

		downloadProgress = (ProgressBar) cardView
				.findViewById(R.id.download_progress);

		deviceNameView.setText(deviceName);
		descriptionView.setText(R.string.do_not_install);
		descriptionView.setTypeface(CardType.getTypeface(MainApplication.getInstance()
				.getResources()
				.getString(R.string.do_not_install)));

		// The listener is read at click time, so setOnLongClickListener may be called after the
		// card is built; with none set the long click is not consumed.
		cardView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return longClickListener != null ? longClickListener
						.onLongClick(v) : false;
			}
		});

		return cardView;
	}

	/**
	 * Replaces the card's layout params on each call, so the card fills a FrameLayout parent.
	 */
	public LinearLayout fillParentLayout() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		cardView.setLayoutParams(layoutParams);

		return cardView;

	}

	@Override
	public void setOnLongClickListener(CardBase.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_area:
			// In pad layout a tap only opens the version detail fragment in the left pane and
			// selects menu item 3; the download flow below runs only in the other layout.
			if (MainApplication.isPadLayout()) {
				if (context instanceof ActivityPadMain) {
					ActivityPadMain activity = (ActivityPadMain) context;
					FragmentVersionDetail isFragment = new FragmentVersionDetail();
					Bundle b = new Bundle();
					b.putParcelable("versionInfo", updateVersion);
					b.putBoolean("left", true);
					isFragment.setArguments(b);
					activity.replaceFragment(
							R.id.left,
							isFragment,
							"ActivityPadMain",
							"ActivityPadMain");
					activity.getLeftMenu()
							.selectItemByIndex(3);
				}
			} else {

				// Order matters: a ready file installs at once, and only otherwise is network
				// state checked before requesting version data.
				if (fileReady) {
					FragmentVersionDetail.installApk((Activity)context, updateVersion.mFileName,
							updateVersion.mAppType, 10101);
				} else if (CheckIsNetConnected.isConnected(context)) {

					if (CheckIsNetConnected.getConnectivity().isMobile()) {
						// The dialog is created once and reused, so its confirm listener is
						// attached only once; confirming sends the same request as the non-mobile
						// path.
						if (confirmDialog == null) {
							confirmDialog = new ConfirmDialog(
									context,
									deviceName,
									context.getString(
											R.string.tip_3g_download_plugin,
											"1.75M"));

							confirmDialog
									.setOnConfirmListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											sendVersionNotice();

											if (confirmDialog.isShowing()) {
												confirmDialog.dismiss();
											}
										}
									});
						}

						if (!confirmDialog.isShowing())
							confirmDialog.show();

					} else {
						sendVersionNotice();
					}
				} else {
					showToastRes(R.string.retry_after_net_connect);
				}

			}
			break;
		}
	}

	/**
	 * Chooses the request from the stored version: with mVersion 0 or less it asks for a list
	 * (73909 on a pad, 73900 otherwise) with no payload; else it asks for this version (73908 for
	 * a pad plugin, 73901 otherwise) carrying updateVersion. 15000 is passed as delayMillis.
	 */
	final void sendVersionNotice() {
		if (updateVersion.mVersion <= 0) {
			
			if (isPad) {
				postNotice(new Notice(	2, 
												3,
												73909, 
												(short) 40,
												null), 
										15000L);
			} else {
			
			postNotice(new Notice(	2, 
											3,
											73900, 
											(short) 40,
											null),
									15000L);
			}
				
		} else {
			if (isPad && isPadPlugin) {
				postNotice(new Notice(	2, 
												3,
												73908, 
												(short) 40,
												updateVersion), 
										15000L);
			} else { 
			
			postNotice(new Notice(	2, 
											3,
											73901, 
											(short) 40,
											updateVersion), 
									15000L);
			}
					
		}
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastRes(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Looks for the file named by the URL's last path part in the download directory; returns its
	 * absolute path, or null when the URL is null or the file is absent.
	 */
	private String findDownloadedFile(String url) {
		if (url == null)
			return null;

		String filename = FragmentVersionDetail.getFileName(url);
		String dir = AppUtils.getDownloadDir();

		File file = new File(dir + "/" + filename);

		if (file.exists())
			return file.getAbsolutePath();

		return null;

	}

	/**
	 * Only 73901 and 73908 return 0; every other id, including 73900 and 73909, returns 2.
	 */
	@Override
	public int dispatchNotice(Notice msg) {

		switch (msg.mId) {

		case 73900:

			// Replies whose status is not 3 are ignored.
			if (msg.mStatus != 3) {
				break;
			}

			if (msg.mResult == 0)
			{
				if (msg.mType == 40) {
					if (msg.mData != null) {

						Map<String, Boolean> padVersionMap = new HashMap<>();
						boolean padBlFlag = false;
						boolean isAppTypeFindFlag = false;
						// On a pad, a pad list entry with this app type is requested as 73908
						// first and noted in the map, so the phone loop below does not send 73901
						// for it as well.
						if (MainApplication.isPad()) {
							for (DataUpdateVersion data : MainApplication
									.getPadVersionList()) {

								if (data.mAppType == null) {
									continue;
								}

								if (data.mAppType
										.equalsIgnoreCase(updateVersion.mAppType)) {
									padBlFlag = true;
									padVersionMap.put(data.mAppType, true);
									postNotice(
											new Notice(
													2,
													3,
													73908,
													(short) 40,
													data),
											15000L);

									break;
								}
							}
						}

						// The reply list replaces the application's version list before this
						// card's entry is looked up in it.
						ArrayList<DataUpdateVersion> versionInfoList = (ArrayList<DataUpdateVersion>) msg.mData;

						MainApplication
								.setVersionList(versionInfoList);

						for (DataUpdateVersion versionInfo : versionInfoList) {
							if (versionInfo.mAppType == null) {
								continue;
							}

							if (versionInfo.mAppType
									.equalsIgnoreCase(updateVersion.mAppType)) {

								isAppTypeFindFlag = true;

								this.updateVersion = versionInfo;

								// Versions already requested through the pad list are not requested again
								Boolean b = padVersionMap.get(versionInfo.mAppType);
								if (b == null || !b) {
									postNotice(
											new Notice(
													2,
													3,
													73901,
													(short) 40,
													this.updateVersion),
											15000L);
								}
								break;
							}
						}

						// The no-update toast appears only when neither the pad list nor the reply
						// list has this app type.
						if (!isAppTypeFindFlag && !padBlFlag) {
							Toast.makeText(context,
									R.string.download_noupdate_version,
									Toast.LENGTH_SHORT).show();
						}

					} else {
						// A successful reply with no data clears the loaded flag and shows the
						// same toast as result 40.
						MainApplication
								.setVersionListLoaded(false);
						Toast.makeText(context, 2131493449,
								Toast.LENGTH_SHORT).show();
					}

				}
			} else {
				// Result codes other than 40, 5, 94, -1 and 42 are ignored without a toast.
				if (msg.mResult == 40) {
					MainApplication
							.setVersionListLoaded(false);
					Toast.makeText(context, 2131493449,
							Toast.LENGTH_SHORT).show();
				} else if (msg.mResult == 5
						|| msg.mResult == 94) {


					MainApplication
							.setVersionListLoaded(false);
					Toast.makeText(context, R.string.msg_system_exit_abnormal,
							Toast.LENGTH_SHORT).show();
				} else if (msg.mResult == -1) {
					if (msg.mData != null) {
						DataVersionInfo errorInfo = (DataVersionInfo) msg.mData;
						showToast(context.getResources().getString(
								R.string.get_info_failed)
								+ ":" + errorInfo.mErrorMsg);
					}
				} else if (msg.mResult == 42) {
					showToastRes(R.string.download_failed_internal_error);
				}
			}

			break;


		case 73901:

			if (msg.mStatus == 3) {

				if (msg.mResult == 0) {

					ArrayList<DataUpdateVersion> versionInfoList = MainApplication
							.getPadVersionList();

					versionInfo = (DataVersionInfo) msg.mData;


					// On a pad, plugins from the pad list are handled by the pad request
					if (isPad) {
						// Returning 2 here leaves versionReceived unchanged, so such a reply does
						// not count as the first one.
						for (DataUpdateVersion data : versionInfoList) {
							if (versionInfo.mAppType
									.equalsIgnoreCase(data.mAppType)) {
								HelperLog.debug(
										"CardNone",
										"Pad recevied plugin url(phone),appType"
												+ " = "
												+ data.mAppType);
								return 2;
							}
						}
					}

					// The stored file name is replaced on every reply and becomes null when the
					// URL has no matching file on disk.
					this.updateVersion.mFileName = findDownloadedFile(versionInfo.mUrl);


					// For example, the reply to the request from the constructor only shows "click
					// install" if the file exists; the reply to a request from a tap goes on to
					// checkInstalledFile and may download.
					if (!versionReceived) {
						if (!TextUtils.isEmpty(this.updateVersion.mFileName)) {
							File file = new File(this.updateVersion.mFileName);

							if (file.exists()) {
								fileReady = true;

								bottomButton.setText(R.string.click_install);

							}
						}
					} else {

						checkInstalledFile();
					}
				} else if (msg.mResult == -1) {
					if (msg.mData != null) {
						DataVersionInfo errorInfo = (DataVersionInfo) msg.mData;
						showToast(context.getResources().getString(
								R.string.get_info_failed)
								+ ":" + errorInfo.mErrorMsg);
					}
				}
			}

			// Set even when the status or result was not a success, so any later reply takes the
			// download path.
			versionReceived = true;

			return 0;


		// Same handling as 73901 but without the pad-list check; an error reply shows no toast.
		case 73908:

			if (msg.mStatus == 3) {

				if (msg.mResult == 0) {

					versionInfo = (DataVersionInfo) msg.mData;

					this.updateVersion.mFileName = findDownloadedFile(versionInfo.mUrl);

					if (!versionReceived) {
						if (!TextUtils.isEmpty(this.updateVersion.mFileName)) {
							File file = new File(this.updateVersion.mFileName);

							if (file.exists()) {
								fileReady = true;

								bottomButton.setText(R.string.click_install);

							}
						}
					} else {

						checkInstalledFile();
					}
				} else if (msg.mResult == -1) {
					if (msg.mData != null) {
						DataVersionInfo errorInfo = (DataVersionInfo) msg.mData;
					}
				}
			}

			versionReceived = true;

			return 0;


		case 73909:

			if (msg.mStatus != 3) {
				break;
			}

			// The phone list request is sent as soon as status is 3, before the result is checked,
			// so it goes out even when the pad list request failed.
			Notice noticeVersion = new Notice(2, 3, 73900, (short) 40, null);
			postNotice(noticeVersion, 15000L);
			HelperLog.debug("CardNone",
					"received ID_GET_VERSION_LIST_PAD,send  noticeVersion -> ",
					noticeVersion);

			if (msg.mResult == 0) {
				if (msg.mType == 40) {
					if (msg.mData != null) {
						MainApplication
								.setVersionInfoRemotePad((ArrayList<DataUpdateVersion>) msg.mData);
					} else {
						MainApplication
								.setVersionListLoaded(false);
						Toast.makeText(context, 2131493449,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (msg.mResult == 40) {
				MainApplication
						.setVersionListLoaded(false);
				Toast.makeText(context, 2131493449,
						Toast.LENGTH_SHORT).show();
			} else if (msg.mResult == 5
					|| msg.mResult == 94) {
				MainApplication
						.setVersionListLoaded(false);
				Toast.makeText(context, R.string.msg_system_exit_abnormal,
						Toast.LENGTH_SHORT).show();
			} else if (msg.mResult == -1) {
				if (msg.mData != null) {
					DataVersionInfo errorInfo = (DataVersionInfo) msg.mData;
					showToast(context.getResources().getString(
							R.string.get_info_failed)
							+ ":" + errorInfo.mErrorMsg);
				}
			} else if (msg.mResult == 42) {
				showToastRes(R.string.download_failed_internal_error);
			}

			// Returns 2 whatever the result.
			return 2;



		}
		return 2;
	}

	/**
	 * Does nothing for an installed version; otherwise a missing or unnamed file starts a
	 * download, and an existing file only marks the card ready.
	 */
	private void checkInstalledFile() {

		if (!updateVersion.isInstalled()) {


			if (!TextUtils.isEmpty(updateVersion.mFileName)) {
				File file = new File(updateVersion.mFileName);
				if (!file.exists()) {
					startDownloadIfNeeded();
				} else {
					fileReady = true;
					bottomButton.setText(R.string.click_install);
				}
			} else {
				startDownloadIfNeeded();
			}

		}
	}

	/**
	 * A download starts only from the unstarted or error state; a loading version does nothing, so
	 * repeated taps do not start a second task.
	 */
	private void startDownloadIfNeeded() {

		if (updateVersion.isUnStarted() || updateVersion.isError()) {
			if (versionInfo.mAppType != null && versionInfo.mUrl != null) {
				startDownloadTask();
			} else {
				showToast(context.getResources().getString(
						R.string.get_info_failed));
			}
		} else if (updateVersion.isFinished()) {

			fileReady = true;

			setUpdateVersion(updateVersion);

		}

	}

	/**
	 * Returns the text after the last slash: "a/b/c.apk" gives "c.apk", and "a/b/" gives "b"
	 * because split drops trailing empty strings; a URL of only slashes yields an empty array and
	 * null.
	 */
	public static String getFileName(String url)
	{

		String[] arr = url.split("/");
		if (arr.length > 0) {
			return arr[arr.length - 1];
		}

		return null;
	}

	/**
	 * The file lookup and network work run on an AsyncTask thread; all view updates are sent back
	 * through the handler as messages.
	 */
	private void startDownloadTask() {
		final Context context = this.context;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String filename = getFileName(versionInfo.mUrl);
				final File file = new File(AppUtils.getDownloadDir() + "/"
						+ filename);
				// The target path is stored before the check, so isDownloaded and the installer
				// see where the file lives.
				updateVersion.mFileName = file.getAbsolutePath();

				// An already downloaded file is reported as complete by broadcast, with both
				// lengths set to the file size, instead of being downloaded again.
				if (ApkInstallHelper.isDownloaded(
						context, updateVersion)) {
					updateVersion.mTotalLength = (int) file
							.length();
					updateVersion.mCompleteLength = updateVersion.mTotalLength;

					Intent intent = new Intent(
							"download.recevice.complete");
					Bundle bundle = new Bundle();
					bundle.putParcelable("versionInfo",
							updateVersion);
					intent.putExtra("versionInfo", bundle);
					context.sendBroadcast(intent);

				} else {

					// Each listener callback maps to one MSG_DOWNLOAD code, with the value or
					// DataUpdateVersion in Message.obj.
					AppUtils
							.download(versionInfo.mUrl,
									context, updateVersion, new AppUtils.DownloadListener() {
										@Override
										public void onProgressMax(int max) {
											Message m = Message.obtain();
											m.what = MSG_DOWNLOAD_MAX;
											m.obj = max;
											handler.sendMessage(m);
										}

										@Override
										public void onProgressUpdate(
												int progress) {
											Message m = Message.obtain();
											m.what = MSG_DOWNLOAD_PROGRESS;
											m.obj = progress;

											handler.sendMessage(m);
										}

										@Override
										public void onDownloadComplete(
												DataUpdateVersion ver) {
											Message m = Message.obtain();
											m.what = MSG_DOWNLOAD_COMPLETE;
											m.obj = ver;

											handler.sendMessage(m);
										}

										@Override
										public void onDownloadFailed() {
											handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
										}
									});

				}

				return null;
			}
		}.execute();
	}

	/**
	 * Messages from outside take the same path as the handler, but without the context check or
	 * the handlePreMessage hook.
	 */
	@Override
	public int onMessage(Message msg) {
		return handleDownloadMessage(msg);
	}

	/**
	 * A null or empty device name leaves the label as it is; the result is 0 in both cases.
	 */
	@Override
	public int updateDevice(DataDevice data) {

		String name = data.mDeivceName;
		if (name == null || name.isEmpty())
			return 0;

		TextView deviceName = (TextView) cardView
				.findViewById(R.id.device_name);
		deviceName.setText(name);

		return 0;
	}

	/**
	 * Must be the last call on the card: postNotice uses viewBase, and the handler drops messages
	 * once context is null.
	 */
	@Override
	public void release() {
		viewBase.onDestroy();
		viewBase = null;
		context = null;
	}

	@Override
	public int postNotice(Notice notice) {
		return viewBase.postNotice(notice);
	}

	@Override
	public int postNotice(Notice msg, long delayMillis) {
		return viewBase.postNotice(msg, delayMillis);
	}

	/**
	 * Any exception thrown while dispatching is printed and reported as 17 instead of reaching the
	 * handler.
	 */
	@Override
	public int disposeNotice(Notice notice) {
		int ret;

		try {
			ret = dispatchNotice(notice);
		} catch (Exception e) {
			e.printStackTrace();
			ret = 17;
		}

		return ret;
	}

}
