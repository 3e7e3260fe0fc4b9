/*
 * Static helpers that show and dismiss the app's dialogs and toasts: an update or alert dialog,
 * two loading dialogs and a progress dialog. Each dialog is held in a static field shared by all
 * callers, so a later call can close what an earlier one opened. timeHandler closes each loading
 * dialog 12 seconds after it is shown, using a delayed message that carries the dialog itself. The
 * cached getters reuse a dialog only while it was built for the same context. The dismiss methods
 * and showProgress cast the context to Activity and check isFinishing before touching a window.
 */
package com.branoro.ai.appliances.utilitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.views.LoadingDialog;
import com.branoro.ai.appliances.views.UpdateDialog;
import com.branoro.msmartsdk.middleware.plugin.CardWebView;

import java.lang.reflect.Field;

public class UiUtils {

	/**
	 * Holds the dialog from the latest showLoadingDialog call. Every call builds a new one, and
	 * dismissLoadingDialog closes only this latest dialog.
	 */
	private static LoadingDialog loadingDialog;
	/**
	 * Shared with getLoadingDialog, which returns it and may replace it. showSingleLoadingDialog
	 * and dismissSignleLoadingDialog act on whatever this field holds.
	 */
	private static LoadingDialog loadingSingleDialog;
	/**
	 * Shared by showUpdateTips, both showAlertTips overloads and getUpdateDialog, so any of them
	 * replaces the dialog the others created.
	 */
	private static UpdateDialog updateDialog;
	/**
	 * Set by getProgressDialog and showProgress, and closed by dimissProgress.
	 */
	private static ProgressDialog pd;

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * that thread must have a Looper. msg.obj is the dialog to close. It is dismissed only if it
     * is still showing, so a dialog the user or code already closed is left alone.
     */
    static Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingDialog ld = (LoadingDialog) msg.obj;
            if (ld != null && ld.isShowing()) {
                ld.dismiss();
            }
        }
    };

	/**
	 * The delay is in milliseconds. 12000 ms gives the 12 s timeout used with sendMessageDelayed
	 * for every loading dialog.
	 */
	private static final int LOADING_TIME = 12000;// 12s超时，自动dismiss

	/**
	 * 显示更新提示 对话框
	 * 
	 * @param context
	 */
	public static void showUpdateTips(final Context context,
			String versionName, String newFeature) {
		// The installed app's version code makes the preference key specific to one version. For
		// example, code 42 gives the key "db_update42", so a "do not remind" choice covers only
		// that version.
		final int versionCode = UpdateUtil.getVersionCode(context);
		updateDialog = null;
		updateDialog = new UpdateDialog(context);
        updateDialog.setValue(versionName, newFeature, "", 4,
                new UpdateDialog.CardMoreDialogCallback() {

                    @Override
                    public void onDialogCallback(int type, boolean isNottip) {
                        // The flag is stored before the switch, so it is saved whichever button
                        // produced the callback.
                        SharedPreferencesUtils.setParam(context,
                                "db_update" + versionCode,
                                isNottip);
                        switch (type) {
                        // Only type 1 opens the update screen. Every other type only stores the
                        // flag.
                        case 1:
                            // update
                            context.startActivity(MangerFrgamentActivity
                                    .actionToUpdateFrgament(context));
                            break;
                        default:
                            break;
                        }

                    }
                });
        updateDialog.show();
	}

	/**
	 * Any dialog still showing in updateDialog is closed before a new one is built for this
	 * context, so at most one dialog is shown through this field. The type and callback pass
	 * unchanged to UpdateDialog. Any Throwable is swallowed, so the caller continues without a
	 * dialog.
	 */
	public static void showAlertTips(final Context context, String title,
			String info, String btn, int type,
			UpdateDialog.CardMoreDialogCallback cb) {
        try {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            updateDialog = new UpdateDialog(context);
            updateDialog.setValue(title, info, btn, type,
                    cb);
            updateDialog.show();
        } catch (Throwable t) {
        }
	}
	
	public static void showToast(Context context,String toast){
	    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
	

	/**
	 * Works like the overload above, but uses the fixed type 5 and a callback that ignores every
	 * result.
	 */
	public static void showAlertTips(final Context context, String title,
			String info, String btn) {
        try {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                updateDialog = null;
            }
            updateDialog = new UpdateDialog(context);
            updateDialog.setValue(title, info, btn, 5,
                    new UpdateDialog.CardMoreDialogCallback() {

                        @Override
                        public void onDialogCallback(int type, boolean isNottip) {

                        }
                    });
            updateDialog.show();
        } catch (Throwable t) {
        }
	}

	public static UpdateDialog getUpdateDialog(Context context) {
		// Reused while the context stays the same; another context gets a new one bound to it.
		synchronized (context) {
			// Dialog.getContext returns the theme wrapper the dialog puts around the context it
			// was given. Unwrapping it lets the dialog's base context be compared by identity with
			// the caller's context.
			if (updateDialog == null || ((ContextWrapper) updateDialog.getContext()).getBaseContext() != context)
				updateDialog = new UpdateDialog(context);
		}
		return updateDialog;
	}

	public static void showShortToast(Context context, String text) {
        try {
            // For an Activity, the toast is skipped once the activity is finishing. Any other
            // context always shows it.
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
        }
	}

	public static void showSingleLoadingDialog(Context context) {
        try {
            // getLoadingDialog returns the same cached instance on every call from the same
            // context. Timeouts posted by earlier shows are not removed, so one of them can close
            // this showing before its full 12 s.
            if (loadingSingleDialog != null && loadingSingleDialog.isShowing()) {
                loadingSingleDialog.dismiss();
            }
            loadingSingleDialog = getLoadingDialog(context);
            loadingSingleDialog.show();
            // Each show posts its own delayed message carrying the dialog. When the message fires,
            // the handler closes that dialog only if it is still showing.
            Message msg = new Message();
            msg.obj = loadingSingleDialog;
            timeHandler.sendMessageDelayed(msg, LOADING_TIME);
        } catch (Throwable t) {
        }
	}


	/**
	 * Each call builds a fresh dialog. A timeout still pending for the previous dialog therefore
	 * holds that old object and cannot close the new one. Unlike the tip overload, there is no
	 * try/catch here, so a failure while showing reaches the caller.
	 */
	public static void showLoadingDialog(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        Message msg = new Message();
        msg.obj = loadingDialog;
        timeHandler.sendMessageDelayed(msg, LOADING_TIME);
	}

	public static void showLoadingDialog(Context context, String tip) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setTip(tip);
            loadingDialog.show();
            Message msg = new Message();
            msg.obj = loadingDialog;
            timeHandler.sendMessageDelayed(msg, LOADING_TIME);
        } catch (Throwable t) {
        }
	}


	/**
	 * The cast to Activity sits inside the try. A non-Activity context therefore throws and is
	 * swallowed, and nothing is dismissed.
	 */
	public static void dismissSignleLoadingDialog(Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                if (loadingSingleDialog != null
                        && loadingSingleDialog.isShowing()) {
                    loadingSingleDialog.dismiss();
                }
            }
        } catch (Throwable t) {
        }
	}

	public static void dismissLoadingDialog(Context context) {
        try {
            if (!((Activity) context).isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Throwable t) {
        }
	}

	public static LoadingDialog getLoadingDialog(Context context) {
		// The check and the creation run under a lock on the caller's context, so two threads
		// passing the same context do not both build a dialog. Calls with different contexts do
		// not exclude each other.
		synchronized (context) {
			if (loadingSingleDialog == null || ((ContextWrapper) loadingSingleDialog.getContext()).getBaseContext() != context)
				loadingSingleDialog = new LoadingDialog(context);
		}
		return loadingSingleDialog;
	}

	public static ProgressDialog getProgressDialog(Context context) {
		// pd is checked once without the lock to skip locking when it already fits. It is checked
		// again inside the lock because another thread holding the same lock may have replaced it
		// in between.
		if (pd == null || ((ContextWrapper) pd.getContext()).getBaseContext() != context) {
			synchronized (context) {
				if (pd == null || ((ContextWrapper) pd.getContext()).getBaseContext() != context) {
					// Kept in pd for every later caller with the same context; another context (a
					// later Activity) gets a new dialog bound to it.
					pd = new ProgressDialog(context);
				}
			}
		}
		return pd;
	}

	/**
	 * Style, message and the outside-touch setting are reapplied on every call, so a dialog that
	 * is already showing just updates its text. The isShowing check keeps it from being shown
	 * twice. The cast has no catch, so the context must be an Activity.
	 */
	public static void showProgress(Context context, String msg) {
		pd = getProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCanceledOnTouchOutside(false);
		if (!((Activity) context).isFinishing()) {
			if (!pd.isShowing()) {
				pd.show();
			}
		}
	}

	/**
	 * Only the shared pd is closed, and only while the activity is not finishing. A non-Activity
	 * context makes the cast throw to the caller.
	 */
	public static void dimissProgress(Context context) {
		if (!((Activity) context).isFinishing()) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}

	}

	/**
	 * 通过反射设置Fragment中CardWebView的数据库路径与DOM存储
	 * 
	 * @param f
	 */
	public static void setWebViewSetting(Fragment f) {
		boolean usageWebView = true;
		if (usageWebView == false) {
			if (f == null) {
				Log.e("WebViewSetting",
						"setWebViewSetting failed  f=null");
			} else {
				Class<?> clazz = f.getClass();
				Field[] fds = clazz.getDeclaredFields();
				for (Field fd : fds) {
					try {
						if (fd.getType().equals(CardWebView.class)) {
							Log.d("WebViewSetting",
									"setWebViewSetting f2="
											+ f.getClass()
											+ " field=" + fd.getName()
											+ " field.class=" + fd.getType().getName());
                            fd.setAccessible(true);
							CardWebView view = (CardWebView) fd.get(f);
							WebSettings setting = view.getSettings();
                            Log.d("WebViewSetting",
                                    "setWebViewSetting f3="
                                            + setting.getDomStorageEnabled());
                            Log.d("WebViewSetting", "setWebViewSetting f4="
                                    + setting.getDatabasePath());
                            Log.d("WebViewSetting", "setWebViewSetting f5="
                                    + setting.getDatabaseEnabled());

                            setting.setDatabaseEnabled(true);
                            final String cuspath = FileUtils.CUSPATH;
                            setting.setDatabasePath(cuspath);
                            setting.setDomStorageEnabled(true);

                            Log.d("WebViewSetting", "setWebViewSetting f6="
                                    + setting.getDomStorageEnabled());
                            Log.d("WebViewSetting", "setWebViewSetting f7="
                                    + setting.getDatabasePath());
                            Log.d("WebViewSetting", "setWebViewSetting f8="
                                    + setting.getDatabaseEnabled());
                            Log.d("WebViewSetting", "setWebViewSetting f9="
                                    + cuspath);
                            Log.d("WebViewSetting", "setWebViewSetting finish");
                        }
					} catch (Throwable t) {
						Log.e("WebViewSetting",
								"setWebViewSetting failed", t);
					}
				}
			}
		}
	}
}
