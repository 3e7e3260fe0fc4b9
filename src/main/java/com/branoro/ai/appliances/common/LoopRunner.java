/*
 * Runs an Android message loop on the thread that calls process(): it prepares a Looper and blocks
 * in Looper.loop() until that looper quits, then clears mHandler and calls over().
 */
package com.branoro.ai.appliances.common;

import android.os.Handler;
import android.os.Looper;

import com.branoro.ai.appliances.utility.HelperLog;

public class LoopRunner extends Runner {

	//=======
	//members
	//=======
	private static final String TAG = "LoopRunner";
	
	public Handler mHandler = null;

	//========
	//client
	//========
	//construction
	public LoopRunner(Handler handler) {
		// The handler is stored before start() is called, so it is already set for anything
		// start() triggers.
		mHandler = handler;
		
		start();
	}
	
	//toString for member cascade
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("LoopRunner<")
			.append("mHandler:").append(mHandler)
			.append(super.toString())
			.append(">");
		return buffer.toString();
	}
	
	//=======
	//process
	//=======
	protected int process() {
		Looper.prepare();
		HelperLog.log(TAG, "process", "loop" + mHandler);
		Looper.loop();
		mHandler = null;
		HelperLog.log(TAG, "process", "loop end" + mHandler);

		over();
		
		return 0;
	}
}
