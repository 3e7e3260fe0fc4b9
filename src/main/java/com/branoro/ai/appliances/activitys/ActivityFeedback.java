/*
 * Runs a feedback chat screen. The list's first row is a fixed default message, and later rows
 * come from the conversation the feedback agent returns. The send button sends typed text, or
 * opens the image picker when the input is empty. A contact line is edited through a dialog.
 * onCreate must fetch the agent and conversation before initViews, because the adapter and the
 * contact label read them right away. Picked images go to ImageUploadHelper.saveImage with a
 * callback. Contact edits are stored on the agent and then pushed by SyncTask on a background
 * thread.
 */
package com.branoro.ai.appliances.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.ActivityOutside;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.FdEditDialog;
import com.branoro.ai.appliances.utilitys.ImageUploadHelper;
import com.branoro.ai.appliances.utilitys.TimeFormatter;
import com.branoro.ai.appliances.views.RoundImageView;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ActivityFeedback extends ActivityOutside implements View.OnClickListener {
    private FeedbackAgent feedbackAgent;
    /**
     * Set in onCreate before any view exists; getCount, getItemViewType, getView, sendReply and
     * refreshReplies all read it, so it must not be null when initViews attaches the adapter.
     */
    private com.umeng.fb.d.a conversation;
    ListView listView;
    EditText contentInput;
    private FdEditDialog editDialog;
    ImageButton sendButton;
    ReplyAdapter adapter;
    private TopBar topBar;
    private static final String TAG = "ActivityFeedback";
    /**
     * Request code passed to startActivityForResult in pickImage and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private TextView userInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Agent and conversation are created first because initViews reads feedbackAgent.d() and
        // the adapter reads conversation.a().
        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.b();
        initTopBar(getString(R.string.umeng_fb_feedback), this);
        initViews();
        // The refresh runs after initViews so the adapter already exists; then a second callback
        // bound to this activity is handed to the conversation.
        refreshReplies();
        conversation.a(new ReplyLoadCallback(this));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.feedbacklistview);
        contentInput = (EditText) findViewById(R.id.umeng_fb_send_content);

        sendButton = (ImageButton) findViewById(R.id.fd_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.set_userinfo).setOnClickListener(this);
        userInfoView = (TextView) findViewById(R.id.tv_userinfo);
        com.umeng.fb.d.m fdUser = feedbackAgent.d();
        // With no user stored, both placeholders are filled with empty strings; otherwise the "qq"
        // and "phone" entries are shown, and null or empty values become "".
        if (fdUser == null) {
            userInfoView.setText(getString(R.string.feedback_userinfo,"",""));
        } else {
            String qq = fdUser.e().get("qq");
            String phone = fdUser.e().get("phone");
            userInfoView.setText(
                    getString(R.string.feedback_userinfo, TextUtils.isEmpty(qq)?"":qq,TextUtils.isEmpty(phone)?"":phone));
        }

        contentInput.addTextChangedListener(new InputTextWatcher(this));

        adapter = new ReplyAdapter();

        listView.setAdapter(adapter);
        // Called after setAdapter so the posted scroll has rows to reach.
        scrollToBottom();
    }

    /**
     * The bar is looked up only once and every setter is skipped if the layout has no bar, so a
     * missing view causes no crash.
     */
    private void initTopBar(String title, View.OnClickListener clickListener) {
        if (topBar == null)
            topBar = (TopBar) findViewById(R.id.top_bar_id);
        if (topBar != null) {
            topBar.setTextColor(getResources().getColor(R.color.all_yellow));
            topBar.setTitle(title);
            topBar.setButtonClickListener(clickListener);
            topBar.setBackButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the label at once, then reuses the agent's user (or a new one) and its contact map
     * (or a new HashMap). Null values are stored as "": saveUserInfo(null, "123") stores qq="" and
     * phone="123". The user is handed back to the agent before SyncTask starts, so the sync sees
     * the new values.
     */
    void saveUserInfo(String qq, String phone) {
        userInfoView.setText(
                    getString(R.string.feedback_userinfo,TextUtils.isEmpty(qq)?"":qq,TextUtils.isEmpty(phone)?"":phone));
        com.umeng.fb.d.m fdUser = feedbackAgent.d();
        if (null == fdUser) {
            fdUser = new com.umeng.fb.d.m();
        }

        Map<String, String> contact = fdUser.e();
        if (null == contact) {
            contact = new HashMap<String, String>();
        }
        contact.put("qq", qq==null?"":qq);
        contact.put("phone", phone==null?"":phone);
        fdUser.a(contact);
        feedbackAgent.a(fdUser);
        // AsyncTask runs feedbackAgent.n() in doInBackground, off the main thread.
        new SyncTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return another result code and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    // Only non-null data that ImageUploadHelper accepts as an image is saved; the
                    // "R" plus random UUID name gives each saved image a distinct name.
                    if (data != null && ImageUploadHelper.isImage(this, data.getData())) {
                        ImageUploadHelper.saveImage(this,data.getData(),
                                "R"+UUID.randomUUID().toString(),new ImageUploadCallback(this));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back_id:
                finish();
                break;
            case R.id.fd_send:
                // The send button doubles as the image button: any typed text is sent, while an
                // empty box opens the gallery picker instead.
                if(contentInput.getText().length()>0){
                    sendText();
                }else {
                    pickImage();
                }

                scrollToBottom();
                break;
            case R.id.set_userinfo:
                // The dialog and its callback are created only on the first click and reused after
                // that.
                if (editDialog == null) {
                    editDialog = new FdEditDialog(this);
                    editDialog.setCallback(new UserInfoSaveCallback(this));
                }
                // Fields are refilled each time the dialog opens. With no user or no map both are
                // ""; a map lacking a key passes that key's null value through.
                if (!editDialog.isShowing()) {
                    com.umeng.fb.d.m u = feedbackAgent.d();
                    Map<String, String> contact = u == null ? null : u.e();
                    editDialog.setUserInfo(contact == null ? "" : contact.get("qq"),
                            contact == null ? "" : contact.get("phone"));
                    editDialog.show();
                }
                break;
            default:
                break;
        }
    }

    public void pickImage() {
        // ACTION_PICK over external image storage; the chosen item's Uri comes back in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickImageIntent, REQUEST_PICK_IMAGE);
    }
    /**
     * contentType picks the conversation call: text passes content alone, while an image passes it
     * as the second argument with "image_reply" and -1.0F. Any other type adds nothing, but the
     * list is still refreshed.
     */
    public void sendReply(String content,String contentType){
        if(contentType.equals("text_reply")){
            conversation.a(content);
        }else if(contentType.equals("image_reply")){
            conversation.a("", content, "image_reply", -1.0F);
        }else if(contentType.equals("audio_reply")){

        }
        refreshReplies();
    }
    public void sendText() {
        // The text is captured before the input is cleared below, so clearing cannot lose it.
        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(ActivityFeedback.this, R.string.reply_no_empty, Toast.LENGTH_SHORT).show();
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 0);
            contentInput.setText(null);
            sendReply(content,"text_reply");
            refreshReplies();
            scrollToBottom();
        }
    }

    /**
     * Posting queues the scroll on the list's message queue instead of scrolling immediately.
     */
    final void scrollToBottom() {
        listView.post(new ScrollToBottomTask(this));
    }

    private void refreshReplies() {
        conversation.a(new ReplyRefreshCallback(this));
    }
    /**
     * Row 0 is a fixed default message and row p maps to entry p-1 of conversation.a(). With 3
     * entries getCount is 4, and position 2 shows entry 1.
     */
    class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversation.a().size() + 1;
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
        public int getItemViewType(int position) {
            // Type 0 (developer layout) is used for the header row and "dev_reply" entries, and
            // type 1 (user layout) for the rest. getViewTypeCount returns 2 so recycled views are
            // only reused within the same type.
            if (position == 0) return 0;
            if (conversation.a().get(position - 1).n.equals("dev_reply"))
                return 0;
            else
                return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            ViewHolder holder;

            // A new view is inflated from the layout matching its type, and a holder is tagged
            // onto it; a recycled view brings back its holder through the tag.
            if (view == null) {
                View _view=null;
                switch (getItemViewType(position)) {
                    case 0:
                        _view = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.feedback_item_dev, null);
                        break;
                    case 1:
                        _view = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.feedback_item_user, null);
                        break;
                    default:
                        _view = LayoutInflater.from(getApplicationContext())
                                .inflate(R.layout.feedback_item_dev, null);
                        break;
                }

                holder = new ViewHolder();
                _view.setTag(holder);
                view = _view;
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Child views are looked up on every call, so the holder always points into the view
            // being returned.
            holder.imageView = (ImageView) view.findViewById(R.id.umeng_fb_reply_img);
            holder.contentView = (TextView) view.findViewById(R.id.umeng_fb_reply_content);
            holder.dateView = (TextView) view.findViewById(R.id.umeng_fb_reply_date);
            holder.avatarView = (ImageView) view.findViewById(R.id.feedback_avatar);
            //显示头像
            if (getItemViewType(position) == 1)
            {
                // Only user rows get an avatar, read from the "temp_head_image_url" config; a null
                // or empty value leaves the layout's own image. Otherwise the image is decoded
                // sampled with 200 as the size argument.
                String temp_head_image_url = PropertyManager.getConfig("temp_head_image_url");
                if (temp_head_image_url==null||temp_head_image_url.isEmpty()) {
                }else {
                    // 显示实际图片
                    Uri uri = Uri.parse(temp_head_image_url);
                    ImageView roundImageView = holder.avatarView;
                    Bitmap avatar = RoundImageView.decodeSampledBitmap(ActivityFeedback.this,uri, 200);
                    roundImageView.setImageBitmap(avatar);
                }
            }
            // The header row shows only the default string: no date and no image.
            if (position == 0) {
                holder.contentView.setText(getString(R.string.fb_reply_content_default));
                holder.dateView.setText("");
                holder.imageView.setVisibility(View.GONE);
            }else {
                com.umeng.fb.d.k reply=conversation.a().get(position - 1 );
                holder.contentView.setText(reply.k);
                holder.dateView.setText(TimeFormatter.format(getApplicationContext(),
                        reply.q));
                // The image is hidden first and shown again only for "image_reply", since a
                // recycled view may still have it visible from an earlier row.
                holder.imageView.setVisibility(View.GONE);

                if(reply.o.equals("image_reply")){
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The image load is given the shorter screen side as its size bound.
                    com.umeng.fb.c.a.a().a(com.umeng.fb.g.e.b(ActivityFeedback.this,reply.l),
                            holder.imageView, getMinScreenSize(ActivityFeedback.this));
                }
                // Send-state icons apply only to non-developer rows: "not_sent" shows the error
                // icon, "sending" and "will_sent" show the spinner, "sent" hides both, and any
                // other value leaves both as they were.
                if(!reply.n.equals("dev_reply")){
                    ImageView error=(ImageView)view.findViewById(R.id.msg_error_imageView);
                    ProgressBar pb=(ProgressBar)view.findViewById(R.id.msg_progressBar);

                    switch (reply.r) {
                        case "not_sent":
                            pb.setVisibility(View.GONE);
                            error.setVisibility(View.VISIBLE);
                            break;
                        case "sending":
                        case "will_sent":
                            pb.setVisibility(View.VISIBLE);
                            error.setVisibility(View.GONE);
                            break;
                        case "sent":
                            pb.setVisibility(View.GONE);
                            error.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }

            // Dates show only at positions divisible by 5 (0, 5, 10, ...): position 3 hides its
            // date and position 5 shows it.
            if(position%5==0){
                holder.dateView.setVisibility(View.VISIBLE);
            }else {
                holder.dateView.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
            TextView contentView;
            ImageView imageView,avatarView;
            TextView dateView;
        }

    }
    /**
     * Returns the shorter screen side in pixels: a 1080x1920 display gives 1080 in either
     * orientation.
     */
    private int getMinScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int minScreenSize = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        return minScreenSize;
    }
    /**
     * Exists only to run feedbackAgent.n() on a background thread after saveUserInfo; its result
     * is always null.
     */
    private class SyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return syncUserInfo(params);
        }

        protected Void syncUserInfo(Void... params) {
            feedbackAgent.n();
            return null;
        }
    }

}
