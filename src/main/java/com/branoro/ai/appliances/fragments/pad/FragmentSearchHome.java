/*
 * Takes a home-name keyword, sends a home search, and on the reply opens a results list in the
 * right pane with one enable flag per home. The homes the user already belongs to arrive in the
 * "my_home_list" argument. computeEnableState marks a result false when its id appears there, so
 * that row shows as already joined. The search button trims the input, rejects empty text with a
 * toast, posts notice 73315 and shows a cancelable progress dialog. handleNotice dismisses the
 * dialog on a status-3 reply; replies with id 73301 open the same results list.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;

/**
 * pad搜索家庭: 输入页面
 *
 */
public class FragmentSearchHome extends FragmentPadMaster {
    /**
     * Search input; hideKeyboard also checks its focus and uses its window token.
     */
    EditText homeNameInput;
    String searchKeyword;
    private ProgressDialog progressDialog;
    /**
     * Homes the current user already belongs to, cast unchecked from the arguments; may be null,
     * in which case every result stays enabled.
     */
    private ArrayList<DataHome> myHomes = null;
    private TextView actionText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, since no check is made.
        myHomes = (ArrayList<DataHome>) getArguments().getSerializable("my_home_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_search_home, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Wires the back text and search button to the shared listener, gives the input the common
     * horizontal margin and inner padding, places the button half a margin below it, and focuses
     * the input.
     */
    private void bindViews(View rootView) {
        homeNameInput = (EditText) rootView.findViewById(R.id.edit_home_name);
        actionText = (TextView) rootView.findViewById(R.id.pad_btm_left);
        actionText.setOnClickListener(clickListener);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_content_horizontal_margin);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeNameInput.getLayoutParams();
        // Only left and right margins change; top and bottom keep their layout values.
        params.setMargins(padding, params.topMargin, padding, params.bottomMargin);
        int innerPadding = getResources().getDimensionPixelSize(R.dimen.common_no_fill_line_edit_padding);
        homeNameInput.setPadding(innerPadding, 0, innerPadding, 0);
        Button btnSearch = (Button) rootView.findViewById(R.id.btn_search_home);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) btnSearch.getLayoutParams();
        // Half the horizontal margin, so a 32 px margin gives a 16 px gap.
        params1.topMargin = padding / 2;
        btnSearch.setOnClickListener(clickListener);

        homeNameInput.requestFocus();
    }

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view){
            switch(view.getId()){
                case R.id.pad_btm_left:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.btn_search_home:
                    searchKeyword = homeNameInput.getText().toString();
                    // Trimming makes whitespace-only input count as empty, so "   " becomes "" and
                    // shows the toast without sending a request.
                    searchKeyword = searchKeyword.trim();

                    if (searchKeyword.isEmpty()) {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(), R.string.empty_search_key_error2, Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    sendSearchHome(searchKeyword);
                    break;
            }
        }
    };
    /**
     * Ids 73301 and 73315 are handled here and others go to the superclass. A status other than 3
     * returns with no action: 2 for 73301 and 0 for 73315.
     */
    @Override
    protected int handleNotice(Notice notice) {
        switch (notice.mId) {
            case 73301:
                if (notice.mStatus == 3) {
                    dismissProgress();
                    HelperLog.log("searchHome", "View receive notice from Model：" + notice);
                    // Unchecked cast of the payload. A null list gives the no-result toast, but an
                    // empty list still opens the results screen.
                    ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
                    if (null != homes) {
                        // The fragment now in the right pane decides the flow. When the pane is
                        // empty or holds anything other than FragmentPadSearchUserList, the back
                        // stack is popped before the list is added.
                        Fragment container = getActivity().getSupportFragmentManager().findFragmentById(R.id.right);
                        FragmentSearchHomeList fl = new FragmentSearchHomeList();
                        Bundle data = new Bundle();
                        data.putSerializable("data", homes);
                        // The user id is read from MainApplication when the reply arrives, not
                        // when the search was sent.
                        data.putInt("userId", MainApplication.getUserId());
                        data.putBooleanArray("enable_state", computeEnableState(homes));
                        fl.setArguments(data);
                        hideKeyboard();
                        if (null == container || !(container instanceof FragmentPadSearchUserList)) {
                            // Pop the current right-hand fragment before showing the list
                            getActivity().getSupportFragmentManager().popBackStack();
                            replaceFragment(R.id.right, fl, "FragmentPadSearchUserList");
                        } else {
                            replaceFragment(R.id.right, fl, "FragmentSearchHomeList");
                        }
                    } else {
                        Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                getResources().getString(R.string.no_search_result_home),
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    return 2;
                }
                return 2;
            case 73315:
                if (notice.mStatus == 3) {
                    dismissProgress();
                    // Result 0 opens the results only for a non-empty list; a null or empty list
                    // gives the no-result toast.
                    if (notice.mResult == 0) {
                        if (notice.mData != null) {
                            ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
                            if (homes.size() > 0) {
                                hideKeyboard();
                                FragmentSearchHomeList fl = new FragmentSearchHomeList();
                                Bundle data = new Bundle();
                                data.putSerializable("data", homes);
                                data.putInt("userId", MainApplication.getUserId());
                                data.putBooleanArray("enable_state", computeEnableState(homes));
                                fl.setArguments(data);
                                replaceFragment(R.id.right, fl, "FragmentSearchHomeList");
                            } else {
                                Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                        getResources().getString(R.string.no_search_result_home),
                                        Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                                    getResources().getString(R.string.no_search_result_home),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        return 0;
                    } else if (notice.mResult == 40) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493449),
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == 42) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493450),
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == 5 || notice.mResult == 94) {
                        Toast.makeText(getActivity().getApplicationContext(), getResources().getString(2131493451),
                                Toast.LENGTH_SHORT).show();
                        return 0;
                    } else if (notice.mResult == -1) {
                        if (notice.mData != null) {
                            ArrayList<DataHome> homes = (ArrayList<DataHome>) notice.mData;
                            if (homes.size() > 0) {
                                DataHome data = homes.get(0);
                                if (data.mErrorMsg != null && !data.mErrorMsg.isEmpty()) {
                                    Toast.makeText(getActivity().getApplicationContext(), data.mErrorMsg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Any other code is shown raw, for example "result:7".
                        Toast.makeText(getActivity().getApplicationContext(), "result:" + notice.mResult,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return 0;
            default:
                return super.handleNotice(notice);
        }
    }

    /**
     * Returns null for a null list. Otherwise it returns one flag per result: true unless that
     * home's id is in myHomes. For example, result ids [3, 8, 12] with myHomes ids [8] give [true,
     * false, true].
     */
    private boolean[] computeEnableState(ArrayList<DataHome> homes) {
        boolean[] enableState = null;
        if (homes != null) {
            enableState = new boolean[homes.size()];
            for (int i = 0; i < enableState.length; i++) {
                enableState[i] = true;
            }
        } else {
            return enableState;
        }
        if (myHomes != null && myHomes.size() > 0) {
            for (int i = 0; i < homes.size(); i++) {
                // Unboxed to int, so the comparison is by numeric value rather than Integer
                // identity; mHomeId must hold an Integer for the cast.
                int id = (Integer) homes.get(i).mHomeId;
                for (DataHome home : myHomes) {
                    if (id == (Integer) home.mHomeId) {
                        enableState[i] = false;
                        break;
                    }
                }
            }
        }
        return enableState;
    }

    /**
     * Closes the dialog and clears the reference so the next search builds a new one; exceptions
     * while dismissing are ignored.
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
     * Cancelable, so the user can close it early. A later reply still calls dismissProgress, which
     * does nothing when the reference is null.
     */
    final void showProgress() {

        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage(getResources().getText(R.string.searching));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Closes any open dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * Hides the soft keyboard only while the input holds focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (homeNameInput.isFocused()) {
            imm.hideSoftInputFromWindow(homeNameInput.getWindowToken(), 0);
        }
    }

    /**
     * Posts notice 73315 with type 100 and the keyword as payload, using 15000 as the timing
     * argument, then shows progress.
     */
    private void sendSearchHome(String keyword) {
        postNotice(new Notice(2, 3, 73315, (short) 100, keyword), 15000L);
        showProgress();
    }
}
