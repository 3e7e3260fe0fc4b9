/*
 * Android broadcast receiver for JPush intents that forwards push data as bytes to a static set of
 * IReceiver listeners. Registration ids, on arrival or after a connection change, are sent as
 * TOKEN_PREFIX plus the id; notifications whose extra JSON starts with a message field are sent as
 * that field's text. updateToken separately initialises JPush and saves the current registration
 * id in the token_id config. Listeners must be added with addReceiver before intents arrive, or
 * dispatch finds none.
 */
package com.branoro.ai.appliances.remotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

// 接收Push消息并提供设置Push Token接口，根据Push Token获值赋值给PropertyManager token_id
public class ChannelPush extends BroadcastReceiver implements IResult {
	private static final String TAG = "JPush";
	public static final String TOKEN_PREFIX = "ChannelPush get token = ";

	/**
	 * Static, so all instances share the same listeners; the HashSet drops duplicates and has no
	 * locking.
	 */
	private static HashSet<IReceiver> receivers = new HashSet<IReceiver>();

	public static int updateToken() {
		JPushInterface.setDebugMode(true);
		
		JPushInterface.init(MainApplication.getInstance().getApplicationContext());
		String newToken = JPushInterface.getRegistrationID(MainApplication.getInstance().getApplicationContext());
		String oldToken = PropertyManager.getConfig("token_id");
		// The id is stored only when longer than 6 characters and different from the saved one, so
		// a short or unchanged id leaves token_id as it is.
		if (6 < newToken.length() && !newToken.equals(oldToken)) {
			PropertyManager.setConfig("token_id", newToken);
		}
		return 0;
	}

	/**
	 * Returns 0 when added and 1 when the listener was already present.
	 */
	public static int addReceiver(IReceiver receiver) {
		if (receivers.add(receiver))
			return 0;
		return 1;
	}

	/**
	 * Returns 0 when removed and 1 when it was not registered.
	 */
	public static int removeReceiver(IReceiver receiver) {
		if (receivers.remove(receiver))
			return 0;
		return 1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		HelperLog.info(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		// Registration and connection-change intents both end in onTokenReceived; only
		// notification arrivals reach onPushMessage, and the other actions are just logged.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			onTokenReceived(regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			HelperLog.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			HelperLog.info(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			HelperLog.info(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			onPushMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			HelperLog.info(TAG, "[MyReceiver] 用户点击打开了通知");

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			HelperLog.info(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			HelperLog.debug(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			// The id is read again from JPush rather than from the intent, so listeners get the
			// token after every connection change.
			String regId = JPushInterface.getRegistrationID(MainApplication.getInstance().getApplicationContext());
			onTokenReceived(regId);

		} else {
			HelperLog.info(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	public void onTokenReceived(String token) {
		try {
			HelperLog.info(TAG, "[MyReceiver] 接收token : " + token);
			// For example the id abc123 becomes the bytes of ChannelPush get token = abc123 in the
			// platform default charset.
			String tokenPush = TOKEN_PREFIX + token;
			byte[] data = tokenPush.getBytes();
			dispatch(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and the connection state as a boolean; every other
		// extra is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	public boolean onPushMessage(Context context, Bundle bundle) {
		try {
			String msg = bundle.getString(JPushInterface.EXTRA_EXTRA);
			HelperLog.verbose(TAG, "onPushMsg 收到一条Push消息：\n", msg);
			// Parsing runs before the prefix check, so anything that does not parse as a JSON
			// object throws and is only printed. For example {"message":"on"} dispatches the bytes
			// of on, other JSON is ignored, and the method always returns false.
			JSONObject obj = (JSONObject) new JSONTokener(msg).nextValue();
			if (msg.startsWith("{\"message\":")) {
				String message = obj.getString("message");
				dispatch(message.getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public int dispatch(byte[] buffer) {
		try {
			HelperLog.verbose(TAG, "onReceive", "receive： " + new String(buffer, "UTF-8"));
			// Returns -1 with no listeners, 0 when at least one non-null listener ran, 2 when all
			// entries were null, and 1 if a listener throws, which also skips the rest.
			if (null == receivers || receivers.size() <= 0) {
				return -1;
			}
			
			HelperLog.verbose(TAG, "onReceive", "mReceivers size : " + receivers.size());
			boolean success = false;
			Iterator<IReceiver> iter = receivers.iterator();
			while (iter.hasNext()) {
				IReceiver iReceiver = iter.next();
				if (null != iReceiver) {
					HelperLog.verbose(TAG, "onReceive", "iReceiver : " + iReceiver.getClass().getName());
					iReceiver.onReceive(buffer);
					success = true;
				}
			}
			return success ? 0 : 2;
		} catch (Exception e) {
			e.printStackTrace();
			HelperLog.log(TAG, "onReceive", 1, "exception :" + e);
		}
		return 1;
	}

}
