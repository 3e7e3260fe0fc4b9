/*
 * Shows one home's members and lets the viewer manage that home: a parent can rename it, delete
 * it, remove members and invite new ones, while an ordinary member can only quit it. onCreate
 * reads the home id, role, name, description and home count from the launching intent, wires the
 * top bar, list footer and dialogs, then calls initData, which asks ModelHomeMananger for the
 * member list and the device count. Server requests report back through ModelCallback, whose
 * onStart shows progress and whose onFinish or onError dismisses it and then updates the list or
 * closes the screen. The isUpdate flag records whether the home changed, and the exits turn it
 * into RESULT_OK or RESULT_CANCELED for the caller; push messages and replies from the rename and
 * invite screens trigger a reload or a close.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.activitys.views.MRListPopupWindow;
import com.branoro.ai.appliances.datas.UserInfo;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.CheckBoxDialog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.PropertyManager;
import com.branoro.ai.appliances.views.RoundImageView;
import com.branoro.ai.appliances.views.CommonTopBar;

import java.util.List;

public class ActivityHomeInfo extends ActivityMBase implements View.OnClickListener {
    private static final String TAG = "ActivityHomeInfo";
    private RoundImageView mCreatePhoto;
    private TextView mCreateName;
    private ListView mFamilyinfoListView;
    private List<UserInfo> userList;
    private String mHomeId;
    private String mHomeName;
    private String mHomeDes;
    private CommonTopBar mTopbar;
    private boolean isParent;
    /**
     * The member flagged as parent, which initData takes out of userList so the list shows only
     * the other members.
     */
    private UserInfo mParentInfo;
    private ConfirmDialog mDelMemDialog;
    private ConfirmDialog mDeleteDialog;
    /**
     * Set once the home was renamed, deleted or left; the back button and the top bar's left
     * button map it to RESULT_OK, otherwise RESULT_CANCELED.
     */
    private boolean isUpdate = false;
    private FamilyInfoAdapter familyInfoAdapter;
    private View mFootView;
    private CheckBoxDialog mInviteDialog;
    /**
     * Request codes that let onActivityResult tell the rename screen's reply from the invite
     * screen's.
     */
    private final static int HOME_MODIFY = 10;
    private final static int HOME_INVITE = 11;
    /**
     * Number of homes the user has, from the intent; at 1 or below, including the default 0 when
     * the extra is absent, deleting or quitting is refused with a tip.
     */
    private int homeCount = 0;
    /**
     * Devices in this home, filled by the getDeviceList call in initData and subtracted from the
     * global device total when the home is deleted or left, so it is still 0 if that call has not
     * succeeded yet.
     */
    private int deviceCount=0;
    /**
     * Static, so it holds the overlay view of the most recently created instance until that
     * instance is destroyed.
     */
    public static ImageView fadeLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_info);
        mTopbar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCreatePhoto = (RoundImageView) findViewById(R.id.member_actor);
        mCreateName = (TextView) findViewById(R.id.member_name);
        mFamilyinfoListView = (ListView) findViewById(R.id.family_info_list);
        fadeLayer = (ImageView) findViewById(R.id.fade_layer);
        mHomeId = getIntent().getStringExtra("homeid");
        // A missing extra defaults to parent, which enables the invite footer, long-press removal
        // and the rename/delete menu.
        isParent = getIntent().getBooleanExtra("isParent", true);
        mHomeName = getIntent().getStringExtra("homeName");
        mHomeDes = getIntent().getStringExtra("homeDes");
        homeCount = getIntent().getIntExtra("homeCount", 0);
        mTopbar.setTitle(mHomeName);
        mTopbar.setButtonLeftClickListener(new CommonTopBar.ButtonLeftClickListener() {
            @Override
            public void leftClick() {
                // Same result rule as onBackPressed, so the caller hears about a change whichever
                // way the user leaves.
                if(isUpdate){
                    setResult(RESULT_OK);
                }else{
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        familyInfoAdapter = new FamilyInfoAdapter(this);
        // The invite row is a list footer that reuses the member row layout, and only parents get
        // it; its bottom divider is turned on here because showDivider hides the bottom divider on
        // every parent-view member row.
        if (isParent) {
            mFootView = View.inflate(this, R.layout.list_home_item, null);
            mFootView.findViewById(R.id.family_info_item).setOnClickListener(this);
            ((TextView) mFootView.findViewById(R.id.member_name)).setText(R.string.invite_new_member);
            ((ImageView) mFootView.findViewById(R.id.member_actor)).setImageResource(R.drawable.invite_new_memeber);
            mFootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.listview_item_selector));;
            ((TextView) mFootView.findViewById(R.id.member_name)).setTextColor(Color.GRAY);
            mFootView.findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
            mFamilyinfoListView.addFooterView(mFootView);
        }
        // The adapter reads the userList field directly, so it shows nothing until initData
        // assigns a list and calls notifyDataSetChanged.
        mFamilyinfoListView.setAdapter(familyInfoAdapter);
        if (!isParent) {
            // Non-parents get a right menu built from these arrays; any item they pick leads to
            // the quit flow below, whatever its position.
            mTopbar.setRightArray(R.array.family_memeber_text, R.array.homeinfo_right_member_src);
        }
        mTopbar.setOnRightItemClickListener(new MRListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(int position) {
                if (isParent) { // Parents can be modified, can be deleted.
                    // For parents, item 0 opens the rename screen and item 1 starts deletion;
                    // other positions do nothing.
                    if (position == 0) {
                        /**
                         * Modify family.
                         */
                        Intent intent = new Intent(ActivityHomeInfo.this, ActivityModifyHome.class);
                        intent.putExtra("homeName", mHomeName);
                        intent.putExtra("homeid", mHomeId);
                        intent.putExtra("homeDes", mHomeDes);
                        startActivityForResult(intent, HOME_MODIFY);
                    } else if (position == 1) {
                        // delete
                        if (homeCount <= 1) {
                            showStringMsg(R.string.tips_one_family_del);
                        } else {
                            // The dialog and its listener are built once and reused, so the title
                            // text keeps the home name as it was when the dialog was first built.
                            if (mDeleteDialog == null) {
                                mDeleteDialog = new ConfirmDialog(ActivityHomeInfo.this,
                                        getString(R.string.logout_family, mHomeName),
                                        getString(R.string.sure_to_delete_home));
                                mDeleteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {

                                    @Override
                                    public void buttonOnClickListener(View v) {
                                        /**
                                         * call server
                                         */
                                        ModelHomeMananger.getInstance().deleteHome(mHomeId, new ModelCallback() {

                                            @Override
                                            public void onStart() {
                                                showProgress(getString(R.string.deleting));
                                            }

                                            @Override
                                            public void onFinish(ModelData data) {
                                                dimissDialog();
                                                // On success the home's devices come off the global
                                                // count, e.g. deviceCount 3 gives addDeviceSize(-3),
                                                // and the result is set before the screen closes.
                                                if (data.result == 0) {
                                                    //减去家庭下的设备
                                                    AppDataSize.getInstanse().addDeviceSize(-deviceCount);

                                                    isUpdate = true;
                                                    setResult(RESULT_OK);
                                                    ActivityHomeInfo.this.finish();
                                                } else {
                                                    showStringMsg(R.string.delete_failed);
                                                }
                                            }

                                            @Override
                                            public void onError(int errorcode, String errorMsg) {
                                                dimissDialog();
                                                showErrorMsg(errorcode, errorMsg);
                                            }

                                        });

                                        // The confirm dialog closes right after the request is
                                        // sent, without waiting for the reply; onStart shows
                                        // progress meanwhile.
                                        if (mDeleteDialog.isShowing()) {
                                            mDeleteDialog.dismiss();
                                        }
                                    }

                                });
                            }
                            if (!mDeleteDialog.isShowing()) {
                                mDeleteDialog.show();
                            }
                        }
                    }
                } else { // Ordinary members.
                    // The same home-count rule applies to quitting, so a user cannot leave their
                    // last home.
                    if (homeCount <= 1) { // only one home,will not be able
                        // quit.
                        showStringMsg(R.string.tips_one_family_del);
                    } else {
                        // Non-parents share the mDeleteDialog field with the parent's delete
                        // dialog; isParent is set only in onCreate, so only one kind is ever built
                        // per screen.
                        if (mDeleteDialog == null) {
                            mDeleteDialog = new ConfirmDialog(ActivityHomeInfo.this,
                                    getString(R.string.out_family),
                                    getString(R.string.sure_to_out_home), getString(R.string.can),
                                    getString(R.string.out));
                            mDeleteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {

                                @Override
                                public void buttonOnClickListener(View v) {
                                    /**
                                     * call server
                                     */
                                    ModelHomeMananger.getInstance().quitHome(
                                            mHomeId, new ModelCallback() {

                                            	@Override
												public void onStart() {
	                                                showProgress(getString(R.string.deleting));
												}

                                                @Override
                                                public void onFinish(ModelData data) {
                                                	 dimissDialog();
                                                     // Success handling matches deletion: the devices
                                                     // leave the global count, isUpdate is set and the
                                                     // screen closes with RESULT_OK, while a nonzero
                                                     // result only shows a tip and keeps the screen open.
                                                     if (data.result == 0) {
                                                       //减去家庭下的设备
                                                         AppDataSize.getInstanse().addDeviceSize(-deviceCount);
                                                         
                                                         isUpdate = true;
                                                         setResult(RESULT_OK);
                                                         ActivityHomeInfo.this.finish();
                                                     } else {
                                                         showStringMsg(R.string.quit_failed);
                                                     }

                                                }

                                                @Override
                                                public void onError(int errorcode, String errorMsg) {
                                                	dimissDialog();
                                                    showErrorMsg(errorcode, errorMsg);
                                                }

                                            });
                                    if (mDeleteDialog.isShowing()) {
                                        mDeleteDialog.dismiss();
                                    }

                                }

                            });
                        }
                        if (!mDeleteDialog.isShowing()) {
                            mDeleteDialog.show();
                        }
                    }
                }

            }

        });

        if (isParent) {
            // Long-press removal is wired only for parents.
            mFamilyinfoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    HelperLog.d(TAG, "onItemLongClick position = " + position);
                    final UserInfo userInfo = (UserInfo) parent.getItemAtPosition(position);
                    // The dialog's listener is created on the first long press and reused, so it
                    // cannot capture that press's member; instead each press stores its member
                    // with setTAG just before showing, and the listener reads it back with getTAG
                    // when the user confirms.
                    if (mDelMemDialog == null) {
                        mDelMemDialog = new ConfirmDialog(ActivityHomeInfo.this,
                                getString(R.string.sure_del_mem), getString(R.string.msg_del_mem));
                        mDelMemDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {

                            @Override
                            public void buttonOnClickListener(View v) {
                                final UserInfo userInfo = (UserInfo) mDelMemDialog
                                        .getTAG();
                                ModelHomeMananger.getInstance().deleteMember(
                                        userInfo.id, mHomeId, new ModelCallback() {

                                            @Override
                                            public void onStart() {
                                                showProgress(getString(R.string.deleting));
                                            }

                                            @Override
                                            public void onFinish(ModelData data) {
                                                dimissDialog();
                                                showStringMsg(R.string.delete_success);
                                                // If the removed member is the current user,
                                                // compared with MainApplication.getUserId_2(), the
                                                // screen closes; otherwise the member is dropped
                                                // from userList and the list redrawn without
                                                // reloading from the server.
                                                if(userInfo.id.equals(MainApplication.getUserId_2())){
                                                    ActivityHomeInfo.this.finish();
                                                }else{
                                                    userList.remove(userInfo);
                                                    familyInfoAdapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onError(int errorcode,
                                                    String errorMsg) {
                                                dimissDialog();
                                                showErrorMsg(errorcode, errorMsg);
                                            }

                                        });
                                if (mDelMemDialog.isShowing()) {
                                    mDelMemDialog.dismiss();
                                }

                            }

                        });
                    }
                    // While the dialog is already showing, a new long press neither replaces the
                    // stored member nor reopens the dialog.
                    if (!mDelMemDialog.isShowing()) {
                        mDelMemDialog.setTAG(userInfo);
                        mDelMemDialog.show();
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }

            });
        }
        initData();
    }

    @Override
    public void onBackPressed() {
    	// setResult must come before super.onBackPressed, which finishes the activity and delivers
    	// the result set at that moment.
    	if(isUpdate){
    		setResult(RESULT_OK);
    	}else{
    		setResult(RESULT_CANCELED);
    	}
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only when it still holds this instance's overlay, compared
        // by reference, so destroying an older instance does not wipe the view of a newer one.
        if (fadeLayer != null && fadeLayer == findViewById(R.id.fade_layer)) {
            fadeLayer = null;
        }
        super.onDestroy();
    }
    
    @Override
    protected void initData() {

        // Both requests start together and finish independently; the member list and deviceCount
        // are each updated by whichever reply arrives.
        ModelHomeMananger.getInstance().getMembersByHomeId(mHomeId, new ModelCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(ModelData data) {
                if (data != null && data.result == 0) {
                    // The reply's list replaces userList outright, and the adapter sees it on the
                    // next notifyDataSetChanged.
                    userList = (List<UserInfo>) data.data;
                    if (userList != null && userList.size() > 0) {
                        // With several members, the first one flagged isParent becomes mParentInfo
                        // and is removed, e.g. [A(parent), B, C] leaves B and C; with exactly one
                        // member, that member is taken as the parent whatever its flag, leaving an
                        // empty list.
                        if (userList.size() != 1) {
                            for (UserInfo userInfo : userList) {
                                if (userInfo.isParent) {
                                    mParentInfo = userInfo;
                                    break;
                                }
                            }
                            userList.remove(mParentInfo);
                            // Only a non-parent viewer gets the parent's nickname in the header
                            // text.
                            if (!isParent) {
                                mCreateName.setText(mParentInfo.nickname);
                            }
                            familyInfoAdapter.notifyDataSetChanged();
                        } else {
                            mParentInfo = userList.get(0);
                            userList.remove(mParentInfo);
                            familyInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                showErrorMsg(errorcode, errorMsg);
            }

        });
    	
    	ModelHomeMananger.getInstance().getDeviceList(mHomeId, new ModelCallback() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish(ModelData objData) {
				// Only a zero result updates deviceCount; errors are ignored, so the previous
				// count is kept.
				if(objData.result == 0){
					deviceCount = objData.size;
				}
				
			}
			
			@Override
			public void onError(int errorcode, String errorMsg) {
				
			}
		});
    }

    @Override
    public void catchPushMessage(ActivityMBase.DataPushObj dataPush) {
        super.catchPushMessage(dataPush);
        // For status 6009 or 6008, a non-parent whose open home matches the push's familyId closes
        // with RESULT_OK; any other push, and those statuses for another home or a parent viewer,
        // reload members and devices.
        if (dataPush.status == 6009 || dataPush.status == 6008) {
            /** judge whether the current home is currently viewing **/
            if (!isParent && mHomeId.equals(dataPush.familyId)) {
                setResult(RESULT_OK);
                finish();
            } else {
                initData();
            }
        } else {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful rename brings back the new name, which becomes the title and marks the
        // screen updated while mHomeDes keeps its old value; a successful invite reloads the
        // member list.
        if (requestCode == HOME_MODIFY && resultCode == RESULT_OK) {
            mHomeName = data.getStringExtra("homeName");
            mTopbar.setTitle(mHomeName);
            isUpdate = true;
        } else if (requestCode == HOME_INVITE && resultCode == RESULT_OK) {
            initData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.family_info_item:
                // When the stored setting equals "true" the explanatory dialog is skipped and the
                // invite screen opens at once.
                if(PropertyManager.getConfig(this, "donot_show_add_memeber") != null && PropertyManager.getConfig(this, "donot_show_add_memeber").equals("true")){
                    gotoInviteActivity();
                    return;
                }else{
                    if(mInviteDialog == null){
                        // Built once; both buttons save whether the check view is selected, so the
                        // choice is kept even on cancel, but only the positive button goes on to
                        // the invite screen.
                        mInviteDialog = new CheckBoxDialog(this);
                        mInviteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {

                            @Override
                            public void buttonOnClickListener(View v) {
                                PropertyManager.setConfig(ActivityHomeInfo.this, "donot_show_add_memeber", String.valueOf(mInviteDialog.getCheckView().isSelected()));
                                gotoInviteActivity();
                            }
                           
                            
                        });
                        mInviteDialog.setNegativeButton(new CMDialog.ButtonOnClickListener() {

                            @Override
                            public void buttonOnClickListener(View v) {
                                PropertyManager.setConfig(ActivityHomeInfo.this, "donot_show_add_memeber", String.valueOf(mInviteDialog.getCheckView().isSelected()));
                            
                            }
                           
                            
                        });
                    }
                    if(!mInviteDialog.isShowing()){
                    	mInviteDialog.show();
                    }
                }
                
                
                break;
            default:
                break;
        }
    }
    
    /**
     * Started for a result so that a successful invite triggers a reload through onActivityResult.
     */
    private void gotoInviteActivity(){
        Intent intent = new Intent(this, ActivityInviteMemeber.class);
        intent.putExtra("familyId", mHomeId);
        startActivityForResult(intent, HOME_INVITE);
    }
    
    /**
     * Adapter over userList, which holds every member except the parent; the invite footer is
     * added by the ListView and is not counted here.
     */
    private class FamilyInfoAdapter extends BaseAdapter {
        private Context mContext;

        public FamilyInfoAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list, before the first reply arrives, counts as empty.
            return userList == null ? 0 : userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift when a member is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row caches its two child views in a ViewHolder tag, and a
            // reused row gets them back from it instead of looking them up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.list_home_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.member_name);
                holder.civ = (RoundImageView) convertView.findViewById(R.id.member_actor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(userList.get(position).nickname);
            // Every member gets the same fixed avatar drawable.
            holder.civ.setImageResource(R.drawable.user_photo_demo);
            showDivider(convertView, position);
            return convertView;
        }

    }
    
    /**
     * Parent viewers see the top divider on every member row, because the footer row ends the list
     * with its own bottom divider; non-parents have no footer, so their last row, e.g. position 2
     * of 3, shows divider_bottom instead.
     */
    private void showDivider(View convertView, int position) {
        View divider = convertView.findViewById(R.id.divider);
        final View dividerB = convertView.findViewById(R.id.divider_bottom);
        if(userList.size()>0){
            if (isParent) {
                divider.setVisibility(View.VISIBLE);
                dividerB.setVisibility(View.GONE);
            } else {
                if (position == userList.size() - 1) {
                    divider.setVisibility(View.GONE);
                    dividerB.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                    dividerB.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Holds a row's name text and avatar so getView can refill a recycled row.
     */
    class ViewHolder {
        RoundImageView civ;
        TextView tv;
    }

}
