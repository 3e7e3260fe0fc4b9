/*
 * Lists the stored push messages from PushManager and lets the user answer family invitation and
 * join requests. Every reload goes through InfomationAdapter.setPushInfos, which fetches nothing
 * itself but takes the current PushManager list. It is called on create, from initData, after
 * clear-all, after each successful accept or decline, and when AppDataSize notifies its observers
 * while a message count is pending. getView draws each row in one of three ways: an entry with
 * pushType -10001 as a link that expires, an invitation or join request with accept and decline
 * buttons, or any other message as plain text. Answering marks the in-memory entry at once,
 * disables both buttons and calls the SDK family manager. A success writes the answer to
 * PushManager and reloads; an error puts back the read flag and re-enables the buttons.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.DataHolidayInfo;
import com.branoro.ai.appliances.datas.DataPush;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberAddSend;
import com.branoro.ai.appliances.datas.DataPushDatabaseHomegroupMemberJoinSend;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.datas.manager.AppDataSize;
import com.branoro.ai.appliances.datas.manager.PushManager;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.views.CommonTopBar;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class ActivityMessageCenter extends ActivityMBase {
    /**
     * The right button on this bar clears all messages. setPushInfos keeps it visible only while
     * the list has entries.
     */
    private CommonTopBar  commonTopBar;
    private ListView listview;
    private InfomationAdapter adapter;

    /**
     * Added in onCreate and removed in onDestroy. It reloads only while an account is logged in
     * and AppDataSize reports more than zero pending messages. The count is then set back to 0, so
     * a later notification with no new messages does not reload the list.
     */
    private Observer appObser = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (MainApplication.isAccountLogined() && AppDataSize.getInstanse().getMessageSize() > 0) {
                adapter.setPushInfos(PushManager.getAllItems());
                AppDataSize.getInstanse().setMessageSize(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        commonTopBar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            @Override
            public void rightClick() {
                // The dialog is built on the first tap and reused after that. Its positive
                // listener refers to the mDeleteDialog field, so that field must already hold the
                // dialog before the listener can run.
                if (mDeleteDialog == null) {
                    mDeleteDialog = new ConfirmDialog(ActivityMessageCenter.this,
                            getString(R.string.clear_msg), getString(R.string.sure_to_delete_msg));
                    mDeleteDialog.setPositiveButton(new CMDialog.ButtonOnClickListener() {
                        @Override
                        public void buttonOnClickListener(View v) {
                            // The store is cleared first and read back afterwards. The adapter
                            // therefore shows what PushManager now holds, and setPushInfos decides
                            // again whether the clear button is shown.
                            PushManager.clearAll();
                            adapter.setPushInfos(PushManager.getAllItems());
                            if (mDeleteDialog.isShowing()) {
                                mDeleteDialog.dismiss();
                            }
                        }
                    });
                }
                // A second tap while the dialog is already open does not call show() again.
                if (!mDeleteDialog.isShowing()) {
                    mDeleteDialog.show();
                }
            }
        });
        
        listview = (ListView) findViewById(R.id.listview);
        adapter = new InfomationAdapter(PushManager.getAllItems());
        listview.setAdapter(adapter);
        // ListView swaps in this view whenever the adapter's count is 0, including when the list
        // is null.
        listview.setEmptyView(findViewById(R.id.message_empty));
        // The adapter constructor does not touch the top bar, unlike setPushInfos, so the first
        // empty case has to be handled here.
        if (adapter.getCount() == 0) {
            commonTopBar.showRightBut(View.GONE);
        }
        // Observable keeps a reference to every registered observer. The matching deleteObserver
        // call in onDestroy stops notifications from reaching this activity after it is destroyed.
        AppDataSize.getInstanse().addObserver(appObser);
        // The adapter's list was fetched before this call. Marking everything read is done once,
        // each time the message center is created.
        PushManager.setAllReaded();
    }

    @Override
    protected void initData() {
        // Runs the base class's work first, then reloads the list from PushManager whenever the
        // base activity invokes initData.
        super.initData();
        adapter.setPushInfos(PushManager.getAllItems());
    }

    /**
     * Holds whatever list reference it was last given, with no copy, and builds each row from it
     * by position.
     */
    class InfomationAdapter extends BaseAdapter {
        private List<DataPushInfo> mPushInfos;

        public InfomationAdapter(List<DataPushInfo> params) {
            this.mPushInfos = params;
        }

        /**
         * Replaces the list, asks the ListView to redraw, and then shows or hides the clear button
         * based on the new count. For example, an empty list gives a count of 0, which sets the
         * button to GONE.
         */
        public void setPushInfos(List<DataPushInfo> params) {
            this.mPushInfos = params;
            notifyDataSetChanged();
            if (getCount() == 0) {
                commonTopBar.showRightBut(View.GONE);
            } else {
                commonTopBar.showRightBut(View.VISIBLE);
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows its empty view instead of
            // failing.
            return mPushInfos == null ? 0 : mPushInfos.size();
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
         * Replaces the list and redraws, like setPushInfos, but leaves the top bar button as it
         * was.
         */
        public void notifyData(ArrayList<DataPushInfo> list) {
            mPushInfos = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Rows are recycled, so a row is inflated and its child views are looked up only once,
            // then cached in the tag. Because a reused row keeps the previous row's state, each
            // branch below must reset every visibility, enabled flag, selection, colour and
            // listener it relies on.
            if (convertView == null) {
                convertView = View
                        .inflate(ActivityMessageCenter.this, R.layout.information_list_item, null);
                mViewHolder = new ViewHolder();
                
                mViewHolder.timeTv = (TextView) convertView.findViewById(R.id.text_time);
                mViewHolder.msgTv = (TextView) convertView.findViewById(R.id.text_msg);
                mViewHolder.btnContainer = convertView.findViewById(R.id.btnContainer);
                mViewHolder.yesBtn = (TextView) convertView.findViewById(R.id.btn_yes);
                mViewHolder.noBtn = (TextView) convertView.findViewById(R.id.btn_no);
                mViewHolder.split = convertView.findViewById(R.id.split);
                mViewHolder.butYesIcon = (ImageView) convertView.findViewById(R.id.btn_yes_icon);
                mViewHolder.butNoIcon = (ImageView) convertView.findViewById(R.id.btn_no_icon);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Declared final so the click listeners and SDK callbacks below act on this exact
            // entry, even after the row is redrawn.
            final DataPushInfo pushInfo = mPushInfos.get(position);
            // Holiday messages link to a web page until their end time has passed
            if (pushInfo.pushType == -10001) {
                mViewHolder.timeTv.setText(pushInfo.mReceiveTime);
                mViewHolder.btnContainer.setVisibility(View.GONE);
                try {
                    // The end time is expected as 12 digits (year, month, day, hour, minute) and
                    // is read in the device's default locale and time zone.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                    // The cast relies on every entry with pushType -10001 being a DataHolidayInfo.
                    Date endDate = sDateFormat.parse(((DataHolidayInfo) pushInfo).endtime);
                    long endMilTime = endDate.getTime();
                    // An entry expires only when the current time is strictly after its end time.
                    // At an equal millisecond it still shows as a link.
                    if ((System.currentTimeMillis() - endMilTime) > 0) {
                        mViewHolder.msgTv.setText(pushInfo.mMsg + getString(R.string.message_failure));
                        // The listener is cleared because a recycled row may still hold the link
                        // listener from an active entry.
                        mViewHolder.msgTv.setOnClickListener(null);
                    } else {
                        // The underline, added through HTML markup, marks the text as tappable.
                        mViewHolder.msgTv.setText(Html.fromHtml("<u>" + pushInfo.mMsg + "</u>"));
                        mViewHolder.msgTv.setOnClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                String mWhere = "starttime = '" + ((DataHolidayInfo) pushInfo).starttime
                                        + "' and endtime = '" + ((DataHolidayInfo) pushInfo).endtime + "'";
                                // Opens ActivityWebView with the entry's uri and title, plus the
                                // fixed value 11 under "type".
                                Intent html5 = new Intent(ActivityMessageCenter.this, ActivityWebView.class);
                                html5.putExtra("url", ((DataHolidayInfo) pushInfo).uri);
                                html5.putExtra("title", ((DataHolidayInfo) pushInfo).title);
                                html5.putExtra("type",11);
                                startActivity(html5);
                            }
                        });
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // The stored message body is parsed back into a DataPushMsg. Its mId string
                // decides which kind of row is drawn.
                final DataPushMsg dataPush = (DataPushMsg)DataPush.parse(pushInfo.mMsg);
                // Only family invitation and join requests can be accepted or declined
                if(dataPush.mId.equals("homegroup/member/add/send")||
                             dataPush.mId.equals("homegroup/member/join/send")){
                    // Both selection flags are cleared first, so a recycled row never keeps a
                    // highlight from another entry.
                    mViewHolder.btnContainer.setVisibility(View.VISIBLE);
                    mViewHolder.split.setVisibility(View.VISIBLE);
                    mViewHolder.yesBtn.setSelected(false);
                    mViewHolder.noBtn.setSelected(false);
                    // An mIsRead value of "true" means the request is treated as answered. Both
                    // buttons are locked, and mAcceptType decides which answer is shown: 1
                    // highlights accept, 0 highlights decline, and any other value highlights
                    // neither.
                    if (pushInfo.mIsRead.equals("true")) {
                        mViewHolder.yesBtn.setEnabled(false);
                        mViewHolder.noBtn.setEnabled(false);
                        if(pushInfo.mAcceptType == 1){
                            mViewHolder.yesBtn.setSelected(true);
                            mViewHolder.butYesIcon.setVisibility(View.VISIBLE);
                            mViewHolder.butNoIcon.setVisibility(View.GONE);
                            // The chosen answer gets the darker colour and its icon. The other
                            // button gets the dimmed colour 0xFFCCCCCC.
                            mViewHolder.yesBtn.setTextColor(Color.parseColor("#313131"));
                            mViewHolder.noBtn.setTextColor(0xFFCCCCCC);
                        }else if(pushInfo.mAcceptType == 0){
                            mViewHolder.noBtn.setSelected(true);
                            mViewHolder.butYesIcon.setVisibility(View.GONE);
                            mViewHolder.butNoIcon.setVisibility(View.VISIBLE);
                            mViewHolder.noBtn.setTextColor(Color.parseColor("#313131"));
                            mViewHolder.yesBtn.setTextColor(0xFFCCCCCC);
                        }else{
                            mViewHolder.yesBtn.setTextColor(0xFFCCCCCC);
                            mViewHolder.noBtn.setTextColor(0xFFCCCCCC);
                            mViewHolder.butYesIcon.setVisibility(View.GONE);
                            mViewHolder.butNoIcon.setVisibility(View.GONE);
                        }
                    } else {
                        // An unanswered request shows both buttons in the active colour, with no
                        // icons, before its listeners are attached.
                        mViewHolder.butYesIcon.setVisibility(View.GONE);
                        mViewHolder.butNoIcon.setVisibility(View.GONE);
                        mViewHolder.yesBtn.setTextColor(Color.parseColor("#5fb3d7"));
                        mViewHolder.noBtn.setTextColor(Color.parseColor("#5fb3d7"));
                        if ( dataPush != null&& dataPush instanceof DataPushMsg) {
                            mViewHolder.yesBtn.setEnabled(true);
                            mViewHolder.noBtn.setEnabled(true);
                            // Copied into a final local so the SDK callbacks can disable or
                            // re-enable this row's buttons.
                            final ViewHolder holder = mViewHolder;
                            mViewHolder.yesBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The old read flag is saved so onError can put it back if the
                                    // server call fails.
                                    final String prevRead = pushInfo.mIsRead;
                                    // The entry is marked answered before the server replies, so
                                    // any redraw in the meantime shows it as answered.
                                    pushInfo.mIsRead = "true";
                                    pushInfo.mAcceptType = 1;
                                    
                                    if(dataPush.mId.equals("homegroup/member/add/send")){
                                    	DataPushDatabaseHomegroupMemberAddSend dataSend = 
                                    	        (DataPushDatabaseHomegroupMemberAddSend)dataPush;
                                    	// The parsed message is given the entry's numeric id as
                                    	// mDBId.
                                    	dataSend.mDBId= Integer.valueOf(pushInfo.getId());
                                    	
                                        // Both buttons are disabled before the request is sent, so
                                        // a second tap cannot send another answer while this one
                                        // is in progress.
                                        holder.yesBtn.setEnabled(false);
                                        holder.noBtn.setEnabled(false);
                                        holder.yesBtn.setTextColor(0xFFCCCCCC);
                                        holder.noBtn.setTextColor(0xFFCCCCCC);
                                        // An invitation answer needs only the homegroup id and the
                                        // accept flag, here true.
                                        MSmartSDK.getInstance().getFamilyManager().inviteFamilyMemberResponse(dataSend.mHomegroupId, true, new MSmartListener(){

                                            @Override
                                            public void onComplete() {
                                                // The accept type "1" is saved for this entry id,
                                                // and the list is then reloaded from PushManager.
                                                // The row is therefore redrawn from stored state,
                                                // not from the in-memory change.
                                                DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushInfo.getId()),"1");
                                                PushManager.setAcceptType(dataModel);
                                                adapter.setPushInfos(PushManager.getAllItems());
                                            }

                                            @Override
                                            public void onError(
                                                    int errorcode,
                                                    String errorMsg) {
                                                // Only the read flag is put back and both buttons
                                                // are re-enabled, so the user can answer again.
                                                // mAcceptType keeps the value set above.
                                                pushInfo.mIsRead = prevRead;
                                                holder.yesBtn.setEnabled(true);
                                                holder.noBtn.setEnabled(true);
                                            }
                                            
                                        });
                                        
                                    } else if(dataPush.mId.equals("homegroup/member/join/send")){
                                        DataPushDatabaseHomegroupMemberJoinSend dataSend = (DataPushDatabaseHomegroupMemberJoinSend)dataPush;
                                        dataSend.mDBId= Integer.valueOf(pushInfo.getId());
                                        
                                        holder.yesBtn.setEnabled(false);
                                        holder.noBtn.setEnabled(false);
                                        holder.yesBtn.setTextColor(0xFFCCCCCC);
                                        holder.noBtn.setTextColor(0xFFCCCCCC);
                                        // A join request answer takes the accept flag first, then
                                        // the homegroup id and the requesting member's account
                                        // from the parsed message.
                                        MSmartSDK.getInstance().getFamilyManager().joinFamilyResponse(true, 
                                                dataSend.mHomegroupId, dataSend.mMemberAccount, new MSmartListener(){

                                            @Override
                                            public void onComplete() {
                                                DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushInfo.getId()),"1");
                                                PushManager.setAcceptType(dataModel);
                                                adapter.setPushInfos(PushManager.getAllItems());
                                            }

                                            @Override
                                            public void onError(
                                                    int errorcode,
                                                    String errorMsg) {
                                                pushInfo.mIsRead = prevRead;
                                                holder.yesBtn.setEnabled(true);
                                                holder.noBtn.setEnabled(true);
                                            }
                                            
                                        });                                     
                                    }
                                }
                            });
                            // Decline follows the same steps as accept, but sends false to the SDK
                            // and stores accept type 0.
                            mViewHolder.noBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final String prevRead = pushInfo.mIsRead;
                                    pushInfo.mIsRead = "true";
                                    pushInfo.mAcceptType = 0;
                                    
                                    
                                    if(dataPush.mId.equals("homegroup/member/add/send")){
                                        DataPushDatabaseHomegroupMemberAddSend dataSend = (DataPushDatabaseHomegroupMemberAddSend)dataPush;
                                        dataSend.mDBId= Integer.valueOf(pushInfo.getId());
                                        
                                        holder.yesBtn.setEnabled(false);
                                        holder.noBtn.setEnabled(false);
                                        holder.yesBtn.setTextColor(0xFFCCCCCC);
                                        holder.noBtn.setTextColor(0xFFCCCCCC);
                                        MSmartSDK.getInstance().getFamilyManager().inviteFamilyMemberResponse(dataSend.mHomegroupId, false, new MSmartListener(){
                                            
                                            @Override
                                            public void onComplete() {
                                                // The stored accept type is "0", matching the
                                                // mAcceptType == 0 case that highlights the decline
                                                // button when the row is redrawn.
                                                DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushInfo.getId()),"0");
                                                PushManager.setAcceptType(dataModel);
                                                adapter.setPushInfos(PushManager.getAllItems());
                                            }
                                            @Override
                                            public void onError(
                                                    int errorcode,
                                                    String errorMsg) {
                                                pushInfo.mIsRead = prevRead;
                                                holder.yesBtn.setEnabled(true);
                                                holder.noBtn.setEnabled(true);
                                            }
                                        });
                                        
                                    } else if(dataPush.mId.equals("homegroup/member/join/send")){
                                        DataPushDatabaseHomegroupMemberJoinSend dataSend = (DataPushDatabaseHomegroupMemberJoinSend)dataPush;
                                        dataSend.mDBId= Integer.valueOf(pushInfo.getId());

                                        holder.yesBtn.setEnabled(false);
                                        holder.noBtn.setEnabled(false);
                                        holder.yesBtn.setTextColor(0xFFCCCCCC);
                                        holder.noBtn.setTextColor(0xFFCCCCCC);
                                        MSmartSDK.getInstance().getFamilyManager().joinFamilyResponse(false, 
                                                dataSend.mHomegroupId, dataSend.mMemberAccount, new MSmartListener(){

                                            @Override
                                            public void onComplete() {
                                                DataPushInfo dataModel = new DataPushInfo(String.valueOf(pushInfo.getId()),"0");
                                                PushManager.setAcceptType(dataModel);
                                                adapter.setPushInfos(PushManager.getAllItems());
                                            }

                                            @Override
                                            public void onError(
                                                    int errorcode,
                                                    String errorMsg) {
                                                pushInfo.mIsRead = prevRead;
                                                holder.yesBtn.setEnabled(true);
                                                holder.noBtn.setEnabled(true);
                                            }
                                            
                                        });   
                                        
                            
                                    }
                                }
                            });
                        }
                    }
                }else{
                    // Messages of any other kind hide the answer buttons and the divider, because
                    // a recycled row may have shown them.
                    mViewHolder.btnContainer.setVisibility(View.GONE);
                    mViewHolder.split.setVisibility(View.GONE);
                }
                mViewHolder.timeTv.setText(pushInfo.mReceiveTime);
                // The text shown comes from the parsed message's mMsg, not from the raw stored
                // string in pushInfo.mMsg.
                mViewHolder.msgTv.setText(dataPush.mMsg);
                // Any link listener left from a recycled entry with pushType -10001 is removed.
                mViewHolder.msgTv.setOnClickListener(null);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView does not look them up again when a row is reused.
     */
    class ViewHolder {
        TextView timeTv;
        TextView msgTv;
        View btnContainer;
        TextView yesBtn;
        TextView noBtn;
        View split;
        ImageView butYesIcon;
        ImageView butNoIcon;
    }

    /**
     * Created lazily by the top bar's right-button handler and reused across taps.
     */
    private ConfirmDialog mDeleteDialog;

    @Override
    protected void onDestroy() {
        // The observer is removed before the base teardown, so AppDataSize cannot call back into
        // this activity after it is destroyed.
        AppDataSize.getInstanse().deleteObserver(appObser);
        super.onDestroy();
    }
}
