/*
 * A settings screen with a persisted switch for diagnostic logging, entries for the account and
 * about screens, and a logout entry. The switch state is read from PropertyManager when the screen
 * opens and written back on every toggle. Both paths drive the static HelperLog flags, and the
 * toggle also drives the SDK log switch and the logcat capture. The logout entry is shown only
 * while an account is logged in. Confirming logout broadcasts a refresh, empties the
 * update_card_data preference and closes the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.LogcatFileManager;
import com.branoro.ai.appliances.models.ModelAccountManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.NotifyDialog;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.UMEvent;
import com.branoro.ai.appliances.utilitys.UiUtils;
import com.branoro.ai.appliances.views.UpdateDialog;
import com.branoro.msmartsdk.openapi.MSmartSDK;

public class ActivitySetting extends ActivityMBase implements View.OnClickListener{
	private static final String TAG = "ActivitySetting";

	private ToggleButton mBtnLogSwtich;
	
	private String mVersion;
	private String mUserId;
	private Context mContext;
	private String mUserName;
	private ConfirmDialog mLogoutDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		mUserId = getIntent().getStringExtra("userId");
		mUserName = getIntent().getStringExtra("userName");
		initView();
		// 日志保存开关
        initLogSwitch();
	}

	private void initLogSwitch() {
		mBtnLogSwtich = (ToggleButton) findViewById(R.id.switch_log);
		// On open, an enabled setting restarts file logging only when the SD card is available;
		// this path leaves the SDK log switch and logcat capture untouched.
		if(PropertyManager.getLogEnable(this)) {
			mBtnLogSwtich.setChecked(true);
			if(HelperLog.isSDCardAvaible()) {
				HelperLog.SAVE_TO_FILE = true;
				HelperLog.startWriterThread();
			}
		} else {
			mBtnLogSwtich.setChecked(false);
		}
		// The listener is attached after setChecked, so restoring the saved state does not fire
		// it.
		mBtnLogSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning the switch off disables SDK logging, persists false, stops the writer,
				// turns file saving off, sets the level to ERROR and stops logcat capture.
				if(!isChecked) {
					MSmartSDK.getInstance().enableLog(false);
					PropertyManager.setLogEnable(ActivitySetting.this, false);
					HelperLog.i(TAG, "stop logging");
					HelperLog.stopWriteLogs();
					HelperLog.SAVE_TO_FILE = false;
					HelperLog.DEFAULT_LOG_LEVEL = Log.ERROR;
					LogcatFileManager.getInstance().stopLogcatManager();
				} else {
					MSmartSDK.getInstance().enableLog(true);
					PropertyManager.setLogEnable(ActivitySetting.this, true);
					HelperLog.DEFAULT_LOG_LEVEL = Log.INFO;
					String warnMsg;
					// Without an SD card, logging stays on at INFO but nothing is written to file,
					// and the dialog shows the no-SD-card error instead of the log path.
					if(!HelperLog.isSDCardAvaible()) {
		            	warnMsg = getString(R.string.error_no_sdcard);
		            	HelperLog.SAVE_TO_FILE = false;
		            	HelperLog.stopWriteLogs();
		            } else {
		            	HelperLog.startWriterThread();
		            	HelperLog.SAVE_TO_FILE = true;
		            	HelperLog.i(TAG, "start logging");
		            	warnMsg = getString(R.string.warn_log) + HelperLog.getLogPath();
		            	LogcatFileManager.getInstance().startLogcatManager(getApplicationContext());
		            }
	            	
	            	// The notice dialog is shown on every switch-on, whichever branch chose its
	            	// text.
	            	NotifyDialog dlg = new NotifyDialog(ActivitySetting.this, getString(R.string.save_log), warnMsg);
	            	dlg.showDialog();
				}
			}
			
		});
	} 

	public void itemClick(View view){
		switch (view.getId()) {
		case R.id.setting_account:{
    		// 已登录进入账号安全页面，否则进入登录页面
    		if(MainApplication.isAccountLogined()) {
    			UMEvent.onEvent(this, "left_ver_setting_click", "account");
        		Intent intent = new Intent(this, ActivityAccountSecurity.class);
        		startActivity(intent);
    		} else {
    			Intent intent = new Intent(this, ActivityLogin.class);
        		startActivity(intent);
    		}
			break;
		}
		case R.id.setting_about:
			UMEvent.onEvent(this, "about_midea_click");
			startActivity(new Intent(this,ActivityAbout.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-evaluated on every resume, so the logout entry appears after returning from a login
		// and disappears after logging out.
		findViewById(R.id.tv_quit).setVisibility(MainApplication.isAccountLogined() ? View.VISIBLE : View.GONE);
	}
	/**
	 * 初始化界面控件
	 */
	private void initView(){
		mTVLogtout = (TextView) findViewById(R.id.tv_quit);
		mTVLogtout.setOnClickListener(this);
		
		// The version text depends on whether MainApplication reports an update.
		if (!MainApplication.getUpdate()) {
			mVersion = getResources().getString(R.string.default_version_info);
		} else {
			mVersion = getResources().getString(R.string.have_version_info);
		}
	}

    private TextView mTVLogtout;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_quit://退出
			UiUtils.showAlertTips(this, getString(R.string.quit), 
					getString(R.string.confirm_logout),
					getString(R.string.cancel),
					3, new UpdateDialog.CardMoreDialogCallback() {

						@Override
						public void onDialogCallback(int backType,boolean notTip) {
							 // Only callback type 1 starts the logout; any other type leaves the
							 // user logged in.
							 switch (backType) {
				                case 1: {
				                	ModelAccountManager.getInstance().logout(new ModelCallback() {
										
										@Override
										public void onStart() {
										}
										
										@Override
										public void onFinish(ModelData data) {
											// After a successful logout, the screen sends the type
											// 5 broadcast that also follows login in the
											// registration screen, empties the update_card_data
											// preference, then closes.
											Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
											intent.putExtra("type", 5);
											sendBroadcast(intent);
											SharedPreferencesUtils.setParam(ActivitySetting.this, "update_card_data", "");
									    	Toast.makeText(ActivitySetting.this, R.string.quit, Toast.LENGTH_SHORT).show();
											finish();
										}
										
										@Override
										public void onError(int errorcode, String errorMsg) {
											// On failure the screen stays open and shows the
											// returned error text as it is.
											Toast.makeText(ActivitySetting.this, errorMsg, Toast.LENGTH_SHORT).show();
										}
									});
				                	break;
				                }
				                default:
				                	break;
                            }	
						}
					});
			break;
		default:
			break;
		}
	}

	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    } 
}
