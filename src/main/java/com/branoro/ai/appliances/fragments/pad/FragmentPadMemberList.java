/*
 * Lists the members of one home in two lists: the first user in the reply as admin, and the rest
 * as ordinary members. onResume posts notice 73802 with homeId. handleNotice keeps the ArrayList
 * reply in users, and populateLists rebuilds adminMembers and members, which two MemberAdapter
 * instances read directly. Tapping an entry replaces R.id.right with FragmentPadMemberInfo. The
 * add button, hidden unless MainApplication reports the parent role, opens FragmentPadSearchUser.
 * A 73804 success, a 73806 quit by another account, and the add-response and quit pushes each post
 * 73802 again to refresh.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataMemberQuit;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.datas.MemberInfo;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/** Fragment displaying member list. */
public class FragmentPadMemberList extends FragmentPadMaster {
    /**
     * Starts as an empty string and is replaced in onCreate by the "homeId" argument; every
     * request and child page uses it.
     */
    String homeId = "";

    private ListView adminListView;
    private ListView memberListView;
    private TextView promptTwo;

    // for admin
    ArrayList<MemberInfo> adminMembers = new ArrayList<MemberInfo>();

    /**
     * Holds the entries for users at index 1 and above; MemberAdapter reads this list by
     * reference.
     */
    ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
    private MemberAdapter adapter;
    private String userId;
    /**
     * Null until the first 73802 reply; it then holds the latest reply list.
     */
    ArrayList<DataUser> users = null;
    private IconTextButton addButton;
    private View rootView;
    private TextView backText;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Bundle bundle = getArguments();
        homeId = bundle.getString("homeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root-level layout_ attributes are not resolved
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_pad_member_list, null);

        initViews();

        mLevel = 2;

        return rootView;
    }

    private void initViews() {
        adminListView = (ListView) rootView.findViewById(R.id.admin_list);
        memberListView = (ListView) rootView.findViewById(R.id.member_list);
        promptTwo = (TextView) rootView.findViewById(R.id.prompt_two);
        
        backText = (TextView) rootView.findViewById(R.id.pad_title_bar_btn_back);
        backText.setOnClickListener(clickListener);

        addButton = (IconTextButton) rootView.findViewById(R.id.add_member);
        // findViewById returns null when the layout has no add button, so the button is configured
        // only if present.
        if (addButton != null) {
            if(!MainApplication.isParentRole()){
                addButton.setVisibility(View.GONE);
            }
            addButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Index 0 of the reply is treated as the admin. For example, a reply [A, B, C] gives
     * adminMembers [A] and members [B, C], and the prompt and member list are shown; a reply [A]
     * leaves members empty and hides both.
     */
    private void populateLists(ArrayList<DataUser> users) {
        if (users != null && users.size() > 0) {
            adapter = new MemberAdapter(getActivity(), true);
            adminListView.setAdapter(adapter);
            DataUser admin = users.get(0);
            String adminName = String.valueOf(admin.mUserId);
            String adminNo = String.valueOf(admin.mName);

            MemberInfo am = new MemberInfo(homeId, adminName, adminNo);
            // Clearing before adding keeps exactly one admin entry after each reply, however often
            // the list reloads.
            adminMembers.clear();
            adminMembers.add(am);
        }

        // The admin tap passes homeId and the name with is_admin true but no userId; the info page
        // shows no delete button for admins.
        adminListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                Fragment fragment = new FragmentPadMemberInfo();
                Bundle args = new Bundle();
                args.putString("homeId", homeId);
                args.putString("member_name", adminMembers.get(arg2).getmMemberName());
                args.putBoolean("is_admin", true);
                fragment.setArguments(args);

                replaceFragment(R.id.right, fragment, "FragmentMemberInfo");

            }
        });
        // Both the list and its adapter are rebuilt on every reply, so entries from an earlier
        // reply never carry over.
        members.clear();
        adapter = new MemberAdapter(getActivity(), false);

        memberListView.setAdapter(adapter);
        // Entries that are null are skipped, so members can end up shorter than users.size() - 1.
        if (users.size() > 1) {
            for (int i = 1; i < users.size(); i++) {
                DataUser member = users.get(i);

                if (member != null) {
                    String memberName = String.valueOf(member.mUserId);
                    String memberNo = String.valueOf(member.mName);

                    MemberInfo m = new MemberInfo(homeId, memberName, memberNo);
                    members.add(m);
                }
            }

            memberListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    Fragment fragment = new FragmentPadMemberInfo();
                    Bundle args = new Bundle();
                    args.putString("homeId", homeId);
                    args.putString("member_name", members.get(arg2).getmMemberName());
                    // the member info page deletes the member by this id
                    args.putString("userId", members.get(arg2).getmMemberId());
                    args.putBoolean("is_admin", false);
                    fragment.setArguments(args);

                    replaceFragment(R.id.right, fragment, "FragmentMemberInfo");

                }
            });
        } else {
            // With no non-admin users the list was just cleared, and the adapter is told to redraw
            // it as empty.
            adapter.notifyDataSetChanged();
        }

        // The second prompt and the member list are shown or hidden together, depending on whether
        // any non-admin entry exists.
        if (members.size() > 0) {
            promptTwo.setVisibility(View.VISIBLE);
            memberListView.setVisibility(View.VISIBLE);
        } else {
            promptTwo.setVisibility(View.GONE);
            memberListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // The request goes out on every resume, including the return from the info or search page,
        // so the lists reflect any member added or deleted there.
        Notice mNotice = new Notice(2, 3, 73802, (short) 104, homeId);
        postNotice(mNotice);
        super.onResume();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pad_title_bar_btn_back:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.add_member:
                    openPadAddMember();
                    break;
                default:
                    break;
            }
        }
    };

    private void openPadAddMember() {

        Fragment fragment = new FragmentPadSearchUser();
        Bundle args = new Bundle();
        args.putString("homeId", homeId);
        // The search page receives the logged-in user's id from MainApplication, not the id of any
        // listed member.
        args.putString("userId", String.valueOf(MainApplication.getUserId()));
        fragment.setArguments(args);

        replaceFragment(R.id.right, fragment, "FragmentAddMember");
    }

    @Override
    protected int handleNotice(Notice paramNotice) {
        int result = 0;

        switch (paramNotice.mId) {
            case 73802 :

                // Only a reply with status 3 and type 104 is used. An ArrayList replaces users and
                // redraws both lists; a String is shown as a toast; anything else is ignored.
                if (paramNotice.mStatus == 3 && paramNotice.mType == 104) {

                    if (paramNotice.mData != null) {
                        if (paramNotice.mData instanceof ArrayList<?>) {
                            // The previous list is emptied before the field points to the new
                            // reply list.
                            if (users != null) {
                                users.clear();
                            }
                            users = (ArrayList<DataUser>) (paramNotice.mData);

                            populateLists(users);
                        } else if (paramNotice.mData instanceof String) {
                            Toast.makeText(getActivity(), String.valueOf(paramNotice.mData), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                break;
            case 73804 :

                if (paramNotice.mStatus == 3 && paramNotice.mType == 104) {

                    // On a successful 73804 the member list is requested again and a fixed string
                    // resource is shown.
                    if (paramNotice.mResult == 0) {
                        Notice mNotice = new Notice(2, 3, 73802, (short) 104, homeId);
                        postNotice(mNotice);
                        
                        Toast.makeText(getActivity(), getResources().getString(2131493595), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 73806:

                if (paramNotice.mStatus == 3) {

                    if (paramNotice.mData != null && paramNotice.mData instanceof DataMemberQuit) {
                        DataMemberQuit mQuit = (DataMemberQuit) paramNotice.mData;

                        // A quit by the logged-in account itself does not trigger a reload; only
                        // another account's quit re-requests the list.
                        if (!mQuit.mAcount.equals(MainApplication.getLoginAccount())) {
                            Notice mNotice = new Notice(2, 3, 73802, (short) 104, homeId);
                            postNotice(mNotice);
                        }
                    }
                }
                break;
            default :
                result = super.handleNotice(paramNotice);
                break;
        }
        return result;
    }

    /**
     * The isAdmin flag picks which outer list backs the adapter, so one class serves both
     * ListViews, and positions are direct indexes into that list.
     */
    private class MemberAdapter extends BaseAdapter {

        private Context context;
        private boolean isAdmin;

        public MemberAdapter(Context context, boolean isAdmin) {

            this.context = context;
            this.isAdmin = isAdmin;
        }

        @Override
        public int getCount() {
            if (isAdmin) {
                return adminMembers.size();
            } else {
                return members.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (isAdmin) {
                return adminMembers.get(position);
            } else {
                return members.get(position);
            }
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused when given, so every field of the row, including
            // the icon and divider, is set again on each call.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.family_list_item, parent, false);
            }

            ImageView typeIcon = (ImageView) convertView.findViewById(R.id.family_type);
            TextView nameText = (TextView) convertView.findViewById(R.id.family_name);

            MemberInfo info = (MemberInfo) getItem(position);

            nameText.setText(info.getmMemberName());

            typeIcon.setVisibility(View.VISIBLE);
            if (isAdmin) {
                typeIcon.setImageResource(R.drawable.icon_admin);
            } else {
                typeIcon.setImageResource(R.drawable.icon_member);
            }

            View divider = convertView.findViewById(R.id.divider);
            // The divider shows under every row except the last. With 3 rows, rows 0 and 1 show
            // it, and row 2 is INVISIBLE, which keeps its space.
            if (position < getCount() - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    @Override
    public int handleDataPush(DataPushMsg iDataPushMsg) {
        // The home-group and member delete pushes end the page. The member add-response and quit
        // pushes re-request the list, and every push returns 0.
        super.handleDataPush(iDataPushMsg);
        if (iDataPushMsg.mId.equals("homegroup/delete")) {
            
            finishViaDataPush(homeId, iDataPushMsg);
            
        } else if (iDataPushMsg.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, iDataPushMsg);
        } else if (iDataPushMsg.mId.equals("homegroup/member/add/response") || iDataPushMsg.mId.equals("homegroup/member/quit")) {
            Notice mNotice = new Notice(2, 3, 73802, (short) 104, homeId);
            postNotice(mNotice);
        }
        return 0;

    }
}
