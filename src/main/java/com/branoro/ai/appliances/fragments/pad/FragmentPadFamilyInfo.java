/*
 * Shows one home group's details as a three-row list (name, description, member count) and handles
 * setting it as the default, deleting it or quitting it. onCreate reads the home id, user id,
 * account and flags from the arguments, and every onResume posts notices 73802 and 73313 for that
 * home. The 73313 reply fills the display fields and the adapter, and the 73802 reply sets the
 * user's role and then wires the buttons. Actions post notices and show a progress dialog;
 * doDisposeNotice closes it, shows toasts, updates the home ids kept in MainApplication and sends
 * broadcasts. Successful deletes and quits chain into notice 73312, which picks a new current and
 * default home from the remaining list.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityFamilyList;
import com.branoro.ai.appliances.activitys.TopBar;
import com.branoro.ai.appliances.activitys.pad.ActivityPadMain;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataMemberQuit;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberDelete;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.DataResetHomeIdForDeleteHome;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.EditDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * postNotice, finishViaDataPush, mLevel and the default doDisposeNotice and handleDataPush are not
 * declared here, so they come from FragmentPadMaster.
 */
public class FragmentPadFamilyInfo extends FragmentPadMaster {
    private static String logTag = "FragmentFamilyInfo";

    /**
     * Broadcast after a successful 73311 reply.
     */
    public static final String ACTION_MODIFY_HOME_NAME = "action.modify.home.name";
    public static final String ACTION_MODIFY_HOME_DES = "action.modify.home.des";

    /**
     * Broadcast from the 73312 handler with the extras "homeId" and "hasHome".
     */
    public static final String ACTION_DELETE_HOME = "action.delete.home";
    public static final String ACTION_CREATE_OR_ADD_HOME = "action.create.or.add.home";
    /**
     * Broadcast after a successful 73310 reply.
     */
    public static final String ACTION_SET_DEFAULT_HOME = "action.set.default.home";

    /**
     * Row positions used by FamilyInfoAdapter.getView; getCount returns 3, so only positions 0 to
     * 2 occur.
     */
    public static final int ITEM_NAME = 0;
    public static final int ITEM_DESCRIPTION = 1;
    public static final int ITEM_MEMBERS = 2;
    public static final int DEFAULT_MODE = 0;
    public static final int ALTERNATE_MODE = 1;


    private ListView familyInfoListview;
    private FamilyInfoAdapter familyInfoAdapter;
    /**
     * Display strings read by the adapter at bind time. bindHome fills all three, and a successful
     * 73311 reply refreshes name and des.
     */
    private String name;
    private String des;
    private String member;
    /**
     * Starts as the "homeId" argument, and bindHome then replaces it with the loaded home's id. It
     * is the payload for the refresh notices, and it is the value stored as the default home on a
     * 73310 success.
     */
    String homeId;
    /**
     * Null until a 73313 reply arrives, and it is the payload that setDefaultHome sends.
     */
    private DataHome selectedHome = null;

    // 设置为默认家居组、退出或删除家居组
    private IconTextButton setDefaultButton = null;
    private IconTextButton logoutButton = null;
    private TextView titleView;
    private TextView actionButton;
    private ProgressDialog progressDialog;
    /**
     * Taken from the arguments. It is copied onto the loaded home and into each
     * DataResetHomeIdForDeleteHome.
     */
    private String userId;

    /**
     * Filled from the 73802 reply; only its first entry decides the role.
     */
    private ArrayList<DataUser> userList = null;
    private TopBar topBar;
    /**
     * These three dialogs are dismissed on a successful 73311 reply when they are set.
     */
    EditDialog editDialog;
    ConfirmDialog confirmDialog;
    ConfirmDialog secondConfirmDialog;
    /**
     * Starts from the "dataHome" argument and is overwritten by a successful 73311 reply.
     */
    DataHome dataHome;
    private String account;
    /**
     * 是否是从创建家居组中过来的
     */
    private boolean isCreateHomeUpdate;
    /**
     * When true, initViews gives the container a blue background and removes its padding.
     */
    private PopupWindow familyInfoPopuWindow;
    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取家居组Id
        homeId = getArguments().getString("homeId");
        userId = getArguments().getString("userId");
        account = MainApplication.getLoginAccount();
        dataHome = (DataHome) getArguments().getSerializable("dataHome");
        isCreateHomeUpdate = getArguments().getBoolean("createHome", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_family_info, null);
        initViews();
        mLevel = 2;
        return rootView;
    }

    /**
     * 初始化views
     */
    private void initViews() {
        familyInfoListview = (ListView) rootView.findViewById(R.id.family_info_list);
        actionButton = (TextView) rootView.findViewById(R.id.btn_action);
        // backClickListener is assigned in its field initializer, which runs before onCreateView,
        // so it is non-null here.
        actionButton.setOnClickListener(backClickListener);
        LinearLayout mContainer = (LinearLayout) rootView.findViewById(R.id.main_container);
        // The container's layout params are replaced so that it fills its parent in both
        // directions.
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.setLayoutParams(mParams);
        if (isCreateHomeUpdate) {
            mContainer.setBackgroundColor(getResources().getColor(R.color.blue_background));
            mContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Both notices carry the field homeId. In doDisposeNotice, the 73802 reply (type 104) sets the
     * role and binds the buttons, and the 73313 reply (type 100) binds the home info.
     */
    private void requestHomeNotices(String homeId) {
        postNotice(new Notice(2, 3, 73802, (short) 104, this.homeId));
        postNotice(new Notice(2, 3, 73313, (short) 100, this.homeId));
    }

    /**
     * 绑定设置为默认家居组、删除家居组、退出家居组、按钮的事件
     */
    private void bindButtons() {
        // 设置为默认家居组
        setDefaultButton = (IconTextButton) rootView.findViewById(R.id.set_default_family);
        if (setDefaultButton != null) {
            setDefaultButton.setOnClickListener(new SetDefaultHomeClickListener(this));
        }

        logoutButton = (IconTextButton) rootView.findViewById(R.id.logout_family);
        // Non-parent users see the quit label, while parents keep the text from the layout.
        if (!MainApplication.isParent()) {
            logoutButton.setText(R.string.quit_home_group);
        }
        // 退出或删除家居组
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new LogoutHomeClickListener(this));
        }
    }


    /**
     * 删除HOME
     */
    final void deleteHome() {
        // The request carries the field homeId and the login account. The progress dialog stays up
        // until a 73307 reply with status 3 closes it.
        DataHome homeData = new DataHome(homeId, account);
        postNotice(new Notice(2, 3, 73307, (short) 100, homeData), 15000L);
        showProgressDialog(getResources().getString(R.string.home_deleting));
    }


    /**
     * 设置为默认家居组
     */
    final void setDefaultHome() {
        // selectedHome is null until a 73313 reply has been handled, so this sends null before
        // then. The dialog is closed by the 73310 reply.
        postNotice(new Notice(2, 3, 73310, (short) 100, selectedHome), 15000L);
        showProgressDialog(getResources().getString(R.string.home_setting));


    }

    /**
     * 绑定家居组基本信息
     */
    private void bindHome(DataHome dataHome) {
        // A null home is ignored and the previous values are kept. Otherwise a fresh adapter is
        // attached on every call, so each reload rebuilds the list.
        if (dataHome != null) {// 假如信息不为空
            // homeId is replaced so that later notices and setting the default use the loaded
            // home's id.
            this.homeId = String.valueOf(dataHome.mHomeId); // 家居组Id
            this.name = String.valueOf(dataHome.mHomeName); // 家居组名称
            des = dataHome.mHomeDescription; // 家居组描述
            // The member list must be non-null. For example, a home with 3 members formats
            // person_count with "3".
            member = getString(R.string.person_count, String.valueOf(dataHome.mMemberList.size())); // 成员数量
            familyInfoAdapter = new FamilyInfoAdapter(getActivity());
            familyInfoListview.setAdapter(familyInfoAdapter);
            familyInfoListview.setOnItemClickListener(new FamilyInfoItemClickListener(this));
        }
    }

    private View.OnClickListener backClickListener = new FamilyInfoBackClickListener(this);

    /**
     * Has no backing list: each row reads name, des or member from the fragment, so changing those
     * fields and calling notifyDataSetChanged redraws the rows.
     */
    private class FamilyInfoAdapter extends BaseAdapter {
        private Context context;

        public FamilyInfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // Rows are built from fragment fields, so no item object exists.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // On the first use a row is inflated and its views are cached in a ViewHolder tag.
            // Recycled rows reuse that tag, which skips the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.family_list_item, parent, false);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.family_name);
                viewHolder.numView = (TextView) convertView.findViewById(R.id.num);
                viewHolder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.numView.setVisibility(View.VISIBLE);
            switch (position) {
                case ITEM_NAME:
                    viewHolder.nameView.setText(getResources().getString(R.string.name));
                    viewHolder.numView.setText(name);
                    break;
                case ITEM_DESCRIPTION:
                    viewHolder.nameView.setText(getResources().getString(R.string.description));
                    viewHolder.numView.setText(des);
                    break;
                case ITEM_MEMBERS:
                    viewHolder.nameView.setText(getResources().getString(R.string.family_member));
                    viewHolder.numView.setText(member);
                    break;
                default:
                    break;
            }

            // With 3 rows, positions 0 and 1 show a divider. The last row's divider is INVISIBLE,
            // not GONE, so the row keeps its height.
            if (position < getCount() - 1) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView numView;
            View dividerView;
        }
    }

    /**
     * Returns 0 for 73312, 73310, 73805, 73804 and 73806, and for 73307 with status 3. 73311,
     * 73313, 73802 and 73307 without status 3 return 2, and any other id goes to the superclass.
     */
    @Override
    protected int doDisposeNotice(Notice message) {
        int result = 2;
        HelperLog.info(logTag, "doDisposeNotice:" + message);
        switch (message.mId) {

            // The delete reply matters only at status 3. On success it chains notice 73312, whose
            // reply holds the remaining homes used to reset the stored ids.
            case 73307:
                if (message.mStatus == 3) {
                    dismissProgressDialog();
                    if (message.mResult == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.delete_home_success, Toast.LENGTH_SHORT).show();
                        if (message.mData != null && message.mData instanceof DataHome) {
                            DataHome dataHome = (DataHome) message.mData;
                            DataResetHomeIdForDeleteHome mDataResetHomeIdForDeleteHome = new DataResetHomeIdForDeleteHome(
                                    String.valueOf(dataHome.mHomeId), userId);
                            postNotice(new Notice(2, 3, 73312, (short) 100, mDataResetHomeIdForDeleteHome));

                        }
                    } else if (message.mResult == 40) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493449, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == 5 || message.mResult == 94) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493451, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == -1) {// 返回-1，显示错误信息
                        if (message.mData != null) {
                            // With result -1 the payload is assumed to be a DataHome. For error
                            // code 3108 the user also goes to the home list, with CLEAR_TOP
                            // dropping the activities above it.
                            DataHome dataHome = (DataHome) message.mData;
                            String errorInfo = dataHome.mErrorMsg;
                            int errorCode = dataHome.mErrorCode;
                            Toast toast = Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT);
                            toast.show();
                            if (errorCode == 3108) {
                                Intent mIntent = new Intent(getActivity(), ActivityFamilyList.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mIntent);
                            }
                        }

                    } else if (message.mResult == 80 && message.mData != null) {

                        // Result 80 shows the payload's string form as the message.
                        Toast toast = Toast.makeText(getActivity(), String.valueOf(message.mData), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    result = 0;
                }
                break;
            // Handles the remaining-home list for both delete and quit. With no homes, the current
            // id, name and default id are cleared. Otherwise the first home replaces whichever of
            // the current and default ids matches the removed one; for example, removing "12"
            // while current is "12" and the list starts with "34" makes "34" current.
            case 73312:
                if (message.mStatus == 3 && message.mResult == 0
                        && message.mData != null && message.mType == 100 && message.mData instanceof DataResetHomeIdForDeleteHome) {
                    Intent intent;
                    DataResetHomeIdForDeleteHome mDataResetHomeIdForDeleteHome = (DataResetHomeIdForDeleteHome) message.mData;
                    ArrayList<DataHome> arrHomeList = mDataResetHomeIdForDeleteHome.mArrHomeList;
                    //如果没有家居组，就置空homeid
                    if (arrHomeList == null || (arrHomeList != null && arrHomeList.size() == 0)) {
                        HelperLog.info("setHomeId", "删除家居组后本地无家居组，homeid=空");
                        MainApplication.setHomeId("");
                        MainApplication.setHomeName("");
                        MainApplication.setDefaultHomeId("");
                    } else {
                        if (MainApplication.getHomeId().equals(mDataResetHomeIdForDeleteHome.mHomeId)) {
                            HelperLog.info("setHomeId", "ID_GET_HOME_LIST,homeid=" + String.valueOf(arrHomeList.get(0).mHomeId));
                            MainApplication.setHomeId(String.valueOf(arrHomeList.get(0).mHomeId));
                            MainApplication.setHomeName(arrHomeList.get(0).mHomeName);
                        }
                        if (MainApplication.getDefaultHomeId().equals(mDataResetHomeIdForDeleteHome.mHomeId)) {
                            HelperLog.info("setDefaultHomeId", "ID_GET_HOME_LIST,homeid=" + String.valueOf(arrHomeList.get(0).mHomeId));
                            MainApplication.setDefaultHomeId(String.valueOf(arrHomeList.get(0).mHomeId));
                        }
                    }

                    intent = new Intent(ACTION_DELETE_HOME);
                    intent.putExtra("homeId", String.valueOf(mDataResetHomeIdForDeleteHome.mHomeId));
                    // Computed after the reset, so hasHome reports the new state; it is false once
                    // the ids were cleared.
                    boolean hasHome = !TextUtils.isEmpty(MainApplication.getHomeId());
                    intent.putExtra("hasHome", hasHome);
                    getActivity().sendBroadcast(intent);

                }
                result = 0;
                break;
            case 73311:
                // The dialog closes for every 73311 notice, before status or type is checked.
                dismissProgressDialog();
                if (message.mStatus == 3 && message.mType == 100) {
                    if (message.mResult == 0) {
                        if (message.mData != null && message.mData instanceof DataHome) {
                            dataHome = (DataHome) message.mData;
                            des = dataHome.mHomeDescription;
                            // 修改成功
                            name = dataHome.mHomeName;
                            // Relies on bindHome having already created familyInfoAdapter.
                            familyInfoAdapter.notifyDataSetChanged();
                            if (editDialog != null)
                                editDialog.dismiss();
                            if (confirmDialog != null)
                                confirmDialog.dismiss();
                            getActivity().sendBroadcast(new Intent(ACTION_MODIFY_HOME_NAME));
                        }
                    } else if (message.mResult == -1) {// 返回-1，显示错误信息
                        if (message.mData != null && message.mData instanceof DataHome) {
                            DataHome dataHome = (DataHome) message.mData;
                            String errorInfo = dataHome.mErrorMsg;
                            Toast toast = Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else if (message.mResult == 5
                            || message.mResult == 94) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493451, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == 40) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493449, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == 42) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493450, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                break;
            // Status 3 closes the dialog. Only type 100 shows a result, and a success stores
            // homeId as the default home.
            case 73310:
                if (message.mStatus == 3) {
                    dismissProgressDialog();
                    if (message.mType == 100) {
                        if (message.mResult == 0) {

                            Toast.makeText(getActivity().getApplicationContext(), R.string.set_default_home_success,
                                    Toast.LENGTH_SHORT).show();
                            //设置选中的家居为默认家居
                            MainApplication.setDefaultHomeId(homeId);
                            getActivity().sendBroadcast(new Intent(ACTION_SET_DEFAULT_HOME));
                        } else if (message.mResult == 40) {

                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493449, Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (message.mResult == -1) {// 返回-1，显示错误信息
                            if (message.mData != null) {
                                DataHome dataHome = (DataHome) message.mData;
                                String errorInfo = dataHome.mErrorMsg;
                                Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                        errorInfo, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else if (message.mResult == 42) {
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493450,
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else if (message.mResult == 5
                                || message.mResult == 94) {
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493451, Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                }
                result = 0;
                break;


            // The payload is cast to DataHome and tagged with this user's id before binding.
            // Because result stays 2, the notice also goes on to other handlers.
            case 73313:
                if (message.mStatus == 3 && message.mResult == 0 && message.mType == 100
                        && message.mData != null) {
                    selectedHome = (DataHome) message.mData;
                    selectedHome.mUserId = userId;
                    bindHome(selectedHome);


                }
                break;
            // The user is PARENT only when the first user has the parent role id and that user's
            // id, compared as a string, is the logged-in user. Anyone else is MEMBER. An empty
            // list changes nothing and leaves the buttons unbound.
            case 73802:
                if (message.mStatus == 3 && message.mType == 104) {
                    if (message.mData != null && message.mData instanceof ArrayList) {
                        userList = (ArrayList<DataUser>) message.mData;
                        if (userList != null && userList.size() > 0) {
                            if (userList.get(0).mRoleId.equals(MainApplication.getParentRoleId())
                                    && userList.get(0).mUserId.equals(String.valueOf(MainApplication.getUserId()))) {
                                MainApplication.setRole(MideaApplication.Roles.PARENT);
                            } else {
                                MainApplication.setRole(MideaApplication.Roles.MEMBER);
                            }
                            // Called after setRole because bindButtons reads isParent to choose
                            // the label.
                            bindButtons();

                        }

                    }
                }

                break;

            // A successful quit chains notice 73312 with this fragment's homeId, so the same reset
            // as delete runs. With result -1 the payload is cast to DataHomeUser, not DataHome.
            case 73805:
                if (message.mStatus == 3) {
                    dismissProgressDialog();
                    if (message.mResult == 0) {
                        // 退出家居组成功
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.quit_home_success, Toast.LENGTH_SHORT);
                        toast.show();
                        DataResetHomeIdForDeleteHome mDataResetHomeIdForDeleteHome = new DataResetHomeIdForDeleteHome(String.valueOf(homeId), userId);
                        postNotice(new Notice(2, 3, 73312, (short) 100, mDataResetHomeIdForDeleteHome));

                    } else if (message.mResult == -1) {// 返回-1，显示错误信息
                        if (message.mData != null) {
                            DataHomeUser dataHome = (DataHomeUser) message.mData;
                            String errorInfo = dataHome.mErrorMsg;
                            Toast toast = Toast.makeText(getActivity(), errorInfo, Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    } else if (message.mResult == 5
                            || message.mResult == 94) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493451, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == 40) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493449, Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (message.mResult == 42) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), 2131493450,
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                result = 0;
                break;
            // A successful 73804 reply of type 104 triggers a reload of the home through 73313.
            case 73804:
                if (message.mStatus == 3 && message.mType == 104
                        && message.mResult == 0) {
                    postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
                }
                result = 0;
                break;
            case 73806:
                if (message.mStatus == 3 && message.mData != null && message.mData instanceof DataMemberQuit) {
                    // 退出的是当前账号时跳转家居组列表，否则刷新当前家居组
                    if (((DataMemberQuit) message.mData).mAcount.equals(MainApplication.getAccount())) {
                        Intent mIntent = new Intent(getActivity(), ActivityFamilyList.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else {
                        postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
                    }
                }
                result = 0;
                break;
            default:
                return super.doDisposeNotice(message);
        }
        return result;
    }

    /**
     * The field is nulled so that the next showProgressDialog builds a new dialog. Exceptions from
     * dismiss are ignored.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }


    private void showProgressDialog(String msg) {
        try {
            // An open dialog is reused, so a second action only changes its message. Cancelable
            // lets the user close it before the reply arrives.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog before the fragment goes away.
        dismissProgressDialog();
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the data is reloaded whenever the fragment returns to the
        // front.
        requestHomeNotices(homeId);

    }

    /**
     * 返回
     */
    final void goBack() {
        // With one back stack entry, popping leaves none, so on ActivityPadMain the default menu
        // item is selected first.
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (getActivity() instanceof ActivityPadMain) {
                ((ActivityPadMain) getActivity()).selectDefaultMenuItem();
            }
        }
        getActivity().getSupportFragmentManager().popBackStack();
    }



    @Override
    public int handleDataPush(DataPushMsg pushMsg) {
        // The superclass runs first. A "homegroup/delete" push, or a member-delete push for the
        // logged-in account, finishes through finishViaDataPush. Other member events reload
        // through 73313, and push ids not listed get only the superclass handling. Always returns
        // 0.
        super.handleDataPush(pushMsg);
        /*
		 * 家居组已删除　homegroup/delete
		 * 家居组成员已删除　　homegroup/member/delete
		 * 家居组成员加入回应　　homegroup/member/add/response
		 * 家居组成员主动退出　　homegroup/member/quit
		 * 其他情况刷新当前家居组
		 * */
        if (pushMsg.mId.equals("homegroup/delete")) {
            finishViaDataPush(homeId, pushMsg);
        } else if (pushMsg.mId.equals("homegroup/member/delete")) {
            // A push with this id is assumed to be a DataPushDatabaseHomegroupMemberDelete.
            DataPushDatabaseHomegroupMemberDelete dataPushDatabaseHomegroupMemberDelete = (DataPushDatabaseHomegroupMemberDelete) pushMsg;
            if (MainApplication.getAccount().equals(dataPushDatabaseHomegroupMemberDelete.mMemberAccount)) {
                finishViaDataPush(homeId, pushMsg);
            } else {
                postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
            }
        } else if (pushMsg.mId.equals("homegroup/member/add/response")) {
            postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
        } else if (pushMsg.mId.equals("homegroup/member/quit")) {
            postNotice(new Notice(2, 3, 73313, (short) 100, homeId));
        }
        return 0;
    }
}
