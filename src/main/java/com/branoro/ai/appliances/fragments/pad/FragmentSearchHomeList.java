/*
 * Lists homes found by a search and sends a join request for the tapped home when a user is logged
 * in. Results, per-row enable flags and the user id come from arguments built by the search
 * screen. HomeAdapter reads the homes and enableState fields directly, so handlers that change
 * them call notifyDataSetChanged. A tap posts notice 73314 and shows a progress dialog; the
 * status-3 reply dismisses it, toasts the result, and for error code 3107 disables the matching
 * home. A home-group delete push removes that home and its flag, and the screen closes once no
 * homes remain.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupDelete;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pad搜索家庭界面: 搜索结果
 */
public class FragmentSearchHomeList extends FragmentPadMaster {
    /**
     * Search results; entries are removed in place when a home-group delete push arrives.
     */
    ArrayList<DataHome> homes = null;
    private ListView listView;
    private HomeAdapter homeAdapter;
    private ProgressDialog progressDialog;
    /**
     * Parallel to homes, one flag per row; null means every row is enabled. handleNotice creates
     * it when it first needs to disable a row.
     */
    private boolean[] enableState;
    private TextView actionText;
    int userId;

    /**
     * Arguments are optional here; without them homes and enableState stay null. The adapter is
     * built in this method so that it exists before bindViews attaches it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (null != data) {
            homes = (ArrayList<DataHome>) data.getSerializable("data");
            enableState = data.getBooleanArray("enable_state");
            userId = data.getInt("userId", 0);
        }
        setupAdapter(homes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_search_home_list, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        actionText = (TextView) rootView.findViewById(R.id.pad_btm_left);
        actionText.setOnClickListener(clickListener);
        listView = (ListView) rootView.findViewById(R.id.family_group_list);
        // The whole row triggers the join request, but only when MainApplication reports a
        // positive user id; otherwise a "login first" toast is shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MainApplication.getUserId() > 0) {
                    sendApplyToEnterHome(homes.get(position));
                } else
                    Toast.makeText(getActivity().getApplicationContext(), "login first", Toast.LENGTH_SHORT).show();
            }
        });
        listView.setAdapter(homeAdapter);
    }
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
     * The parameter is not used. The adapter keeps the activity as its context for inflating rows.
     */
    private void setupAdapter(ArrayList<DataHome> homes) {
        homeAdapter = new HomeAdapter(getActivity());
    }

    /**
     * Only id 73314 at status 3 is acted on, and every path for it returns 0; other ids go to the
     * superclass.
     */
    @Override
    protected int handleNotice(Notice notice) {
        switch (notice.mId) {
            case 73314:
                if (notice.mStatus == 3) {
                    dismissProgress();
                    if (notice.mResult == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.apply_send_success, Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity().getApplicationContext(), 2131493449,
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == 42) {
                        Toast.makeText(getActivity().getApplicationContext(), 2131493450,
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        Toast.makeText(getActivity().getApplicationContext(), 2131493451,
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null && notice.mData instanceof DataHomeUser) {
                            DataHomeUser h = (DataHomeUser)notice.mData;
                            Toast.makeText(getActivity().getApplicationContext(), h.mErrorMsg,
                                    Toast.LENGTH_SHORT).show();
                            // Code 3107 disables the home named in the reply, matched by mHomeId.
                            // For example, with home ids [4, 9] and a reply id of 9, index is 1. A
                            // null enableState first becomes [true, true] and then [true, false].
                            if (h.mErrorCode == 3107) {
                                int index = -1;
                                for (int i = 0; i < homes.size(); i++) {
                                    if (homes.get(i).mHomeId == h.mHomeId) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    if (enableState == null) {
                                        enableState = new boolean[homes.size()];
                                        Arrays.fill(enableState, true);
                                    }
                                    enableState[index] = false;
                                }
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return 0;
            default:
                return super.handleNotice(notice);
        }
    }

    /**
     * Closes the dialog and clears the reference; exceptions while dismissing are ignored.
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
     * Cancelable dialog; a reply that arrives after cancelling still calls dismissProgress safely
     * on the null reference.
     */
    final void showProgress() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage(getResources().getText(R.string.sending_apply));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the superclass tears the fragment down.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * Handles "homegroup/delete" by casting the push to its delete type. It matches
     * mHomegroupNumber against the decimal string of each home id and always returns 0.
     */
    @Override
    public int handleDataPush(DataPushMsg data) {
        super.handleDataPush(data);
        if (data.mId.equals("homegroup/delete")) {
            DataPushDatabaseHomegroupDelete d = (DataPushDatabaseHomegroupDelete) data;
            if(homes!=null){
                for(DataHome h:homes){
                    if(d.mHomegroupNumber.equals(String.valueOf(h.mHomeId))) {
                        // The index is taken before removal so the flags can shift to stay
                        // aligned. For example, flags [t, f, t] with index 0 become [f, t, t]. The
                        // last slot is left over and never read, because getCount uses
                        // homes.size().
                        int idx = homes.indexOf(h);
                        homes.remove(h);
                        if (enableState != null) {
                            System.arraycopy(enableState, idx + 1, enableState, idx, enableState.length - idx - 1);
                        }
                        // When the last result is removed, the screen pops itself; otherwise the
                        // list redraws.
                        if(homes.isEmpty()) {
                            getFragmentManager().popBackStack();
                        }else{
                            homeAdapter.notifyDataSetChanged();
                        }
                        // Leaving the loop right after the removal keeps the for-each iterator
                        // from running again, where it would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Rows come from homes, and each row's id is its position.
     */
    class HomeAdapter extends BaseAdapter {

        private Context context;

        public HomeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return homes.size();
        }

        @Override
        public Object getItem(int position) {
            return homes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.search_result_homelist_item, parent, false);
            }
            TextView name = (TextView) view.findViewById(R.id.home_name);
            TextView email = (TextView) view.findViewById(R.id.user_email);
            Button enter = (Button) view.findViewById(R.id.btn_enter);
            name.setText(homes.get(position).mHomeName);
            email.setText(homes.get(position).mUserMail);
            email.setText(homes.get(position).mHomeDescription);
            // The label is reset on every bind because a recycled row may still show the
            // already-joined text.
            enter.setText(R.string.enter_home);

            // The enabled state follows the flag only when enableState exists; otherwise the
            // button keeps its state.
            enter.setTag(position);
            if (enableState != null) {
                enter.setEnabled(enableState[position]);
                if (!enableState[position]) {
                    enter.setText(R.string.already_enter_home);
                }
            }

            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return view;
        }
    }

    /**
     * Builds the request from the home id, the current user id and an empty string, then posts
     * notice 73314 with type 104 and 15000 as the timing argument before showing progress.
     */
    private void sendApplyToEnterHome(DataHome home) {
        DataHomeUser user = new DataHomeUser(home.mHomeId, MainApplication.getUserId(), "");
        postNotice(new Notice(2, 3, 73314, (short) 104, user), 15000L);
        showProgress();
    }
}
