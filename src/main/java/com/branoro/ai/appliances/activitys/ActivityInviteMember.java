/*
 * Lets the user search for an account by mobile number or email and choose a result to invite into
 * a home. On create it reads homeId, wires the search UI and posts a 73802 request, whose reply is
 * kept as existingMembers. A search posts 73213 with the typed text. handleNotice stores the
 * returned users in the shared searchResults field after removing existing members, and the
 * adapter reads that field directly. Touching the input hides the top bar to enter a search mode,
 * which Back leaves through resetSearchView. Tapping a result opens ActivityMemeberInvite with
 * that user and homeId, then closes this screen.
 */
package com.branoro.ai.appliances.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataUser;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.RegularManager;

import java.util.ArrayList;

public class ActivityInviteMember extends ActivityInside implements View.OnClickListener {

    private static final int ITEM_LIMIT = 10;

    /**
     * Caches a row's child views in its tag so that recycled rows skip findViewById.
     */
    class MemberSearchHolder {
        TextView accountView;
        TextView nameView;
        ImageView clearButton;
    }

    /**
     * Reads the activity's searchResults field rather than keeping its own copy. Replacing or
     * clearing that field and calling notifyDataSetChanged is therefore enough to refresh the
     * rows. A null field counts as zero rows.
     */
    class MemberSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResults == null ? 0 : searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberSearchHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ActivityInviteMember.this, R.layout.search_member_list_item, null);
                holder = new MemberSearchHolder();
                holder.clearButton = (ImageView) convertView.findViewById(R.id.member_actor);
                holder.accountView = (TextView) convertView.findViewById(R.id.member_account);
                holder.nameView = (TextView) convertView.findViewById(R.id.member_name);
                convertView.setTag(holder);
            } else {
                holder = (MemberSearchHolder) convertView.getTag();
            }
            DataUser user = searchResults.get(position);
            holder.nameView.setText(user.mNickName);
            // The account column shows the mobile number, or the email when the mobile is null or
            // empty (TextUtils.isEmpty covers both).
            holder.accountView.setText(TextUtils.isEmpty(user.mMobile) ? user.mEmail
                    : user.mMobile);
            return convertView;
        }

    }

    /**
     * A successful search reply replaces this list wholesale, and clearSearchResults empties it in
     * place. The adapter and the item click both index into it.
     */
    ArrayList<DataUser> searchResults;
    TopBar topBar;
    private ListView resultList;

    private MemberSearchAdapter resultAdapter;

    TextView searchButton;

    RelativeLayout topEditLayout;
    EditText searchInput;

    View searchIcon;
    View searchingIcon;

    RelativeLayout editLayout;
    ImageView clearButton;
    /**
     * Comes from the "homeId" extra. It is sent with the members request and passed to the invite
     * screen under the lower-case key "homeid".
     */
    String homeId;
    /**
     * Set only from the 73802 reply. Until that reply arrives it is null, and search results are
     * not filtered.
     */
    private ArrayList<DataUser> existingMembers;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member1);
        // homeId must be read before requestHomeMembers, because the request notice carries it as
        // its data.
        homeId = getIntent().getStringExtra("homeId");
        initViews();
        setupTopBar(getResources().getString(R.string.invite_member), this);
        mLevel = 2;
        requestHomeMembers();
    }

    /**
     * When an existing instance is relaunched, it takes the new homeId and fetches that home's
     * members again, so later searches are filtered against the right home.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        homeId = intent.getStringExtra("homeId");
        requestHomeMembers();
    }

    public void requestHomeMembers() {
        // The reply comes back under id 73802 in handleNotice.
        Notice noticeRequest = new Notice(2, 3, 73802, (short) 104, homeId);
        postNotice(noticeRequest);
    }

    private void initViews() {
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        clearButton = (ImageView) findViewById(R.id.iv_del);
        clearButton.setOnClickListener(this);
        topEditLayout = (RelativeLayout) findViewById(R.id.top_edit);
        searchInput = (EditText) findViewById(R.id.edit_user_name);
        resultList = (ListView) findViewById(R.id.listview);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        searchIcon = findViewById(R.id.iv_search);
        searchingIcon = findViewById(R.id.iv_searching);

        // Starts idle, with the search icon shown and the searching icon hidden.
        searchingIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);

        resultAdapter = new MemberSearchAdapter();
        resultList.setAdapter(resultAdapter);
        // Entering search mode hides the top bar, and onBackPressed uses that hidden state as its
        // search-mode flag. The search button appears but stays disabled until text exists.
        // Returning false lets the EditText still handle the touch and take focus.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                topBar.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(false);
                clearButton.setVisibility(View.VISIBLE);
                editLayout.setBackgroundResource(R.drawable.account_edit_box_selected);
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text shows the edit area and enables the search button in red.
                // Clearing the text disables the button and empties the shown results.
                if (editable.length() != 0) {
                    editLayout.setVisibility(View.VISIBLE);
                    searchButton.setTextColor(getResources().getColor(R.color.text_red));
                    searchButton.setEnabled(true);
                } else {
                    editLayout.setVisibility(View.INVISIBLE);
                    searchButton.setTextColor(getResources().getColor(R.color.main_text_gray_color));
                    searchButton.setEnabled(false);
                    clearSearchResults();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // A soft-keyboard action may arrive with a null event. A hardware Enter delivers
                // both down and up, so only the down event searches, which keeps one key press
                // from sending two requests.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchUser();
                }
                return true;
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes searchResults by position, because getItem returns null. The screen
                // finishes after starting the invite screen, so Back from there does not return
                // here.
                DataUser user = searchResults.get(position);
                Intent intent = new Intent(ActivityInviteMember.this, ActivityMemeberInvite.class);
                intent.putExtra("datauser", (android.os.Parcelable) user);
                intent.putExtra("homeid", homeId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The text must match either the mobile pattern or the mail pattern, or a centred toast asks
     * for a valid account. An empty string reaches the clear branch only if a pattern accepts it.
     */
    final void searchUser() {
        String search = searchInput.getText().toString();
        if (RegularManager.checkMobileNumber(search) || RegularManager.checkMailRegular(search)) {
            if (!TextUtils.isEmpty(search)) {
                DataUser user = new DataUser();
                user.mName = search;
                // The typed account goes in mName. The progress dialog stays up until the 73213
                // reply dismisses it.
                postNotice(new Notice(2, 3, 73213, (short) 19, user), 15000L);
                showProgress();
            } else {
                clearSearchResults();
            }
        } else {
            Toast t = Toast.makeText(this, R.string.please_input_right_account,
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }
    }

    /**
     * Empties the list in place rather than setting it to null. Nothing happens before the first
     * search has returned a list.
     */
    private void clearSearchResults() {
        {
            if (searchResults != null) {
                searchResults.clear();

                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A hidden top bar means search mode is active, so Back leaves search mode instead of closing
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (topBar.getVisibility() == View.GONE) {
            resetSearchView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard, restores the icons and the top bar, and hides the search and clear
     * buttons.
     */
    private void resetSearchView() {
        if (searchInput != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
            searchInput.clearFocus();
        }
        searchingIcon.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        searchInput.clearFocus();
        topEditLayout.setBackgroundResource(R.drawable.common_edit_bg);
        searchInput.setSelected(false);
        // Setting empty text fires the TextWatcher, which also disables the search button and
        // clears the results.
        searchInput.setText("");
        searchButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
        editLayout.setBackgroundDrawable(null);
        clearSearchResults();
    }

    /**
     * Passes this activity as the top bar's listener, so its back button reaches onClick under
     * R.id.back.
     */
    private void setupTopBar(String title, View.OnClickListener listener) {
        if (topBar == null) {
            topBar = (TopBar) findViewById(R.id.top_bar);
        }
        if (topBar != null) {
            topBar.setTextColor(getResources().getColor(R.color.all_yellow));
            topBar.setTitle(title);
            topBar.setButtonClickListener(listener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.tv_search:
            searchUser();
            break;
        // The delete icon empties both the input and the shown results.
        case R.id.iv_del:
            searchInput.setText("");
            clearSearchResults();
            break;
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        int ret;
        switch (notice.mId) {
        case 73213: {
            // result of the user search
            if (notice.mStatus == 3) {
                // The progress dialog is dismissed for every status-3 reply, whatever its result.
                dismissProgress();
                HelperLog.log("searchUser", "View receive notice from Model：" + notice);
                if (notice.mResult == 0) {
                    if (notice.mType == 19) {
                        if (notice.mData != null) {
                            // Replaces the shown list and then drops any entry that
                            // DataUser.equals matches to an existing member. For example, 3
                            // returned users with 1 already in the home leaves 2 rows. If all 3
                            // are members, the list is empty and the user_none toast appears.
                            searchResults = (ArrayList<DataUser>) notice.mData;
                            if (existingMembers != null) {
                                searchResults.removeAll(existingMembers);
                            }
                            if (resultAdapter != null) {
                                resultAdapter.notifyDataSetChanged();
                            }
                            if (searchResults.size() == 0) {
                                Toast t = Toast.makeText(getApplicationContext(),
                                        R.string.user_none, Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                            }
                        } else {
                        	// A success result with no data clears the old results, so a stale
                        	// list is not left on screen under the user_not_exist toast.
                        	clearSearchResults();
                            Toast t = Toast.makeText(getApplicationContext(),
                                    R.string.user_not_exist, Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    }
                } else if (notice.mResult == 40) {
                    Toast.makeText(getApplicationContext(), R.string.home_not_exist,
                            Toast.LENGTH_SHORT).show();
                } else if (notice.mResult == 42) {
                    Toast.makeText(getApplicationContext(), R.string.no_services,
                            Toast.LENGTH_SHORT).show();
                } else if (notice.mResult == 5
                        || notice.mResult == 94) {
                    Toast.makeText(getApplicationContext(), R.string.user_not_login,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the mErrorMsg of the first returned user and clears the results. Any
                    // other result code shows nothing.
                    if (notice.mResult == -1 && notice.mData != null) {
                        ArrayList<DataUser> users = (ArrayList<DataUser>) notice.mData;
                        if (users != null && users.size() > 0) {
                            String errorMsg = users.get(0).mErrorMsg;
                            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT)
                                    .show();
                            clearSearchResults();
                        }
                    }
                }
            }
            // Id 73213 returns 0 for every status.
            ret = 0;
            break;
        }

        case 73802: {
            // members already in the home
            if (notice.mStatus == 3 && notice.mType == 104) {
                // The list is kept only when the data is an ArrayList. This id returns 2 either
                // way.
                if (notice.mData != null && notice.mData instanceof ArrayList<?>) {
                    existingMembers = (ArrayList<DataUser>) notice.mData;
                }
            }
            ret = 2;
            break;
        }

        case 74608: {
            // Only status 1000000003 with result 0 is unpacked as a DataPushMsg-style database
            // message and passed to handleForOther.
            if (notice.mStatus == 1000000003 && notice.mResult == 0) {
                DataPushDatabaseMsg data = (DataPushDatabaseMsg) notice.mData;
                handleForOther(data);
            }
            ret = 0;
            break;
        }
        default: {
            ret = super.handleNotice(notice);
            break;
        }
        }
        return ret;
    }

    @Override
    protected void handleForOther(DataPushDatabaseMsg data) {
        super.handleForOther(data);
        // The superclass runs first. A home-deletion push then closes this screen through
        // finishViaDataPush with the current homeId.
        if (data.mId.equals("homegroup/delete")) {
        	finishViaDataPush(homeId, data);
        }
    }

    /**
     * Flags each member true unless its mUserId equals the mUserId of an existing member. For
     * example, members [A, B, C] with existing [B] gives [true, false, true]. A null or empty list
     * returns null.
     */
    private boolean[] computeSelection(ArrayList<DataUser> members) {
        boolean mDataSelected[] = null;
        if (members != null && members.size() > 0) {
            mDataSelected = new boolean[members.size()];
            for (int i = 0; i < mDataSelected.length; i++) {
                mDataSelected[i] = true;
            }
            if (existingMembers != null && existingMembers.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    DataUser toCheck = members.get(i);
                    for (DataUser existing : existingMembers) {
                        if (toCheck.mUserId.equals(existing.mUserId)) {
                            mDataSelected[i] = false;
                            break;
                        }
                    }
                }
            }
        }
        return mDataSelected;
    }

    /**
     * Setting the field to null makes showProgress build a fresh dialog next time. Exceptions from
     * dismiss are caught and printed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the current dialog if one exists. It is cancelable, so the user can close it while
     * the request is still pending.
     */
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(getResources().getText(R.string.getting_info));
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
