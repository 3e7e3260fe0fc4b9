/*
 * Base fragment that forwards notices, timers, handler access, activity starts and fragment
 * transactions to its host activity, which must be an ActivityBase. Each forwarding helper casts
 * getActivity() inside a try block, so a detached fragment or a host of another type prints the
 * stack trace and returns a fixed default code instead of throwing. Incoming notices and messages
 * pass through the same three stages: a pre step, a handling step when the pre step returns 0, and
 * a dispatch step when the code so far is 2. Subclasses change behavior by overriding those stage
 * methods.
 */
package com.branoro.ai.appliances.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.IMessage;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.IPushManager;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.utility.HelperLog;
import com.umeng.analytics.MobclickAgent;

public abstract class FragmentBase extends Fragment implements INoticeExchanger, IMessage, IPushManager {
	private final static String TAG = "FragmentBase";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Starts page tracking in both analytics libraries, keyed by the concrete subclass's class
	 * name so each screen is counted on its own; onPause ends the same page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Returns null when the fragment is detached or the host is not an ActivityBase, because the
	 * exception is caught and printed.
	 */
	protected Handler getHandler() {
		Handler handler = null;
		try {
			handler = ((ActivityBase)getActivity()).getHandler();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}
	
	@Override
	public int postNotice(Notice notice) {
		// 12 comes back unchanged when the cast or the forwarded call throws; otherwise the
		// activity's own result is passed back. The helpers below follow the same pattern.
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).postNotice(notice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnValue;
	}
	
	@Override
	public int postNotice(Notice notice ,long delay) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).postNotice(notice, delay);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	/**
	 * Forwards a repeating notice with an initial delay and a period to the host activity, with
	 * the same fallback code 12.
	 */
	protected int timerNotice(Notice notice, long delay, long period) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).timerNotice(notice, delay, period);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int endPairNotice(Notice notice) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).endPairNotice(notice);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	@Override
	public int disposeNotice(Notice notice) {
		// 3 is only a starting value: preDisposeNotice overwrites it, or 17 does on an exception.
		int returnValue = 3;
		try {
			returnValue = preDisposeNotice(notice);
			// A pre step returning 0 lets doDisposeNotice run, and any other value skips it. A
			// result of 2 from either step then reaches dispatchNotice, so a pre step returning 2
			// goes straight to dispatch. With the defaults, pre gives 0, handleNotice gives 2 and
			// dispatchNotice gives 2, so the result is 2.
			if (returnValue == 0)
				returnValue = doDisposeNotice(notice);
			if (returnValue == 2)
				returnValue = dispatchNotice(notice);
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception from the three stages becomes 17, including a failed cast in a
			// subclass.
			returnValue = 17;
		}
		return returnValue;
	}
	
	/**
	 * The default pre step lets every notice through to doDisposeNotice.
	 */
	protected int preDisposeNotice(Notice notice) {
		return 0;
	}
	
	protected int doDisposeNotice(Notice notice) {
		return handleNotice(notice);
	}

	/**
	 * Only logs and returns 2, which passes the notice on to dispatchNotice.
	 */
	protected int handleNotice(Notice notice) {
		HelperLog.log(TAG, "doDisposeNotice", "notice:" + notice);
		return 2;
	}
	
	protected int dispatchNotice(Notice notice) {
		HelperLog.log(TAG, "dispatchNotice", "notice:" + notice);
		return 2;
	}
	
	
	/**
	 * Uses the same stages as disposeNotice for handler messages: 0 from preHandleMessage runs
	 * doHandleMessage, a 2 then runs dispatchMessage, and an exception yields 17. The defaults end
	 * with 2.
	 */
	public int handleMessage(Message message) {
		int returnValue = 3;
		try {
			returnValue = preHandleMessage(message);
			if (returnValue == 0)
				returnValue = doHandleMessage(message);
			if (returnValue == 2)
				returnValue = dispatchMessage(message);
		}catch (Exception e) {
			e.printStackTrace();
			returnValue = 17;
		}
		return returnValue;
	}
	
	protected int preHandleMessage(Message message) {
		return 0;
	}
	
	protected int doHandleMessage(Message message) {
		HelperLog.log(TAG, "doHandleMessage", "msg:" + message);
		return 2;
	}
	
	protected int dispatchMessage(Message message) {
		HelperLog.log(TAG, "dispatchMessage", "msg:" + message);
		return 2;
	}
	
	
	/**
	 * Exceptions are printed and swallowed, so the caller gets no signal when nothing starts.
	 */
	protected void startActivity(Class<?> cls) {
		try {
			Intent intent = new Intent(getActivity(), cls);
			getActivity().startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each transaction overload passes the container id, the fragment, an optional tag and an
	 * optional back-stack name to ActivityBase. It returns the activity's code, or 12 on an
	 * exception.
	 */
	protected int addFragment(int containerId, Fragment fragment) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).addFragment(containerId, fragment);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int addFragment(int containerId, Fragment fragment, String tag) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).addFragment(containerId, fragment, tag);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int addFragment(int containerId, Fragment fragment, String tag, String backStackEntry) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).addFragment(containerId, fragment, tag, backStackEntry);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int replaceFragment(int containerId, Fragment fragment) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).replaceFragment(containerId, fragment);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int replaceFragment(int containerId, Fragment fragment, String tag) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).replaceFragment(containerId, fragment, tag);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int replaceFragment(int containerId, Fragment fragment, String tag, String backStackEntry) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).replaceFragment(containerId, fragment, tag, backStackEntry);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int removeFragment(Fragment fragment) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).removeFragment(fragment);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int removeFragment(Fragment fragment, String backStackEntry) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).removeFragment(fragment, backStackEntry);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	protected int removeFragment(Fragment fragment, String backStackEntry, String tag) {
		int returnValue = 12;
		try {
			returnValue = ((ActivityBase)getActivity()).removeFragment(fragment, backStackEntry, tag);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	/**
	 * Searches the host activity's whole view tree, not just this fragment's view. Unlike the
	 * helpers above, it has no try block.
	 */
	protected View findViewById(int id) {
		return getActivity().findViewById(id);
	}
}
