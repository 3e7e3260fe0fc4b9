/*
 * Keeps a device count read from MainApplication.getDevicesSize() and notifies observers each time
 * it is reloaded. Content observers on the device, home and home-group-device tables schedule a
 * reload on a dedicated HandlerThread. Bursts of changes are collapsed into one reload.
 * initDevicesSize instead reloads at once on the caller's thread.
 */
package com.branoro.ai.appliances.datas.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.branoro.ai.appliances.content.TableDevice;
import com.branoro.ai.appliances.content.TableHome;
import com.branoro.ai.appliances.content.TableHomeGroupDevice;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.Observable;

public class DevicesManager extends Observable {
	private static DevicesManager sInstance;

	private int deviceSize = 0;

	private DevicesManager() {
		// The field initializer for mHandlerThread runs before this body, and the thread must be
		// started before getLooper can return its looper.
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message paramMessage) {
				syncGetDevicesSize();
				return true;
			}
		});
	}

	public static DevicesManager getInstance() {
		if (sInstance == null) {
			sInstance = new DevicesManager();
		}
		return sInstance;
	}

	private HandlerThread mHandlerThread = new HandlerThread("HandlerThread_" + getClass().getSimpleName());
	private Handler mHandler;

	public void registerObserver(final Context context) {
		ContentObserver deviceDataObserver = new DeviceDataObserver();
		if (context != null) {
			context.getContentResolver().registerContentObserver(TableDevice.URI_TABLE_DEVICE, true, deviceDataObserver);
			context.getContentResolver().registerContentObserver(TableHome.URI_TABLE_HOME, true, deviceDataObserver);
			context.getContentResolver().registerContentObserver(TableHomeGroupDevice.URI_TABLE_HOME_GROUP_DEVICE, true, deviceDataObserver);
		}
	}

	public void initDevicesSize() {
		syncGetDevicesSize();
	}

	private void syncGetDevicesSize() {
		deviceSize = MainApplication.getDevicesSize();
		setChanged();
		// When a table change triggers the reload, observers are called on the background
		// HandlerThread, not the caller's thread.
		notifyObservers();
	}

	public int getDeviceSize() {
		return this.deviceSize;
	}

	class DeviceDataObserver extends ContentObserver {

		DeviceDataObserver() {
			// new Handler() binds to the looper of the thread that calls registerObserver, so
			// onChange is delivered on that thread, which must have a looper.
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Dropping any pending message 0 and reposting it debounces changes: three changes 100
			// ms apart lead to one reload 400 ms after the last.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 400);
		}

	}

}
