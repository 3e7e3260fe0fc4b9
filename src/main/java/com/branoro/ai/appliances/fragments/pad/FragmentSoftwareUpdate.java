/*
 * Lists the apps whose remote version is newer than the installed one, and starts their download
 * and install. On creation it registers a receiver for download broadcasts. When started with the
 * update flag, it posts notice 73904 and shows a progress dialog. A successful 73904 then posts
 * 73900, and a successful 73900 stores the version list in MainApplication and rebuilds the rows.
 * Each row is kept in the static viewsByType map under its app type, with its data and ViewHolder
 * attached as tags; the handler and onActivityResult look rows up there to redraw status text
 * after an install attempt.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.models.TypeManager;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.ApkInstallHelper;
import com.branoro.ai.appliances.utilitys.AppNameResolver;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSoftwareUpdate extends FragmentPadMaster{
    
	/**
	 * Argument key; when true, bindViews skips building the list and onCreate shows progress until
	 * notice 73900 arrives.
	 */
	public static final String updateKey = "update";
	private ProgressDialog progressDialog;
	private TextView checkView;
	private LinearLayout noUpdateView;
	private Button confirmButton;
    private ScrollView softwareScroll;
	/**
	 * Replaced by each refreshList call and may become null; showVersionList is reached only when
	 * it holds at least one entry.
	 */
	private ArrayList<DataUpdateVersion> versions = new ArrayList<DataUpdateVersion>();
	private LinearLayout container;
	/**
	 * Cleared when notice 73900 arrives with status 3.
	 */
	private boolean updating = false;
	boolean isLeft = false;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener = new SoftwareUpdateClickListener(this);
	/**
	 * Static, so it is shared by every instance; a second row with the same app type overwrites
	 * the first, and onDestroy empties it.
	 */
	public static HashMap<String,View> viewsByType = new HashMap<String, View>();
	
	/**
	 * The weak reference lets the fragment be collected while messages are still queued; once it
	 * is gone, handleMessage does nothing.
	 */
	static class UpdateHandler extends Handler {
		
		WeakReference<FragmentSoftwareUpdate> fragmentRef;
		UpdateHandler(FragmentSoftwareUpdate activity) {
			fragmentRef = new WeakReference<FragmentSoftwareUpdate>(activity);
		}
		
		@Override
        public void handleMessage(Message m) {
            FragmentSoftwareUpdate fragment = fragmentRef.get();
            if (fragment != null) {
                switch (m.what) {
                    // obj is a DataUpdateVersion. If the fragment is hidden and has no row for
                    // that type, only the dialog is dismissed. If it is hidden but the row exists,
                    // the status text is redrawn without installing, because the ||
                    // short-circuits. If it is visible, an install is tried, and on failure the
                    // download lengths are reset before redrawing.
                    case 0: {
						DataUpdateVersion version = (DataUpdateVersion) m.obj;
						if (!fragment.isVisible() && viewsByType.get(version.mAppType) == null) {
							fragment.dismissProgress();
							break;
						}
						if (!fragment.isVisible() || FragmentVersionDetail.installApk(fragment.getActivity(),
								version.mFileName, version.mAppType,
								Util.appTypeToInt(version.mAppType))){
							((FragmentSoftwareUpdate.ViewHolder)viewsByType.get(version.mAppType).getTag(R.id.tag_view)).actionView.setText(FragmentVersionDetail.getStatusText(fragment.getActivity(),version));
						}else{
							fragment.resetProgress(version);
							((FragmentSoftwareUpdate.ViewHolder)viewsByType.get(version.mAppType).getTag(R.id.tag_view)).actionView.setText(FragmentVersionDetail.getStatusText(fragment.getActivity(),version));
						}
						fragment.dismissProgress();
                    }
                    break;
                }
            }
        }
    };
	UpdateHandler handler = new UpdateHandler(this);
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// Besides the receiver, this also fetches the inflater that showVersionList needs, so it
		// must run before any list is built.
		registerDownloadReceiver();
		Bundle bundle = getArguments();
		if (bundle != null) {
			isLeft = bundle.getBoolean("left");
			updating = getArguments().getBoolean(updateKey,false);
		}
		if (updating) {
			// The reply is handled in handleNotice under case 73904, which chains the version-list
			// request 73900.
			postNotice(new Notice(2, 3, 73904, (short) 40, "0x00"), 15000L);
			showProgress();
		}
	};
    
    @Override
    public void onDestroy(){
    	// Pairs with the registration made in onCreate.
    	getActivity().unregisterReceiver(downloadReceiver);
		dismissProgress();
		// Drops row views so a later instance does not find views from this one in the shared map.
		viewsByType.clear();
    	super.onDestroy();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_pad_software_update, container, false);
		bindViews(view);
		return view;
	}
	
	/**
	 * Listens for four download actions. From API 33 the receiver is registered as not exported,
	 * so only broadcasts sent from inside the app reach it.
	 */
	private void registerDownloadReceiver() {
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("download.recevice.complete");
		filter.addAction("download.recevice.progress");
		filter.addAction("download.recevice.error");
		filter.addAction("download.recevice.sdcard.unmounted");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(downloadReceiver, filter);
		}
	}
    
    private void bindViews(View view){
    	LinearLayout mainContainer = (LinearLayout)view.findViewById(R.id.main_container);
    	// The left-pane variant uses a blue background and no padding.
    	if (isLeft){
    		mainContainer.setBackgroundColor(getResources().getColor(R.color.blue_background));
    		mainContainer.setPadding(0,0,0,0);
    	}
    	checkView = (TextView)view.findViewById(R.id.check);
    	checkView.setOnClickListener(clickListener);
    	noUpdateView = (LinearLayout)view.findViewById(R.id.no_update);
    	confirmButton = (Button)view.findViewById(R.id.confirm);
    	confirmButton.setOnClickListener(clickListener);
        softwareScroll = (ScrollView)view.findViewById(R.id.lvSoftware);
        container = (LinearLayout)view.findViewById(R.id.container);
        // Zeroes left, top and right padding and keeps the existing bottom padding.
        softwareScroll.setPadding(0, 0, 0, softwareScroll.getPaddingBottom());
        if (!updating)
        	refreshList();
	}
    
    /**
     * Builds one row per version, each followed by a transparent spacer. Detail and action views
     * carry the version and their row; the row carries the version and its ViewHolder. The handler
     * and onActivityResult read the R.id.tag_view tag of a row back as that ViewHolder.
     */
    private void showVersionList(){
    	container.removeAllViews();
    	for (DataUpdateVersion dataVersion : versions) {
    		View view = inflater.inflate(R.layout.update_window_layout, null);
    		ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.update_title);
            viewHolder.detailView = (TextView) view.findViewById(R.id.check_detail);
            viewHolder.actionView = (TextView) view.findViewById(R.id.update_immediately);
            viewHolder.titleView.setText(getString(R.string.upgrade_name,dataVersion.mAppName));
			viewHolder.actionView.setText(FragmentVersionDetail.getStatusText(getActivity(), dataVersion));
            viewHolder.detailView.setOnClickListener(clickListener);
            viewHolder.actionView.setOnClickListener(clickListener);
            viewHolder.detailView.setTag(R.id.tag_data, dataVersion);
            viewHolder.detailView.setTag(R.id.tag_view, view);
            viewHolder.actionView.setTag(R.id.tag_data, dataVersion);
            viewHolder.actionView.setTag(R.id.tag_view, view);
            view.setTag(R.id.tag_data, dataVersion);
            view.setTag(R.id.tag_view, viewHolder);
            container.addView(view);
            View spaceView = new View(getActivity());
            spaceView.setBackgroundColor(0);
            spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            		getResources().getDimensionPixelSize(R.dimen.common_content_margin30)));
            container.addView(spaceView);
            viewsByType.put(dataVersion.mAppType, view);
		}
    }
    
    /**
     * A null or empty list sets hasUpdate to false and shows the no-update view instead of the
     * scroll list.
     */
    private void refreshList(){
    	versions = getUpdateList();
		if (versions == null || versions.size() == 0){
			MainApplication.setHasUpdate(Boolean.valueOf(false));
			noUpdateView.setVisibility(View.VISIBLE);
			softwareScroll.setVisibility(View.GONE);
		}else{
			MainApplication.setHasUpdate(Boolean.valueOf(true));
			noUpdateView.setVisibility(View.GONE);
			softwareScroll.setVisibility(View.VISIBLE);
			showVersionList();
		}
    }
    
	class ViewHolder{
		public TextView titleView = null;
		public TextView detailView = null;
		public TextView actionView = null;

		private ViewHolder() {}
	}
	
	/**
	 * Returns 0 for notices it consumed; otherwise it keeps 2 or defers to the parent. A hidden
	 * fragment only dismisses the dialog for 73900 and 73901 and returns 2.
	 */
	@Override
	protected int handleNotice(Notice notice){
		int ret = 2;
		switch (notice.mId){
			case 73900: {
				if (!isVisible()){
					dismissProgress();
					break;
				}
				// Only status 3 is handled here; other statuses of 73900 go to the parent.
				if (notice.mStatus == 3) {
					updating = false;
					HelperLog.error("aaaaaaaa","9");
					HelperLog.info("GetVersionList", "View receive notice from Remote:" + notice);
					if (notice.mResult == 0) {
						// Only a type-40 ArrayList payload is stored and shown; other success
						// payloads just dismiss the dialog.
						if (notice.mType == 40) {
							if (null != notice.mData && notice.mData instanceof ArrayList){
								MainApplication.setVersionList(
										(ArrayList<DataUpdateVersion>)notice.mData);
								refreshList();
							}
						}
	        		}else{
	        			// Each failure result maps to its own toast. With result -1 the payload is
	        			// read as a DataVersionInfo, and no toast appears when it is null.
	        			if (notice.mResult==40){	        				
	        				Toast.makeText(getActivity().getApplicationContext(), 
	        						R.string.retinfo_get_update_failed, Toast.LENGTH_SHORT).show();
	        			}else if (notice.mResult==5 || notice.mResult==94){
	        				Toast.makeText(getActivity().getApplicationContext(), 
	        						R.string.retinfo_dcp_no_support, Toast.LENGTH_SHORT).show();
	        			}else if (notice.mResult==-1){
	        				if (null != notice.mData){
	        					DataVersionInfo dataInfo = (DataVersionInfo)notice.mData;
	        					String showErrText =  getResources().getString(R.string.get_info_failed) 
				        				+":"+dataInfo.mErrorMsg;
				        		Toast.makeText(getActivity().getApplicationContext(), 
										showErrText, Toast.LENGTH_SHORT).show();
	        				}
	        			}else if (notice.mResult==42){
	        				Toast.makeText(getActivity().getApplicationContext(), 
	        						R.string.version_list_failed, Toast.LENGTH_SHORT).show();
	        			}
	        		}
	        		dismissProgress();
	        		ret = 0;
				} else {
					ret = super.handleNotice(notice);
				}
				
				break;
			}
			// Version info request. Result 0 starts the download and leaves the dialog showing;
			// each listed failure dismisses it and shows a toast.
			case 73901: 
				if (!isVisible()){
					dismissProgress();
					break;
				}
				if (notice.mStatus == 3) {
	        		switch (notice.mResult){
					case 0:						
						startUpdate((DataVersionInfo)notice.mData);
						break;
					case -1:
						dismissProgress();
						DataVersionInfo dataInfo = null;
						if (null != notice.mData){
							dataInfo = (DataVersionInfo)notice.mData;
	        				String showErrText =  getResources().getString(R.string.get_info_failed) 
	        				+":"+dataInfo.mErrorMsg;
	        				Toast.makeText(getActivity().getApplicationContext(), 
									showErrText, Toast.LENGTH_SHORT).show();
						}							
						break;
					case 5:
					case 94:
        				dismissProgress();
						Toast.makeText(getActivity().getApplicationContext(), 
								R.string.retinfo_dcp_no_support, Toast.LENGTH_SHORT).show();						
						break;
					case 40:
        				dismissProgress();
						Toast.makeText(getActivity().getApplicationContext(), 
								R.string.retinfo_get_update_failed, Toast.LENGTH_SHORT).show();
						break;
					case 42:
        				dismissProgress();
						Toast.makeText(getActivity().getApplicationContext(), 
								R.string.version_list_failed, Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
	        	}
				// Set whenever the fragment is visible, even if the status was not 3.
				ret = 0;
				break;
				// Not gated on visibility and always returns 2. On success it requests the version
				// list as a follow-up notice.
				case 73904:
					if (notice.mStatus == 3) {
	        	    	switch (notice.mResult) {
	    	    		case 0:
	    	    			postNotice(new Notice(2, 3, 73900, (short) 40, null), 15000L);
	    	    			break;
	        	    	}
					}
					break;
				default:
					ret = super.handleNotice(notice);
					break;
		}
		return ret;
	};
	
	
	/**
	 * The task gets a reference to this fragment along with the version info.
	 */
	private void startUpdate(DataVersionInfo dataVersion){
		DownloadTask task = new DownloadTask(this,dataVersion);
		task.start();
	}
    /**
     * "0x00" maps to a string resource. Other types try TypeManager first and fall back to
     * AppNameResolver when that gives null or an empty string.
     */
    private String getAppName(String deviceType){
		String name = null;
		if ("0x00".equalsIgnoreCase(deviceType)) {
			name = getString(R.string.midea_main);
		} else {
			name = TypeManager.getTypeName(deviceType);
    		if (name == null || TextUtils.isEmpty(name)){
    			name = AppNameResolver.getName(getActivity(), deviceType);
    		}
		}
		return name;
	}
	
	// Collects the remote versions that are newer than the installed ones
	private ArrayList<DataUpdateVersion> getUpdateList() {
		ArrayList<DataUpdateVersion> list = null;
		if(MainApplication.getRemoteVersions() != null && MainApplication.getInstalledVersions() != null) {
			list = new ArrayList<DataUpdateVersion>();
			// For each installed entry, only the first remote entry whose type matches
			// case-insensitively is compared, and the entries are changed in place. For example,
			// installed type "0xAC" at version 3 against remote "0xac" at 5 is flagged isUpdate,
			// named and added. A remote entry at version 3 is marked installed and left out.
			// Installed types with no remote match add nothing.
			int UpdateNum = MainApplication.getInstalledVersions().size();

			for(int i = 0; i < UpdateNum; i++)
			{
				DataUpdateVersion version = MainApplication.getInstalledVersions().get(i);
				int remoNum = MainApplication.getRemoteVersions().size();
				for(int j =0; j< remoNum;j++)
				{
					DataUpdateVersion remoData = MainApplication.getRemoteVersions().get(j);
					if (remoData.mAppType != null && remoData.mAppType.equalsIgnoreCase(version.mAppType))
					{
						if(remoData.mVersion > version.mVersion)
						{
							remoData.isUpdate = true;
							remoData.isInstalled = false;
							remoData.mAppName = getAppName(remoData.mAppType);
							list.add(remoData);
						}else{
							remoData.isUpdate = false;
							remoData.isInstalled = true;
						}
						break;
					}
				}
			}
		}
		else if ((MainApplication.getInstalledVersions() == null))
		{
		}
		// Null when either source list is null; refreshList treats that like an empty list.
		return list;
	}
	
	
	/**
	 * Set when the fragment is constructed, so it exists before onCreate registers it.
	 */
	BroadcastReceiver downloadReceiver = new SoftwareUpdateReceiver(this);
	/**
	 * Clears the recorded download lengths before the status text is redrawn.
	 */
	private void resetProgress(DataUpdateVersion version){
		version.mCompleteLength = 0;
		version.mTotalLength = 0;
	}
	
	/**
	 * The request code is converted back into an app type to find the row. Result 1 resets the
	 * download lengths. Any other result tries a quiet install, and on success updates the
	 * version, redraws the row and posts notice 73905 with it. Any exception, such as a missing
	 * row, is printed and swallowed.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        try {
			String appType = Util.intToAppType(requestCode);
			View matchView = viewsByType.get(appType);
			DataUpdateVersion version = (DataUpdateVersion)matchView.getTag(R.id.tag_data);
			if (resultCode==1){
				resetProgress(version);
				((FragmentSoftwareUpdate.ViewHolder)matchView.getTag(R.id.tag_view)).actionView.setText(FragmentVersionDetail.getStatusText(getActivity(),version));
			}else{
				if (ApkInstallHelper.installApkQuite(getActivity(),version.mFileName,version.mVersion)){
					version.updateVersionForFinish(version);
					((FragmentSoftwareUpdate.ViewHolder)matchView.getTag(R.id.tag_view)).actionView.setText(FragmentVersionDetail.getStatusText(getActivity(),version));
					postNotice(new Notice(2, 3, 73905,(short) 40,version),15000L);
				}					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
	
	/**
	 * The reference is cleared only if the dialog was showing; errors during dismissal are
	 * ignored.
	 */
	final void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reuses an existing dialog. It can be cancelled with back but not by touching outside it.
	 */
	final void showProgress() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage(getResources().getText(R.string.getting_info));
				progressDialog.setCancelable(true);
				progressDialog.setIndeterminate(true);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		} catch (Exception e) {
		}
	}

}
