package com.branoro.ai.appliances.fragments.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.ai.appliances.fragments.base.FragmentBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.views.CardWebView;
import com.branoro.msmartsdk.common.utils.FileUtil;
import com.branoro.msmartsdk.common.utils.LogUtils;

import java.io.File;

public class FragmentVirtualCard extends FragmentBase implements CardWebView.CallBackInterface{

	protected String TAG = getClass().getSimpleName();
	private String mPath = "";
	private String mFileName = "";
	private CardWebView mView;

	public static FragmentVirtualCard newInstance(String path, String fileName) {
		FragmentVirtualCard fragmentVirtualCard = new FragmentVirtualCard();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("file_name", fileName);
		fragmentVirtualCard.setArguments(bundle);
		return fragmentVirtualCard;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("path")) {
				mPath = bundle.getString("path");
				mFileName = bundle.getString("file_name");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = new CardWebView(getActivity());

		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		HelperLog.i(TAG, "虚拟体验卡片路径 file://" + mPath + File.separator + mFileName);
		mView.setCallBackInterface(this);
		mView.loadUrl("file://" + mPath + File.separator + mFileName);
	}

	@Override
	public void callFunction(String callPath) {
		// Matching is by substring, so a bridge URL may carry extra text after the command.
		if(callPath.contains("iosbridge://showControlPanelPage")){
			mView.loadUrl("file://" + mPath + File.separator + FileUtil.ReadPropertiesFile(mPath,"controlPanel:"));
		}else if(callPath.contains("iosbridge://goBack")){
			// When the page has no history left, the back call closes the hosting activity
			// instead.
			if(mView.canGoBack()){
				LogUtils.d(TAG,"canGoBack");
				mView.goBack();
			}else {
				getActivity().finish();
			}
		}
	}
}
