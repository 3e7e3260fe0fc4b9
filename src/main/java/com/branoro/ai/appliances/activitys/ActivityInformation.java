/*
 * Shows the list of received push messages and lets the user answer the ones that ask for a yes/no
 * choice. Each time the screen resumes it posts request notices, and handleNotice puts the
 * DataPushInfo list from the 73941 reply into InformationAdapter, which it creates on the first
 * reply. For two home-group member message ids, the adapter shows yes/no buttons whose state
 * depends on whether the item is read and which answer was recorded. A successful clear-all reply
 * (id 73942) replaces the list with null, which the adapter shows as empty.
 */
package com.branoro.ai.appliances.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityInside;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataPush;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.IconTextButton;

import java.util.ArrayList;

public class ActivityInformation extends ActivityInside {

    private static final String logTag = "ActivityInfomation2";

    /**
     * Caches the child views of one row in the row's tag, so recycled rows skip findViewById.
     */
    class InformationItemHolder {
        TextView timeText;
        TextView contentText;
        View buttonContainer;
        IconTextButton yesButton;
        IconTextButton noButton;
    }

    /**
     * Holds a reference to the list it is given, and a null list counts as zero rows. getItem and
     * getItemId return fixed values (null and 0), so row data is reached only through items inside
     * getView.
     */
    class InformationAdapter extends BaseAdapter {

        private ArrayList<DataPushInfo> items;

        public InformationAdapter(ArrayList<DataPushInfo> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Swaps the whole list reference rather than its contents, then tells the ListView to
         * rebind every visible row.
         */
        public void setItems(ArrayList<DataPushInfo> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InformationItemHolder holder = null;
            // A new row is inflated and its views cached. A recycled row gets its cached holder
            // back from the tag.
            if (convertView == null) {
                convertView = View.inflate(ActivityInformation.this,
                        R.layout.information_list_item, null);
                holder = new InformationItemHolder();
                holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.text_content);
                holder.buttonContainer = convertView.findViewById(R.id.btnContainer);
                holder.yesButton = (IconTextButton) convertView
                        .findViewById(R.id.btn_yes);
                holder.noButton = (IconTextButton) convertView
                        .findViewById(R.id.btn_no);
                convertView.setTag(holder);
            } else {
                holder = (InformationItemHolder) convertView.getTag();
            }
            final DataPushInfo item = items.get(position);
            // The raw mMsg text is parsed again on every bind and cast to DataPushMsg, whose mId
            // picks the layout and whose mMsg becomes the row text.
            DataPushMsg msg = (DataPushMsg) DataPush.parse(item.mMsg);
            // Only these two message ids carry a choice. Every other message sets the button row
            // to GONE, so a recycled row does not keep buttons from an earlier answerable message.
            if (msg.mId.equals("homegroup/member/add/send")
                    || msg.mId.equals("homegroup/member/join/send")) {
            	holder.buttonContainer.setVisibility(View.VISIBLE);
                // The read flag is compared as the string "true". A read item has both buttons
                // disabled and grey, and the success icon marks the answer given: mAcceptType 1
                // puts it on yes, and any other value puts it on no.
                if (item.mIsRead.equals("true")) {
                    holder.yesButton.setEnabled(false);
                    holder.noButton.setEnabled(false);

                    holder.yesButton.setTextColor(Color.LTGRAY);
                    holder.noButton.setTextColor(Color.LTGRAY);
                    if(item.mAcceptType==1){
                    	holder.yesButton.setIconLeft(R.drawable.success);
                    	holder.noButton.setIconLeft(0);
                    }else{
                    	holder.yesButton.setIconLeft(0);
                    	holder.noButton.setIconLeft(R.drawable.success);
                    }
                } else {
                    if (msg != null && msg instanceof DataPushMsg) {
                        // Rows are recycled, so every property the read branch changed (enabled
                        // state, icon, colour) is reset here. Without this, an unread row could
                        // inherit a read row's disabled grey buttons.
                        holder.yesButton.setEnabled(true);
                        holder.noButton.setEnabled(true);

                        holder.yesButton.setIconLeft(0);
                        holder.noButton.setIconLeft(0);
                        holder.yesButton.setTextColor(getResources().getColor(R.color.blue_text));
                        holder.noButton.setTextColor(getResources().getColor(R.color.black));
                        // Each listener gets this adapter, the item, the parsed message and the
                        // holder, so the click can act on and update this row.
                        holder.yesButton
                                .setOnClickListener(new EnsureDialogClickListener(this, item, msg,
                                        holder));
                        holder.noButton
                                .setOnClickListener(new CancelDialogClickListener(this, item,
                                        msg, holder));
                    }
                }
            } else {
            	holder.buttonContainer.setVisibility(View.GONE);
            }

            // The time and text are set on every row, whichever button branch ran.
            holder.timeText.setText(item.mReceiveTime);
            holder.contentText.setText(msg.mMsg);
            return convertView;
        }
    }

    private TopBar topBar;
    private ListView listView;

    private InformationAdapter adapter;

    ConfirmDialog confirmDialog;

    /**
     * Only binds views and the top bar here, with the back action closing the screen. The data
     * request is made in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        topBar = (TopBar) findViewById(R.id.top_bar);
        listView = (ListView) findViewById(R.id.listview);
        setupTopBar(getResources().getString(R.string.information_title),
                new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting from onResume rather than onCreate reloads the list each time the screen
        // comes back to the foreground.
        requestInformation();
    }

    private void requestInformation() {
        // Posts two requests. The 73941 reply fills the list in handleNotice. The 73945 reply has
        // no case here, so it falls to the superclass through the default branch.
        Notice notice = new Notice(2, 3, 73941, (short) 202, null);
        HelperLog.log(logTag, "response notice : " + notice);
        postNotice(notice);
        Notice notice1 = new Notice(2, 3, 73945, (short) 202, null);
        postNotice(notice1);
    }

    /**
     * Posts the clear-all request, whose reply is handled under id 73942 in handleNotice.
     */
    final void requestClearAll() {
        Notice notice = new Notice(2, 3, 73942, (short) 202, null);
        HelperLog.log(logTag, "response notice : " + notice);
        postNotice(notice);
    }

    /**
     * Finds the top bar lazily if onCreate has not set it. It then sets green text, the title, the
     * click listener and a visible back button, and shows the right-hand "clear" text.
     */
    void setupTopBar(String title, View.OnClickListener listener) {
        if (topBar == null) {
            topBar = (TopBar) findViewById(R.id.top_bar);
        }
        if (topBar != null) {
            topBar.setTextColor(getResources().getColor(R.color.all_green));
            topBar.setTitle(title);
            topBar.setButtonClickListener(listener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
        topBar.setRightText(getResources().getString(R.string.clear));
        topBar.setRightTextVisibility(View.VISIBLE);
    }

    @Override
    protected int handleNotice(Notice notice) {
        // Starts at 2, so a 73941 notice with a status other than 3 returns 2. Every other path
        // sets its own value.
        int ret = 2;
        switch (notice.mId) {
        case 73941: {
            // Only status 3 touches the list. The data is applied only when the result is 0, the
            // data is non-null and the type is 202.
            if (notice.mStatus == 3) {
                HelperLog.log(logTag, "response notice : " + notice);
                if (notice.mResult == 0 && notice.mData != null
                        && notice.mType == 202) {
                    ArrayList<DataPushInfo> infos = (ArrayList<DataPushInfo>) notice.mData;
                    // The first successful reply creates the adapter and attaches it. Later
                    // replies swap the list into the same adapter.
                    if (adapter == null) {
                        adapter = new InformationAdapter(infos);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setItems(infos);
                    }
                }
                ret = 0;
            }
            break;
        }

        case 73942: {
            if (notice.mStatus == 3) {
                HelperLog.log(logTag, "response notice - ID_CLEAR_ALL : " + notice);
                if (notice.mResult == 0) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.delete_success),
                            Toast.LENGTH_SHORT).show();
                    // On success the list becomes null, and getCount turns that into zero rows.
                    // The adapter is created first if a clear reply arrives before any list reply.
                    if (adapter == null) {
                        adapter = new InformationAdapter(null);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setItems(null);
                    }
                }
            } else if (notice.mResult == -1) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.delete_failed),
                        Toast.LENGTH_SHORT).show();
            }
            // A 73942 notice returns 0 for every status and result.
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

}
