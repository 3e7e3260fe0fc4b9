/*
 * Lists users passed in through the fragment arguments, each with an invite button, and sends an
 * invitation into the given home for the chosen user. onCreate reads the user list, home id and
 * per-row flags, and the inner adapter reads those same fields to draw each row. An invite posts a
 * notice with id 73803 and shows a non-cancelable progress dialog. handleNotice closes that dialog
 * when the status-3 reply arrives, toasts the outcome, and for error code 3107 disables the
 * matching user's row. A "homegroup/delete" push is passed to finishViaDataPush with the stored
 * home id.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;

import java.util.ArrayList;

/**
 * Pad搜索用户界面: 搜索用户结果
 *
 */
public class FragmentPadSearchUserList extends FragmentPadMaster {
    /**
     * Users read from the "data" argument; the adapter reads this field directly for its count and
     * rows, so it must be non-null before the list is shown.
     */
    private ArrayList<DataUser> users = null;
    private ListView listView;
    /**
     * Kept as a string from the "homeId" argument; it is parsed to an int on every invite and
     * handed as-is to finishViaDataPush.
     */
    String homeId;
    private View rootView;

    private UserAdapter userAdapter;
    private ProgressDialog progressDialog;

    private TextView actionText;

    /**
     * One flag per entry of users, in the same order: true enables the invite button, false
     * disables it and shows the already-joined label. When null, buttons keep their inflated
     * state.
     */
    private boolean[] existState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so arguments must be set before this
        // fragment is created.
        Bundle args = getArguments();
        users = args.getParcelableArrayList("data");
        homeId = args.getString("homeId");
        existState = args.getBooleanArray("exist_state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pad_search_userlist, container, false);
        listView = (ListView) rootView.findViewById(R.id.user_list);

        actionText = (TextView) rootView.findViewById(R.id.pad_btm_left);
        actionText.setOnClickListener(clickListener);

        // The argument is not used by setupAdapter; the adapter reads the users field itself.
        setupAdapter(users);
        return rootView;
    }
    /**
     * Shared click handler; the bottom-left text pops the back stack to return to the previous
     * screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            switch(view.getId()){
                case R.id.pad_btm_left:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
            }
        }
    };
    /**
     * A fresh adapter is built each time the view is created; the null check covers a call made
     * before listView is bound.
     */
    private void setupAdapter(ArrayList<DataUser> users) {
        userAdapter = new UserAdapter();
        if (listView != null) {
            listView.setAdapter(userAdapter);
        }
    }

    /**
     * Only id 73803 is handled here; other ids go to the superclass. A status other than 3 returns
     * 2 with no action. At status 3 the dialog is closed and, for type 104, the result code picks
     * the toast. Every handled path returns 2.
     */
    @Override
    protected int handleNotice(Notice notice) {
        switch (notice.mId) {
            case 73803:
                if (notice.mStatus == 3) {
                    dismissProgress();
                    if (notice.mType == 104) {
                        if (notice.mResult == 0) {
                            Toast.makeText(getActivity().getApplicationContext(), R.string.invite_send_success, Toast.LENGTH_SHORT).show();
                            return 2;
                        } else if (notice.mResult == 40) {
                            Toast.makeText(getActivity().getApplicationContext(), 2131493449,
                                    Toast.LENGTH_SHORT).show();
                            return 2;
                        } else if (notice.mResult == 42) {
                            Toast.makeText(getActivity().getApplicationContext(), 2131493450,
                                    Toast.LENGTH_SHORT).show();
                            return 2;
                        } else if (notice.mResult == 5 || notice.mResult == 94) {
                            Toast.makeText(getActivity().getApplicationContext(), 2131493451,
                                    Toast.LENGTH_SHORT).show();
                            return 2;
                        } else if (notice.mResult == -1) {
                            if (notice.mData != null && notice.mData instanceof DataUser) {
                                DataUser user = (DataUser) notice.mData;
                                Toast.makeText(getActivity().getApplicationContext(), user.mErrorMsg,
                                        Toast.LENGTH_SHORT).show();
                                // Code 3107 disables the matching row. For example, with users
                                // [a@x, B@y] and a reply email of b@Y, index becomes 1,
                                // existState[1] becomes false and row 1 redraws with a disabled
                                // button. With no match the flags stay the same, but the list
                                // still refreshes.
                                if (user.mErrorCode == 3107) {
                                    int index = -1;
                                    for (int i = 0; i < users.size(); i++) {
                                        // Matches by email, ignoring case, and the first match
                                        // wins. Listed users without an mEmail are skipped.
                                        if (users.get(i).mEmail != null
                                                && users.get(i).mEmail.equalsIgnoreCase(user.mEmail)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index >= 0) {
                                        existState[index] = false;
                                    }
                                    userAdapter.notifyDataSetChanged();
                                }
                                return 2;
                            }
                        }
                    }
                    return 2;
                }
                return 2;
            default:
                return super.handleNotice(notice);
        }
    }

    /**
     * Closes the dialog and clears the reference, so the next showProgress builds a new one; any
     * exception thrown while dismissing is ignored.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses a dialog that is still held. It is non-cancelable, so it stays up until
     * dismissProgress runs on the reply. Any exception while showing is ignored.
     */
    final void showProgress() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage(getResources().getText(R.string.getting_info));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The superclass handles the push first; only "homegroup/delete" gets extra handling here, and
     * the method always returns 0.
     */
    @Override
    public int handleDataPush(DataPushMsg data) {
        super.handleDataPush(data);
        if (data.mId.equals("homegroup/delete")) {
            finishViaDataPush(homeId, data);
        }
        return 0;
    }


    /**
     * Rows come straight from users, and each row's id is its position.
     */
    class UserAdapter extends BaseAdapter {
        private UserAdapter() {
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = convertView;
            // Inflates only when no recycled view is given; recycled rows are rebound in full
            // below.
            if (convertView == null) {
                view = inflater.inflate(R.layout.search_result_userlist_item, parent, false);
            }
            TextView name = (TextView) view.findViewById(R.id.user_name);
            TextView email = (TextView) view.findViewById(R.id.user_email);
            Button invite = (Button) view.findViewById(R.id.btn_invite);
            name.setText(users.get(position).mNickName);
            email.setText(users.get(position).mEmail);
            // The row position is stored on the button so the click handler can read which user to
            // invite when it runs.
            invite.setTag(position);
            if (existState != null) {
                // Both the enabled state and the label are set on every bind, so a recycled row
                // never keeps another row's state.
                invite.setEnabled(existState[position]);
                if (existState[position] == false) {
                    invite.setText(R.string.already_enter_home);
                } else {
                    invite.setText(R.string.invite);
                }
            }
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();

                    sendApplyToEnterHome(users.get(position));
                }
            });
            return view;
        }
    }

    /**
     * Builds the member from the parsed home id and an account, then posts notice 73803 with type
     * 104 and 15000 as the timing argument before showing progress. homeId must be a decimal
     * integer string, or Integer.parseInt throws NumberFormatException.
     */
    private void sendApplyToEnterHome(DataUser user) {
        DataHomeUser member = new DataHomeUser();
        member.mHomeId = Integer.parseInt(homeId);
        // Email is preferred; a user with a null email but a mobile number is invited by mobile.
        member.mAcount = user.mEmail != null ? user.mEmail : user.mMobile;
        postNotice(new Notice(2, 3, 73803, (short) 104, member), 15000L);
        showProgress();
    }
}
