/*
 * Hosts a five-tab main screen and a voice-control overlay over it. Tab taps from PageTab switch a
 * non-swipeable MainViewPager and call onSelected on the matching fragment; mCallCreate and
 * mCurrentTab carry the tab choice across recreation. A DeviceStateReceiver keeps listMap, the
 * shared list of configured devices, up to date with online flags and state data, and matches
 * device replies against control intents taken from speech recognition results. Every spoken reply
 * goes through startSpeek into speekHanler, which adds it to the chat list and queues it in
 * cacheSpeekList so synthesisListener.onComplete can play queued texts one after another. During
 * onCreate a background thread fills the prompts table and the device-type name map.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.ext.MideaImageLoader;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.adapter.ViewPagerAdapter;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.UserManager;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.fragments.FragmentCenter;
import com.branoro.ai.appliances.fragments.FragmentDevices;
import com.branoro.ai.appliances.fragments.FragmentInfos;
import com.branoro.ai.appliances.fragments.FragmentMall;
import com.branoro.ai.appliances.fragments.FragmentMore;
import com.branoro.ai.appliances.models.LogcatFileManager;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelVersionManager;
import com.branoro.ai.appliances.util.UMengShare;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PromptsDataBaseHelper;
import com.branoro.ai.appliances.utilitys.SharedPreferencesUtils;
import com.branoro.ai.appliances.utilitys.StringUtil;
import com.branoro.ai.appliances.views.MainViewPager;
import com.branoro.ai.appliances.views.RecordRelativeLayout;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.exception.RecognitionError;
import com.branoro.msmartssk.common.exception.SynthesisError;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;
import com.branoro.msmartssk.common.observer.DeviceStateReceiver;
import com.branoro.msmartssk.common.observer.StateFilter;
import com.branoro.msmartssk.mideavoice.utility.DeviceControlIntent;
import com.branoro.msmartssk.openapi.device.DeviceStateManager;
import com.branoro.msmartssk.openapi.voice.SpeechRecognizerManager;
import com.branoro.msmartssk.openapi.voice.SpeechSythesizerManager;
import com.branoro.view.PageTab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class ActivityMain extends ActivityMBase implements PageTab.OnTabSelectedListener, PageTab.OnTabReselectedListener {

	private final static String TAG = "RecordRelativeLayout";

	/**
	 * Message codes handled by speekHanler; RECODE_TIME_OUT is a delay in milliseconds, so
	 * recognition is cancelled 8000 ms (8 s) after startSpeekTimeout unless clearSpeekTimeout runs
	 * first.
	 */
	private final static int RECODE_SPEEK_MSG = 2;
	private final static int RECODE_TIME_OUT_MSG = 1;
	private static final int RECODE_SPEEK_NOLOGIN = 3;
	private final static int RECODE_TIME_OUT = 8000;

	private RelativeLayout mRecodeArea;
	/**
	 * Static and shared by every instance; onDestroy clears it only when it still belongs to this
	 * instance, so a newer instance's view is not dropped.
	 */
	public static ImageView fadeLayer;
	private MainViewPager mPager;
	private RecordAdapter mRecordAdapter;
	private RecordRelativeLayout mRecordView;
	private ListView mRecordListView;

	/**
	 * FIFO of texts to speak; index 0 is the text being spoken now, so it is removed only when its
	 * playback completes.
	 */
	private List<String> cacheSpeekList = new ArrayList<String>();
	/**
	 * True between gotoRecord and exitRecord; it gates spoken control replies, back handling and
	 * the cleanup in onDestroy.
	 */
	private boolean isRecord;
	private MediaPlayer mediaPlayer;
	private List<Fragment> fragments;
	private PageTab pageTab;
	private ViewPagerAdapter mAdapter;
	/**
	 * Installed on the synthesizer in gotoRecord; errors and speech starts are only logged.
	 */
	private MsmartSynthesisListener synthesisListener = new MsmartSynthesisListener() {
		@Override
		public void onError(SynthesisError synthesisError) {
			HelperLog.e(TAG, "播报onError:" + synthesisError.code + " " + synthesisError.msg);
		}

		@Override
		public void onBeginSpeech(Map<String, Object> map) {
			HelperLog.i(TAG, "MsmartSynthesisListener -> onBeginSpeech:" + map);
		}

		@Override
		public void onComplete() {
			// 取下，并播放下一个语音
			if (cacheSpeekList.size() > 0) {
				cacheSpeekList.remove(0);
				if (cacheSpeekList.size() > 0) {
					SpeechSythesizerManager.getInstance().startSpeaking(
							cacheSpeekList.get(0));
				}
			}
		}
	};
	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity, the
	 * main thread; all three message kinds are handled here in posting order.
	 */
	private Handler speekHanler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == RECODE_SPEEK_MSG) {

				String result = msg.obj.toString();
				addRecordStr(result, true);

				// Synthesis starts here only when nothing is queued; otherwise onComplete picks
				// the text up later. The add comes after the check, so the text being spoken stays
				// at index 0.
				if (cacheSpeekList.size() == 0) { // 若目前没有需要播放的，则直接播放
					SpeechSythesizerManager.getInstance().startSpeaking(result);
				}
				// 存入次序列
				cacheSpeekList.add(result);

			} else if (msg.what == RECODE_TIME_OUT_MSG) {
				// recode stop
				SpeechRecognizerManager.getInstance().cancel();
				startSpeek(getResources().getString(R.string.speek_tips_unkown));
				mRecordView.clearUi();
			} else if (msg.what == RECODE_SPEEK_NOLOGIN) {
				// Same cancel as the timeout path, but with the not-logged-in message and without
				// clearing the record view.
				SpeechRecognizerManager.getInstance().cancel();
				startSpeek(getResources().getString(R.string.speek_no_login));
			}

		}
	};

	/**
	 * Linear scan of listMap by deviceID; returns null when no entry matches. The name is built by
	 * string concatenation, so an entry with no name gives the text "null".
	 */
	public String getDeviceName(String deviceId) {
		List<Map<String, Object>> listMap = getListMap();
		if (listMap != null) {
			String deviceName = null;
			for (Map<String, Object> map : listMap) {
				if (map.get("deviceID").equals(deviceId)) {
					deviceName = ""+map.get("deviceName");
					break;
				}
			}
			return deviceName;
		}
		return null;
	}

	/**
	 * Arms the recognition timeout; onRecognizerResult, onError and onComplete each call
	 * clearSpeekTimeout, so the timeout fires only when none of them arrives in time.
	 */
	public void startSpeekTimeout() {
		speekHanler.sendEmptyMessageDelayed(RECODE_TIME_OUT_MSG, RECODE_TIME_OUT);
	}

	public void clearSpeekTimeout() {
		speekHanler.removeMessages(RECODE_TIME_OUT_MSG);
	}

	/**
	 * Posts instead of speaking directly, so the list update and synthesis run on the handler's
	 * thread in the order requested, whatever thread the caller is on.
	 */
	public void startSpeek(String result) {

		Message message = speekHanler.obtainMessage(RECODE_SPEEK_MSG);
		message.obj = result;
		message.sendToTarget();

	};


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

		HelperLog.i(TAG, "onNewIntent " + intent.getExtras() + " " + intent.getData());

        // A link in the new intent switches to tab 1 and hands the URL straight to the already
        // running FragmentInfos, unlike onCreate, which passes it as an argument bundle.
        if (intent.getData() != null){
            Uri uri = intent.getData();

			mCurrentTab = 1;
			pageTab.setCurrentItem(mCurrentTab);
			mPager.setCurrentItem(mCurrentTab);

            mFragmentInfos.loadExtUrl(uri.toString());
        }

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so the share helper is ready before any fragment or view is
		// built.
		UMengShare.getInstance().initShare(this);
		setContentView(R.layout.activity_main);

		// The push alias is the account id as text and is set only for positive ids; the callback
		// result is only logged.
		if (MainApplication.getAccountId() > 0) {
			// 注册别名
			JPushInterface.setAlias(MainApplication.getApplication().getApplicationContext(),
					Integer.toString(MainApplication.getAccountId()), new TagAliasCallback() {
						@Override
						public void gotResult(int responseCode, String alarmName, Set<String> tags) {
							HelperLog.i(TAG, "JPushInterface.setAlias："+responseCode+" "+alarmName+" "+tags);
						}
					});
		}
		
		// Makes the first onResume after creation skip the onSelected dispatch, since the
		// fragments are still being set up.
		mCallCreate = true;

		mRecodeArea = (RelativeLayout) findViewById(R.id.record);
		mPager = (MainViewPager) findViewById(R.id.pager);
		mRecordView = (RecordRelativeLayout) findViewById(R.id.rl_record);
		mRecordListView = (ListView) findViewById(R.id.listView);
		mRecordListView.setEmptyView(findViewById(R.id.record_empty));
		fadeLayer = (ImageView) findViewById(R.id.fade_layer);

		mRecordAdapter = new RecordAdapter(this);
		mRecordListView.setAdapter(mRecordAdapter);

		mFragmentMall = new FragmentMall();
		mFragmentMore = new FragmentMore();
		mFragmentDevices = new FragmentDevices();
		mFragmentInfos = new FragmentInfos();
		mFragmentCenter = new FragmentCenter();

		// TITLE, WEIGHT and ICONS are parallel arrays: entry i describes tab i, and this order
		// must match the fragments list in InitViewPager and the case numbers in onTabSelected.
		String[] TITLE = {
				getString(R.string.main_title_mall) ,
				getString(R.string.main_title_infos),
				getString(R.string.main_title_devices),
				getString(R.string.main_title_more),
				getString(R.string.main_title_personal)
		};

		// Relative widths passed to PageTab; the middle (devices) tab gets 192 against 132 for
		// each of the others.
		int[] WEIGHT = {132, 132, 192, 132, 132};

		int[] ICONS = {
				R.drawable.page_mall_selector,
				R.drawable.page_bbs_selector,
				R.drawable.page_devices_selector,
				R.drawable.page_more_selector,
				R.drawable.page_person_selector
		};


		pageTab = (PageTab) findViewById(R.id.tabs);
		pageTab.setOnTabSelectedListener(this);
		pageTab.setOnTabReselectedListener(this);

		ArrayList<PageTab.TabInfo> tabList = new ArrayList<PageTab.TabInfo>();
		PageTab.TabInfo tab;
		for (int i=0; i<TITLE.length; i++) {
			tab = new PageTab.TabInfo();
			tab.iconResId = ICONS[i];
			tab.title = TITLE[i];
			tab.weight = WEIGHT[i];
			// Only the middle tab gets a different tabType value.
			if (i == 2) {
				tab.tabType = 3;
			}
			tabList.add(tab);
		}

		pageTab.addTabs(tabList);

		// Saved state is read before InitViewPager so the pager opens on the restored tab; with no
		// saved value it falls back to tab 2.
		if (savedInstanceState != null) {
			mCallCreate = savedInstanceState.getBoolean("mCallCreate", false);
			mCurrentTab = savedInstanceState.getInt("mCurrentTab", 2);
			
			HelperLog.i(TAG, "=========="+"onCreate:"+mCallCreate+" "+mCurrentTab);
			
			pageTab.setCurrentItem(mCurrentTab);			
		}

		InitViewPager();

		//首页初始化时，请求接口获取可配的卡，并存于sp中
		initGetAllCardName();
		//监听小红点
		AppDataSize.getInstanse().addObserver(observable);

		// The database is opened here on the main thread but used and closed by the thread below;
		// the finally block closes it even when an insert throws.
		PromptsDataBaseHelper databaseHelper = new PromptsDataBaseHelper(this);
		database = databaseHelper.getReadableDatabase();

		// 在子线程中初始化提示语，避免阻塞界面
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// This also fills deviceTypeMap, so device-type lookups made before the thread
					// finishes find nothing.
					initIdentificationPrompts();
				} finally {
					database.close();
				}
			}
		}.start();

		// Registers the device-state receiver and starts loading the device list; the record UI
		// itself is only shown later by gotoRecord.
		initRecodeListener();

        // Launch with a link: it selects tab 1 and stores the URL in FragmentInfos' arguments
        // under "url", because the fragment has only just been constructed.
        if (getIntent().getData() != null){
            HelperLog.i(TAG, "onCreate " + getIntent().getExtras() + " " + getIntent().getData());

            Uri uri = getIntent().getData();

            mCurrentTab = 1;
            pageTab.setCurrentItem(mCurrentTab);
            mPager.setCurrentItem(mCurrentTab);

            Bundle data = new Bundle();
            data.putString("url", uri.toString());
            mFragmentInfos.setArguments(data);
        }

	}
	
	private boolean mCallCreate;
	/**
	 * Default tab is 2, the devices tab.
	 */
	private int mCurrentTab = 2;
	
	
	/**
	 * 
	 * 卸载注册的广播
	 * 
	 */
	@Override
	protected void onDestroy() {
		// Undoes what onCreate and initRecodeListener registered, leaves voice mode if it is
		// active, and releases the tip player.
		DeviceStateManager.getInstance().unRegisterStateReceiver(stateReceiver);
		AppDataSize.getInstanse().deleteObserver(observable);
		LogcatFileManager.getInstance().stopLogcatManager();
		if (isRecord) {
			exitRecord();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (fadeLayer != null && fadeLayer.getContext() == this) {
			fadeLayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 首页初始化刷新操作
	 */
	public void initGetAllCardName() {

        // Result text is saved under "card_name" only when it is non-empty; start and error are
        // ignored, so a failed call leaves the previously saved value in place.
        ModelVersionManager.getInstance().getAllCardName("0xFF", new ModelCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                String str = (String) data.data;
                HelperLog.i("ActivityMain", str);
                if (StringUtil.isNotEmpty(str))
                    SharedPreferencesUtils.setParam(getApplicationContext(), "card_name", str);

            }

            @Override
            public void onError(int errorcode, String errorMsg) {

            }
        });
    }

	private void InitViewPager() {

		// List order defines the page index of each fragment, matching the tab order built in
		// onCreate.
		fragments = new ArrayList<Fragment>();
		fragments.add(mFragmentMall);
		fragments.add(mFragmentInfos);
		fragments.add(mFragmentDevices);
		fragments.add(mFragmentMore);
		fragments.add(mFragmentCenter);

		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

		mPager.setAdapter(mAdapter);

		mPager.setAnimation(null);
		mPager.setCurrentItem(mCurrentTab);
		pageTab.setCurrentItem(mCurrentTab);
		// Swiping is disabled, so only tab selection changes the page.
		mPager.setPagingEnabled(false);
		// With five pages, every page is within the limit of the current one, so none is destroyed
		// when the user switches tabs.
		mPager.setOffscreenPageLimit(5);
	}

    @Override
    public void onTabSelected(int position) {
        // false jumps to the page without a scroll animation; the tab strip is set again so it
        // matches even when the call comes from code.
        mPager.setCurrentItem(position, false);
        pageTab.setCurrentItem(position);

        switch (position){
            case 0:
                mFragmentMall.onSelected();
                break;
            case 1:
                mFragmentInfos.onSelected();
                break;
            case 2:
                mFragmentDevices.onSelected();
                break;
            case 3:
                mFragmentMore.onSelected();
                break;
            case 4:
                mFragmentCenter.onSelected();
                // Resetting the size to 0 lets the observer below hide the red tip on tab 4,
                // because it shows the tip only when the size is above 0.
                AppDataSize.getInstanse().setMainSize(0);
                break;
            default:
                break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		// Skips exactly once after onCreate, then resets the flag so later resumes refresh the
		// fragment for mCurrentTab.
		if (mCallCreate) {
			mCallCreate = false;
			return;
		}
		
		switch (mCurrentTab){
			case 0:
				mFragmentMall.onSelected();
				break;
			case 1:
				mFragmentInfos.onSelected();
				break;
			case 2:
				mFragmentDevices.onSelected();
				break;
			case 3:
				mFragmentMore.onSelected();
				break;
			case 4:
				mFragmentCenter.onSelected();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		HelperLog.i(TAG, "=========="+"onSaveInstanceState:"+mCallCreate+" "+mCurrentTab);
		
		// Both values are read back in onCreate and in onRestoreInstanceState.
		outState.putBoolean("mCallCreate", mCallCreate);
		outState.putInt("mCurrentTab", mCurrentTab);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		mCallCreate = savedInstanceState.getBoolean("mCallCreate", false);
		// Default here is 0, while onCreate uses 2 for a missing key.
		mCurrentTab = savedInstanceState.getInt("mCurrentTab", 0);
		
		HelperLog.i(TAG, "=========="+"onRestoreInstanceState:"+mCallCreate+" "+mCurrentTab);
		
		super.onRestoreInstanceState(savedInstanceState);
		
		// Same one-shot skip as onResume, using the restored flag.
		if (mCallCreate) {
			mCallCreate = false;
			return;
		}
		
		switch (mCurrentTab){
			case 0:
				mFragmentMall.onSelected();
				break;
			case 1:
				mFragmentInfos.onSelected();
				break;
			case 2:
				mFragmentDevices.onSelected();
				break;
			case 3:
				mFragmentMore.onSelected();
				break;
			case 4:				
				mFragmentCenter.onSelected();
				break;
			default:
				break;
		}
	}


	@Override
	public void onTabReselected(int position) {
		
	}
	
	private FragmentMall mFragmentMall;
	private FragmentMore mFragmentMore;
	private FragmentDevices mFragmentDevices;
	private FragmentInfos mFragmentInfos;
	private FragmentCenter mFragmentCenter;
	
	/**
	 * Returns the live list, not a copy; callers see and change the same entries the state
	 * receiver updates.
	 */
	public List<Map<String, Object>> getListMap() {
		return listMap;
	}

	/**
	 * deviceID to deviceName, filled from the configured-device list and used to name devices in
	 * error messages.
	 */
	private Map<String,String> deviceNameMap = new HashMap<String,String>();

	public Map<String, String> getDeviceNameMap() {
		return deviceNameMap;
	}

	public Map<Byte, String> getDeviceTypeMap() {
		return deviceTypeMap;
	}

	/**
	 * Keys are device type codes cast to byte, so values above 0x7F are stored as negatives: 0xAC
	 * is stored as -84, and lookups must pass the same Byte value.
	 */
	private Map<Byte,String> deviceTypeMap = new HashMap<Byte,String>();

	/** 监听mainSize的观察者 */
	private Observer observable = new Observer() {

		@Override
		public void update(Observable observable, Object data) {
			// The red tip on tab 4 shows only when an account is logged in and the main size is
			// positive; every other case hides it.
			if (MainApplication.isAccountLogined() && AppDataSize.getInstanse().getMainSize()>0) {
				pageTab.setRedTipStatus(4,true);
			}else{
				pageTab.setRedTipStatus(4,false);
			}
		}
	};
	/**
	 * One map per device, keyed by "deviceID", "deviceName", "isOnline", "data" and, after
	 * gotoRecord, "isCurrent".
	 */
	private List <Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();


	/**
	 * Control intents waiting for a device reply; buildSpeechText removes an intent once its reply
	 * arrives, and some error codes clear the whole list.
	 */
	private List<DeviceControlIntent> mDevControlIntentList = new ArrayList<DeviceControlIntent>();
	/**
	 * Becomes true on the first positive volume level after resetSay; it chooses between the
	 * "unknown" and "nothing said" tips on recognition failure.
	 */
	private boolean say = false;
	/**
	 * Set when a control command arrives while logged out, so the error that may follow does not
	 * speak a second message after the no-login one.
	 */
	private boolean isControLogined = false;
	/** 设备运行状态监听器 */
	private DeviceStateReceiver stateReceiver = new DeviceStateReceiver() {

		@Override
		public void onReceive(String action,Map<String, Object> map) {
			// Stores the latest state data on the matching listMap entry, then tries to turn the
			// state into a spoken reply.
			if (action.equals("action.device.running.state")) {// 获取运行状态
				DataDeviceState state = (DataDeviceState) map.get("state");
				HelperLog.i(TAG,"onReceive:state:"+state);


				if (listMap != null && !listMap.isEmpty()){
					for (Map<String, Object> maps : listMap) {
						if (maps.get("deviceID").equals(map.get("key"))) {
							HelperLog.i(TAG,"获取到设备UR控制包："+map+" state:"+(state!=null?state.getDataType():"state-type=null"));
							maps.put("data", map.get("data"));
							break;
						}
					}
				}
				buildSpeechText(state);
			}else if (action.equals("action.device.error.state")) {// 错误
				String errorStr = "code:"+map.get("errorCode")+","+"msg:"+map.get("errorMsg");
				HelperLog.e(TAG, "设备错误："+errorStr);

				// Errors are handled only while control intents are pending; for the two codes
				// below a system row is added and all pending intents are dropped, and other codes
				// are only logged.
				if (!mDevControlIntentList.isEmpty()){

					int code = (Integer) map.get("errorCode");
					String devId = (String) map.get("deviceId");
					// With no deviceId the name is the empty string; an id missing from
					// deviceNameMap gives null, which String.format prints as "null".
					String devName = devId!=null?getDeviceNameMap().get(devId):"";

					if (code == 4032) {
						addRecordStr(String.format(getString(R.string.speek_error_message_send_timeout),devName),true);
						mDevControlIntentList.clear();
					} else if (code == 1009) {
						addRecordStr(String.format(getString(R.string.speek_error_device_exception),devName),true);
						mDevControlIntentList.clear();
					}
				}

			}else if (action.equals("action.device.online.state")) {
				// Every online-state event is broadcast with type 8, the status code as
				// "data_index" and the device map under "hashmap", before the local list is
				// updated.
				int statusCode = (Integer) map.get("statusCode");
				Map<String, Object> deviceMap = (Map<String, Object>) map.get("deviceMap");

				// 定义意图
				Intent intent = new Intent("com.branoro.ai.appliances.fragments.sendcard");
				//广播状态码
				intent.putExtra("type",8);
				//状态码，在线，离线，等。
				intent.putExtra("data_index",statusCode);
				// 封装map
				Bundle bundle = new Bundle();
				bundle.putSerializable("hashmap", (Serializable)deviceMap);
				intent.putExtras(bundle);
				// 发送动态广播
				sendBroadcast(intent);

				// Status 6000 sets isOnline true on the existing entry, or appends deviceMap when
				// the device is new, then requests its state so a running-state event follows.
				if (statusCode == 6000) {
					if (listContains(deviceMap.get("deviceID")+"")){
						for (Map<String, Object> maps : listMap) {
							if (maps.get("deviceID").equals(deviceMap.get("deviceID"))) {
								maps.put("isOnline", true);
								break;
							}
						}
					}else
						listMap.add(deviceMap);
					deviceMap.put("isOnline", true);
					HelperLog.i(TAG,"开始获取设备UR控制包："+deviceMap.toString());
					DeviceStateManager.getInstance().getStates(deviceMap);

				}else if (statusCode == 6001) {
					HelperLog.i(TAG,"设备离线回调："+deviceMap.toString());
					if (listContains(deviceMap.get("deviceID")+"")){
						for (Map<String, Object> maps : listMap) {
							if (maps.get("deviceID").equals(deviceMap.get("deviceID"))) {
								maps.put("isOnline", false);
								break;
							}
						}
					}
				}

			}

		}
	};

	/**
	 * 判断list中是否已含有相关deviceId的对象
	 */
	public boolean listContains(String deviceId) {
		boolean contains = false;
		if (listMap != null && !listMap.isEmpty()){
			for (Map<String, Object> maps : listMap) {
				if (maps.get("deviceID").equals(deviceId)) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	public void initRecordConfigDevices() {

		// The list is emptied first and refilled only in the async callback, so until the callback
		// runs, and when logged out, listMap stays empty.
		listMap.clear();

		if (MainApplication.isAccountLogined()) {//若用户已登录，则尝是否有上次登录的信息

			// Fills the head image URL from the stored user record when none is set, so user rows
			// in the chat list can show a photo.
			if (TextUtils.isEmpty(MainApplication.getUserHeadImageUrl())){
				//设置需要显示的头像
				DataUser user = UserManager.getUserInfo(MainApplication.getUserId_2());
				if (user != null)
					MainApplication.setUserHeadImageUrl(user.mHeadImageUrl);
			}

			HelperLog.i(TAG, "获取已配置家电列表 getAllDevices:getConfiguredDeviceList:---------");
			MSmartSDK.getInstance().getDeviceManager().getConfiguredDeviceList(new MSmartListListener() {

				@Override
				public void onComplete(List<Map<String, Object>> maps) {
					HelperLog.i(TAG, "getConfiguredDeviceList-----:" + maps);
					if (maps != null && !maps.isEmpty()) {
						for (Map<String, Object> map : maps) {
							// Each device's name is recorded even when it is already listed;
							// String.valueOf below accepts isOnline stored either as a Boolean or
							// as text.
							deviceNameMap.put(map.get("deviceID")+"",map.get("deviceName")+"");
							if (!listContains(map.get("deviceID") + "")){
								listMap.add(map);
							}
							if (String.valueOf(map.get("isOnline")).equals("true")) {
								DeviceStateManager.getInstance().getStates(map);
							}
						}

					}
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					HelperLog.i(TAG, "getConfiguredDeviceList---------:error:" + errorCode + errorMsg);
				}
			});
		}
	}

	/**
	 * Chat list of the voice overlay; MIDEA rows are system replies on the left layout, USER rows
	 * are recognized speech on the right layout with the user's photo.
	 */
	private class RecordAdapter extends BaseAdapter {
		public static final int MIDEA = 0;
		public static final int USER = 1;
		private LayoutInflater inflater;

		private List<RecordMsg> data = new ArrayList<RecordMsg>();

		public RecordAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		/**
		 * Each add appends and refreshes the list at once, so rows appear in call order.
		 */
		public void addMideaMsg(String rec) {
			data.add(new RecordMsg(MIDEA, rec));
			notifyDataSetChanged();
		}

		public void addUserMsg(String rec) {
			data.add(new RecordMsg(USER, rec));
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return data.get(position).type;
		}

		/**
		 * Picks the left or right row layout by the entry's type and fills its text; only user
		 * rows load the head image.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == MIDEA) {
				convertView = inflater.inflate(R.layout.record_list_item_left, null);
			} else
				convertView = inflater
						.inflate(R.layout.record_list_item_right, null);

			TextView textView = (TextView) convertView.findViewById(R.id.user_text);
			textView.setText(data.get(position).msg);

			if (getItemViewType(position) == USER) {

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.user_photo);
				MideaImageLoader.getInstanse(ActivityMain.this).setImageSrc(
						imageView, MainApplication.getUserHeadImageUrl());
			}

			return convertView;
		}

		public void clear() {
			data.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * type holds RecordAdapter.MIDEA or RecordAdapter.USER.
	 */
	class RecordMsg {

		int type;
		String msg;

		RecordMsg(int type, String msg) {
			this.type = type;
			this.msg = msg;
		}

	}

	private void initRecodeListener() {
		// Tip sound player reused by playTip and released in onDestroy.
		mediaPlayer = MediaPlayer.create(this, R.raw.play);

		//录音相关设备异常监听
		StateFilter stateFilter = new StateFilter();
		stateFilter.addAction("action.device.error.state"); // 错误
		stateFilter.addAction("action.device.online.state"); // 在线 离线
		stateFilter.addAction("action.device.running.state"); //状态
		stateFilter.addAction("action.device.faultInfo.state");

		// The receiver is registered before initRecordConfigDevices requests device states, so
		// state replies triggered by that call reach it.
		DeviceStateManager.getInstance().registerStateReceiver(stateReceiver,stateFilter);

		initRecordConfigDevices();
	}

	/**
	 * Shows the overlay with an empty chat, installs both listeners, then creates the recognizer
	 * and synthesizer; exitRecord destroys them again.
	 */
	public void gotoRecord() {
		// 进入录音界面 初始化 对应监听器
		isRecord = true;
		mRecodeArea.setVisibility(View.VISIBLE);
		mRecordAdapter.clear();

		HelperLog.i(TAG, "gotoRecord 语音资源初始化。");
		// 在相关曲调起的界面初始化语音相关资源
		SpeechRecognizerManager.getInstance().setRecognizerListener(recognizerListener);
		SpeechSythesizerManager.getInstance().setSynthesisListener(synthesisListener);

		SpeechRecognizerManager.getInstance().createRecognizer(this);
		SpeechSythesizerManager.getInstance().createSynthesizer(this);

		String currentDeviceId = mFragmentDevices.getCurrentDeviceId();

		// Marks each device entry as current or not by comparing with the devices tab's selected
		// id; nothing is marked when either the list or the id is empty.
		if (listMap!= null && !listMap.isEmpty() && !TextUtils.isEmpty(currentDeviceId))
		for(Map<String, Object> m:listMap){
			m.put("isCurrent", m.get("deviceID").equals(currentDeviceId));
		}

	}

	public void resetSay (){
		say = false;
	}

	private MsmartRecognizerListener recognizerListener = new MsmartRecognizerListener() {
		/**
		 * 音量变化，同步到波形显示
		 */
		@Override
		public void onRmsChanged(float rms) {
			// Volume is scaled by 1000 for the wave view, e.g. 0.042 becomes 42. The first
			// positive level sets say and hides the tip; say then stays true until resetSay.
			mRecordView.setWaveValue((int)(rms*1000));
			if (!say) {
				say = rms >0;
				if (say)mRecordView.setTip(false);
			}
		}

		/**
		 * 完整回调结果，一次识别只返回一次
		 */
		@Override
		public void onRecognizerResult(Map<String, Object> map) {
			// Clears the no-login flag and the timeout, then shows the recognized text as a user
			// row.
			isControLogined = false;
			clearSpeekTimeout();

			String plainText = (String) map.get("plainText");
			String domain = (String) map.get("domain");
			Object data = map.get("data");
			HelperLog.i(TAG, "onRecognizerResult:domain:" + domain + " 文本plainText：" + plainText + " data:"+data);
			addRecordStr(plainText);

			if ("house.device.control".equals(domain)) {// 若为设备控制相关
				// Control needs a login; otherwise the no-login message is spoken and the flag
				// stops onError from speaking again.
				if (!MainApplication.isAccountLogined()) {
					startSpeek(getResources().getString(R.string.speek_no_login));
					isControLogined = true;
					mRecordView.clearUi();
					return;
				}

				// Intents that already carry tempState are answered at once from that state and
				// removed; the rest are queued to wait for the device's reply. Example: of two
				// intents, one with tempState, one is spoken now and one is queued.
				List<DeviceControlIntent> dataIntentList = (List<DeviceControlIntent>) data;
				if (dataIntentList != null) {
					Iterator<DeviceControlIntent> iterator = dataIntentList.iterator();
					while (iterator.hasNext()) {
						DeviceControlIntent intent = iterator.next();
						if (intent.tempState != null) {
							startSpeek(intent.deviceName+ DataUtil.getStateText(intent.funcIds,intent.tempState));
							iterator.remove();
						}
					}
					mDevControlIntentList.addAll(dataIntentList);
				}
			} else if ("house.device.query".equalsIgnoreCase(domain)) {
                // Query and common results are spoken from the result data's text.
                if (data!= null) {
                    startSpeek(data.toString());
                }
			} else if("common".equalsIgnoreCase(domain)){
                if (data!= null) {
                    startSpeek(data.toString());
                }
            }
			mRecordView.clearUi();
		}

		@Override
		public void onError(RecognitionError recognitionError) {
			HelperLog.i(TAG,"onError:"+recognitionError.code+" "+recognitionError.msg+" deviceId:"+recognitionError.deviceId+
							" deviceType:"+recognitionError.deviceType);
			clearSpeekTimeout();
			mRecordView.clearUi();
			// Every error resets the UI, but speech is skipped when the no-login prompt was
			// already given for this round.
			if (!isControLogined) {

				if(recognitionError.code  == ExCode.ERROR_RECOGNITION_FAILED ||
						recognitionError.code  == ExCode.ERROR_RECOGNITION_TIMEOUT) {
					// Failure or timeout speaks "unknown" when any voice level was heard, else the
					// "nothing said" tip.
					String unkown = getString(say ? R.string.speek_tips_unkown : R.string.speek_tips_nosay);
					startSpeek(unkown);
				}else if (recognitionError.code  == ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE) {  //设备类型不存在
					// Device types 0x00 and -1 give no spoken message.
					if (recognitionError.deviceType != 0x00 && recognitionError.deviceType != -1){
						String types = getDeviceTypeMap().get(recognitionError.deviceType);
						String msg = String.format(getString(R.string.speek_tips_unkown_device),types);
						startSpeek(msg);
					}
				} else if (recognitionError.code == ExCode.RECOGNITION_SUCCESS_DEVICE_OFFLINE) {  //设备不在线
					String deviceName = getDeviceNameMap().get(recognitionError.deviceId);
					String msg = String.format(getString(R.string.speek_tips_device_offline),deviceName);
					startSpeek(msg);
				} else if (recognitionError.code == ExCode.ERROR_RECOGNITION_UNVALID_PARAMS && !TextUtils.isEmpty(recognitionError.deviceId)) { //设备状态有误
					String msg = String.format(getString(R.string.speek_tips_device_error), getDeviceName(recognitionError.deviceId));
					startSpeek(msg);
				}else if (recognitionError.code == ExCode.ERROR_UNSUPPORT_DEVICETYPE) {  //尚未支持该设备的语音控制
					String types = getDeviceTypeMap().get(recognitionError.deviceType);
					String msg = "尚未支持"+types+"的语音控制哦。";
					startSpeek(msg);
				} else if (recognitionError.code == ExCode.ERROR_RECOGNITION_COMMAND_ERROR) {  //语音指令有误
					String msg = "语音命令有误，不能这样操作设备，请重试。";
					startSpeek(msg);
				}else if(ExCode.ERROR_RECOGNITION_UNKOWN_OBJECT == recognitionError.code) {  //未说出设备名称
					String msg = "请说出您要控制的设备名称哦";
					startSpeek(msg);
				}else if(ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF == recognitionError.code) {  //设备停机
					String msg = String.format(getString(R.string.speek_tips_device_closed),getDeviceName(recognitionError.deviceId));
					startSpeek(msg);
				}else if(ExCode.ERROR_OPERATOR_TOO_FAST == recognitionError.code) {  //操作过快
					String msg = getResources().getString(R.string.speek_too_fast);
					startSpeek(msg);
				}else if(ExCode.ERROR_SEND_MESSAGE_FAILED == recognitionError.code) {  //发送设备超时
					String msg = String.format(getString(R.string.speek_error_message_send_timeout),getDeviceName(recognitionError.deviceId));
					startSpeek(msg);
				}else if(ExCode.ERROR_POWER_OFF_TO_POWER_OFF == recognitionError.code) { //设备关机
					String msg = String.format(getString(R.string.speek_tips_device_closed_off), getDeviceName(recognitionError.deviceId));
					startSpeek(msg);
				}else if(ExCode.ERROR_RECOGNIZER_FAILED == recognitionError.code){ //初始化错误
					String msg = getResources().getString(R.string.speek_init_error);
					startSpeek(msg);
				}else if (ExCode.ERROR_NO_NETWORK == recognitionError.code){
					String msg = getResources().getString(R.string.retry_after_net_connect);
					startSpeek(msg);
				}
			}
		}

		/**
		 * 语音识别完成
		 */
		@Override
		public void onComplete(Map<String, Object> map) {
			// Ends the round: clears the flag and the timeout, then resets the record view.
			isControLogined = false;
			clearSpeekTimeout();
			mRecordView.clearUi();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the login request returns, the device list is loaded again for the new account.
		if (requestCode == USER_FOR_LOGIN) {
			initRecordConfigDevices();
		}
	}

	/**
	 * 根据指令构建播报文本
	 */
	private void buildSpeechText(DataDeviceState state) {

		if (state != null){
			if(2 ==state.getDataType()){

				String text = null;
				String deviceId = state.getDeviceId();

				String deviceName = null;

				if (listMap!= null && !listMap.isEmpty()){
					for (Map<String, Object> m:listMap){
						if (m.get("deviceID").equals(deviceId)){
							deviceName = (String)m.get("deviceName");
							break;
						}
					}
				}

				DeviceControlIntent intent = DataUtil.getDevControlIntent(mDevControlIntentList,state.getDeviceId(), (short)state.getMessageId());
				if (intent != null) {

					text = deviceName+ DataUtil.getStateText(intent.funcIds, state);
					mDevControlIntentList.remove(intent);
				}

				HelperLog.i(TAG,"控制指令返回 ：" + text);

				// Speaks only in voice mode, after a type-10 broadcast with the device id. A
				// trailing full-width comma is cut, e.g. a text "X，" is spoken as "X".
				if (text != null && isRecord){				// 定义意图

					Intent intent1 = new Intent("com.branoro.ai.appliances.fragments.sendcard");
					intent1.putExtra("deviceID", state.getDeviceId());
					intent1.putExtra("type",10);
					// 发送动态广播
					sendBroadcast(intent1);
					if (text.endsWith("，")){
						text = text.substring(0, text.length()-1);
					}
					startSpeek(text);
				}
			}

		}
	}

	private void exitRecord() {
		// The queue is cleared before the synthesizer is destroyed, so no later onComplete starts
		// another queued text.
		cacheSpeekList.clear();
		isRecord = false;

		mRecordView.clearUi();
		mRecodeArea.setVisibility(View.INVISIBLE);

		HelperLog.i(TAG, "exitRecord 语音资源释放。");
		// 退出界面，将资源释放
		SpeechSythesizerManager.getInstance().destroy();
		SpeechRecognizerManager.getInstance().destroy();
	}

	public void playTip() {
		try {
			// A tip already playing is rewound, so each call starts the sound from the beginning;
			// exceptions, such as a null player after a failed create, are printed and ignored.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.seekTo(0);
			}
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The overload decides the row side: this one adds a user row.
	 */
	public void addRecordStr(final String rec) {
		mRecordAdapter.addUserMsg(rec);
	}

	/**
	 * This overload adds a system row on the left; the boolean only selects it.
	 */
	public void addRecordStr(final String rec, boolean sys) {
		mRecordAdapter.addMideaMsg(rec);
	}


	/**
	 * Takes a View so it fits a click-handler signature; it just leaves voice mode.
	 */
	public void closeRecord(View view) {
		exitRecord();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the voice overlay, then lets the mall or infos tab go back inside its
		// own page, and only then leaves the activity.
		if (isRecord){
			exitRecord();
		}else if (mPager.getCurrentItem() == 0 && mFragmentMall.canBack()){
			mFragmentMall.onBackPressed();
		}else if (mPager.getCurrentItem() == 1 && mFragmentInfos.canBack()){
			mFragmentInfos.onBackPressed();
		}else {
			super.onBackPressed();
		}
	}

	@Override
	public void catchPushMessage(DataPushObj dataPush) {
		super.catchPushMessage(dataPush);
	}

	/**
	 * 初始化操作提示语
	 */
	private void initIdentificationPrompts() {

		// Device types without a specific text share this default prompt.
		String defPrompt = getResources().getString(R.string.bind_device_identification_default_prompt);

		// Rows are keyed by a type code text and a subtype number; several types, such as 0xEA,
		// store one row per subtype.
		insterPrompt(database, "0xAC", 0, "空调插上插座通电的10分钟内(此时不必启动空调)，红外遥控器对准空调，连续按6次屏显键，当空调显示板显示“AP”字样或者扇形WIFI信号，表示空调进入配置模式");
		insterPrompt(database, "0xFA", 0, "在开机状态下，同时按下“摇头”和“模式”键5秒，当wifi灯快速闪烁，表示风扇进入配置模式");
		insterPrompt(database, "0xFC", 0, "型号NM：在上电10分钟内，按下“休眠”键5次，当听到“嘀”一声长鸣，表示净化器进入配置模式\n" +
				"其他型号：在上电10分钟内，长按“开关”键3秒，当听到“嘀”一声长鸣，表示净化器进入配置模式");
		insterPrompt(database, "0xA1", 0, "在插上插座通电的10分钟内，长按开关键3秒，当显示板显示“AP”，表示除湿器进入配置模式");
		insterPrompt(database, "0xFD", 0, "在插上插座通电的10分钟内，长按开关键3秒，当显示板显示“AP”，表示加湿器进入配置模式");
		insterPrompt(database, "0xFB", 0, defPrompt);
		insterPrompt(database, "0xFE", 0, defPrompt);
		insterPrompt(database, "0xCC", 0, defPrompt);
		insterPrompt(database, "0xB0", 0, "在开机状态下，同时按下“暂停/取消”和“1分”键，当显示版显示“01”，表示微波炉进入配置模式");
		insterPrompt(database, "0xB1", 0, "大烤箱(嵌入式烤箱)：在开机状态下，长按“暂停/取消”键，当听到“嘀”一声长鸣，表示大烤箱进入配置模式");
		insterPrompt(database, "0xB3", 0, defPrompt);
		insterPrompt(database, "0xB4", 0, "小烤箱(桌面式烤箱)：在开机状态下，同时按下“开始/取消”和“+”键，当听到“嘀”一声长鸣，表示小烤箱进入配置模式");
		insterPrompt(database, "0xB6", 0, defPrompt);
		insterPrompt(database, "0xB9", 0, defPrompt);
		insterPrompt(database, "0xCA", 0, "查看冰箱显示板是否已经“解锁”，如果已经解锁执行第二步。如果在锁定状态，则长按“锁定/解锁”按键3秒，即可解锁显示板\n"
				+ "1、长按“智能”按键5秒，直至显示板显示“AP”字样\n" + "2、长按“锁定/解锁”按键3秒，即可锁定显示板，锁定时冰箱进入配置模式");
		insterPrompt(database, "0xE1", 0, "在开机状态下，长按“自清洗”和“除菌”键3秒，当听到“嘀”一声长鸣，表示洗碗机进入配置模式");
		insterPrompt(database, "0xEA", 0, "同时按“WIFI按键 + 开始按键”一次");
		insterPrompt(database, "0xEA", 1, "同时按“WIFI按键 + 开始按键”一次");
        insterPrompt(database, "0xEA", 2, "同时按“WIFI按键 + 开始按键”一次");
		insterPrompt(database, "0xEA", 3, "同时按“WIFI按键 + 开始按键”一次");
        insterPrompt(database, "0xEA", 4, "同时按“WIFI按键 + 开始按键”一次");
        insterPrompt(database, "0xEA", 5, "同时按“WIFI按键 + 开始按键”一次");
		insterPrompt(database, "0xEA", 6, "同时按“WIFI按键 + 煮粥按键”一次");
        insterPrompt(database, "0xEB", 0, "同时按住“wifi按键+开始按键”");
        insterPrompt(database, "0xEB", 1, "同时按住“wifi按键+开始按键”");
        insterPrompt(database, "0xEC", 0, "同时按住“wifi按键+取消按键”");
        insterPrompt(database, "0xEC", 1, "同时按住“wifi按键+取消按键”");
        insterPrompt(database, "0xEF", 0, "同时按“WIFI按键 + 开始按键”一次");
        insterPrompt(database, "0xEF", 1, "同时按“WIFI按键 + 开始按键”一次");
        insterPrompt(database, "0xB2", 0, "在开机状态下，同时按下“消毒”和“口感”键，当听到“嘀”一声长鸣，表示蒸汽炉进入配置模式");
        insterPrompt(database, "0xB7", 0, defPrompt);
		insterPrompt(database, "0xED", 0, defPrompt);
		insterPrompt(database, "0xBA", 0, defPrompt);
		insterPrompt(database, "0xB5", 0, defPrompt);
		insterPrompt(database, "0xDB", 0, "在开机状态下，长按物联网按键（详细请参照家电使用手册）3秒，当听到“嘀”一声长鸣，表示洗衣机进入配置模式");
		insterPrompt(database, "0xDA", 0, "在开机状态下，长按物联网按键（详细请参照家电使用手册）3秒，当听到“嘀”一声长鸣，表示洗衣机进入配置模式");
		insterPrompt(database, "0xE2", 0, "在关机状态下，同时长按“预约”和“开关”键3秒，当听到“嘀”一声长鸣，表示热水器进入配置模式");
		insterPrompt(database, "0xE3", 0, "在关机状态下，同时长按“预约”和“开关”键3秒，当听到“嘀”一声长鸣，表示热水器进入配置模式");
		insterPrompt(database, "0xCD", 0, "在关机状态下，同时长按“预约”和“开关”键3秒，当听到“嘀”一声长鸣，表示热水器进入配置模式");
		insterPrompt(database, "0xB8", 0, defPrompt);
		insterPrompt(database, "0x10", 0, "在插上插座通电后长按开关键5秒，当wifi灯快速闪烁，表示插座进入配置模式");
		insterPrompt(database, "0x11", 0, defPrompt);
		insterPrompt(database, "0x13", 0, defPrompt);
		insterPrompt(database, "0x14", 0, defPrompt);
		insterPrompt(database, "0xE9", 0, "长按“取消按键”");
		insterPrompt(database, "0xE9", 1, "长按“取消按键”");

		// 设备类型编码与名称的对照表
		deviceTypeMap.put((byte) 0xAC, "空调");
		deviceTypeMap.put((byte) 0xFA, "风扇");
		deviceTypeMap.put((byte) 0xFC, "净化器");
		deviceTypeMap.put((byte) 0xA1, "除湿机");
		deviceTypeMap.put((byte) 0xFD, "加湿器");
		deviceTypeMap.put((byte) 0xFB, "取暖器");
		deviceTypeMap.put((byte) 0xFE, "空调扇");
		deviceTypeMap.put((byte) 0xCC, "中央空调");
		deviceTypeMap.put((byte) 0xB0, "微波炉");
		deviceTypeMap.put((byte) 0xB3, "消毒柜");
        deviceTypeMap.put((byte) 0xB1, "大烤箱");
        deviceTypeMap.put((byte) 0xB4, "小烤箱");
		deviceTypeMap.put((byte) 0xB6, "抽油烟机");
		deviceTypeMap.put((byte) 0xB9, "多头炉");
		deviceTypeMap.put((byte) 0xCA, "冰箱");
		deviceTypeMap.put((byte) 0xE1, "洗碗机");
		deviceTypeMap.put((byte) 0xEA, "电饭煲");
		deviceTypeMap.put((byte) 0xEB, "烹饪机");
		deviceTypeMap.put((byte) 0xEC, "压力锅");
		deviceTypeMap.put((byte) 0xEF, "豆浆机");
        deviceTypeMap.put((byte) 0xB2, "蒸汽炉");
		deviceTypeMap.put((byte) 0xB7, "燃气炉");
		deviceTypeMap.put((byte) 0xED, "净水机");
		deviceTypeMap.put((byte) 0xDB, "滚筒洗衣机");
        deviceTypeMap.put((byte) 0xDA, "波轮洗衣机");
		deviceTypeMap.put((byte) 0xE2, "热水器");
		deviceTypeMap.put((byte) 0xB8, "吸尘器");
		deviceTypeMap.put((byte) 0x10, "智能插座");
		deviceTypeMap.put((byte) 0x14, "智能窗帘");
		deviceTypeMap.put((byte) 0xDC, "干衣机");
		deviceTypeMap.put((byte) 0xE3, "燃气热水器");
		deviceTypeMap.put((byte) 0xCD, "空气能热水器");
		deviceTypeMap.put((byte) 0x13, "智能灯具");
		deviceTypeMap.put((byte) 0x12, "空气盒子");
		deviceTypeMap.put((byte) 0x11, "智能遥控器");
		deviceTypeMap.put((byte) 0x1B, "美的盒子");
	}

	private SQLiteDatabase database = null;

	private void insterPrompt(SQLiteDatabase database, String maintype, int subtype, String propmt) {

		// "insert or ignore" skips a row that would break a table constraint, so running this on
		// every launch keeps existing rows; values are bound, not spliced into the SQL.
		String sql = "insert or ignore into prompts(maintype, subtype, prompt) values(?, ?, ?)";
		database.execSQL(sql, new Object[]{maintype, subtype, propmt});
	}

	public void stopSpeeking() {
		// Stops playback and empties the queue only while speaking; if nothing is playing, queued
		// texts are left as they are.
		if (SpeechSythesizerManager.getInstance().isSpeaking()) {
			SpeechSythesizerManager.getInstance().stopSpeaking();
			cacheSpeekList.clear();
		}
	}

}
