/*
 * Routes notices to disposers, trying the disposers already held before creating a new one through
 * mDisposerFactory. The constructor maps twenty notice ids to the same disposer class name.
 * dispatchNotice asks the held disposers first and falls back to the factory only when none of
 * them accepts the notice. A disposer that reports it is finished is popped from the stack.
 */
package com.branoro.ai.appliances.plugin;

import com.branoro.ai.appliances.common.INoticeDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeDispatcher;
import com.branoro.ai.appliances.utility.HelperLog;

public class PluginDispatcher extends NoticeDispatcher {
	
	private static final String TAG = "PluginDispatcher";
	
	public PluginDispatcher() {
		// The class name is a plain string, so renaming or moving PluginMaster will not be caught
		// by the compiler here.
		mDisposerFactory.addIDName(75100, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(75102, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(75210, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(75211, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(75104, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(75213, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74102, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74103, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74608, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74609, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74610, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74611, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74612, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74613, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74614, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74615, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74616, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(74617, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(73804, "com.branoro.ai.appliances.plugin.PluginMaster");
		mDisposerFactory.addIDName(73210, "com.branoro.ai.appliances.plugin.PluginMaster");
	}
	
	// A result of 2 means the disposer did not take the notice, 9 means it is finished with it.
	@Override
	protected int dispatchNotice(Notice notice) {
		int result = 2;
		INoticeDisposer handler = null;
		// The disposer list is locked only while it is walked. The factory lookup and addDisposer
		// below run outside this lock.
		synchronized (this.mNoticeDisposers) {
			// Walking from the end tries the most recently added disposer first, and the first
			// result other than 2 ends the search.
			for (int i = this.mNoticeDisposers.size() - 1; i >= 0; --i) {
				handler = this.mNoticeDisposers.get(i);
				if ((result = handler.disposeNotice(notice)) != 2) {
					break;
				}
			}
		}
		
		if (result == 2) {
			// With no held disposers, the loop never runs and result stays 2, so every notice on
			// an empty dispatcher goes to the factory by its id.
			handler = this.mDisposerFactory.getInstance(notice.mId);
			if (handler != null) {
				// The new disposer is added before it handles the notice, so it stays held even if
				// it declines the notice.
				this.addDisposer(handler);
				result = handler.disposeNotice(notice);
				if (result == 2) {
					HelperLog.logMethodLevel(TAG, "dispatchNotice", 2, "fail mis, notice:" + notice + ", disposer:" + handler + ", this:");
				}
			} else {
				HelperLog.logMethodLevel(TAG, "dispatchNotice", 2, "fail disposer null, notice:" + notice + ", this:");
			}
		}
		
		// A null handler never reaches this point with 9, since the factory-null path leaves
		// result at 2. So popDisposer always receives the disposer that returned 9.
		if (result == 9) {
			HelperLog.logMethod(TAG, "dispatchNotice", "END, notice:" + notice + ", disposer:" + handler +", this:" + this);
			this.popDisposer(handler);
		}
		
		return result;
	}
}
