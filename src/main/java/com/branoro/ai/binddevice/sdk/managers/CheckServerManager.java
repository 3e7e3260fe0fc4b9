/*
 * Starts a server reachability check: checkServerValid rejects a null callback through
 * Utils.notNull, then runs a CheckServerValidTask that reports the outcome to that callback;
 * construction and release only log.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

public class CheckServerManager implements ICheckServerManager {
	private static final String TAG = "CheckServerManager";

	public CheckServerManager() {
		LogUtil.i(TAG, "create ");
	}

	@Override
	public void release() {
		LogUtil.i(TAG, "release ");
	}

	@Override
	public void checkServerValid(BindCallBack<Void> callBack) {
		Utils.notNull(callBack, "checkServerValid : BindCallBack");
		new CheckServerValidTask(this, callBack).execute();
	}
}
