/*
 * Pad fragment base that sends notice posting and pre-filtering through a NoticeExchangerProxy,
 * built on the host activity's view base, instead of through the activity.
 */
package com.branoro.ai.appliances.fragment.pad;

import android.os.Bundle;

import com.branoro.ai.appliances.activity.ActivityBase;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeExchangerProxy;
import com.branoro.ai.appliances.fragment.FragmentBase;

public abstract class FragmentPad extends FragmentBase {
	private NoticeExchangerProxy mNoticeExchangerProxy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overrides below need onCreate to have run first, since the proxy is only created
		// here.
		mNoticeExchangerProxy = new NoticeExchangerProxy(((ActivityBase) getActivity()).getViewBase());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public int postNotice(Notice notice) {
		return mNoticeExchangerProxy.postNotice(notice);
	}

	@Override
	public int postNotice(Notice notice, long delay) {
		return mNoticeExchangerProxy.postNotice(notice, delay);
	}

	@Override
	public int preDisposeNotice(Notice notice) {
		// The proxy's answer steers the stages: 0 continues to doDisposeNotice, and 2 goes
		// straight to dispatch.
		return mNoticeExchangerProxy.preDisposeNotice(notice);
	}

}
