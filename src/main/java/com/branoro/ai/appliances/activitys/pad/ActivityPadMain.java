/*
 * Runs the tablet main screen: a left pane for menu-driven fragments, a right pane, a sliding
 * message container, and a row of device cards filtered by the selected group. Lifecycle calls,
 * broadcasts, new intents, notices, UI messages and completion results are forwarded to a
 * MainController, which owns the card list `controller.cards`; this activity builds and lays out
 * the views for it. Group buttons made by buildLeftMenu set selectedGroupId and call refreshCards,
 * which rebuilds the card row from that list. A popup lists the user's homes through the inner
 * adapter, which reads the shared `families` list that updateFamilyList fills.
 */
package com.branoro.ai.appliances.activitys.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activity.pad.ActivityPadMaster;
import com.branoro.ai.appliances.activitys.ActivitySearchHome;
import com.branoro.ai.appliances.activitys.MainController;
import com.branoro.ai.appliances.block.CardContainer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataGroup;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.FamilyInfo;
import com.branoro.ai.appliances.fragments.pad.FragmentAddOrCreateHome;
import com.branoro.ai.appliances.fragments.pad.FragmentCreateHome;
import com.branoro.ai.appliances.fragments.pad.FragmentCustomerServiceList;
import com.branoro.ai.appliances.fragments.pad.FragmentLeftMenu;
import com.branoro.ai.appliances.fragments.pad.FragmentPadInformation;
import com.branoro.ai.appliances.fragments.pad.FragmentSetting;
import com.branoro.ai.appliances.fragments.pad.FragmentSoftwareUpdate;
import com.branoro.ai.appliances.fragments.pad.FragmentVersionDetail;
import com.branoro.ai.appliances.pullfresh.PullToRefreshScrollView;
import com.branoro.ai.appliances.remote.IComplete;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.ApkInstallHelper;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.view.ViewBase;
import com.branoro.ai.appliances.view.ViewMaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityPadMain extends ActivityPadMaster implements View.OnClickListener, FragmentLeftMenu.MenuListener, IComplete {
    private static final String LOG_TAG = "ActivityPadMain";
    protected static final String PLUGIN_VIEW_ACTION = "com.branoro.ai.appliances.action.PLUGIN_VIEW";

    /**
     * Selected by selectDefaultMenuItem, which runs on several back presses and when the web view
     * started with request code 9555 returns.
     */
    int defaultMenuIndex = 4;

    LinearLayout leftPane;
    private LinearLayout rightPane;
    private LinearLayout msgContainer;

    ArrayList<FamilyInfo> families = new ArrayList<FamilyInfo>();
    private ListView familyListView;
    private home_Adapter familyAdapter;
    /**
     * Not reset per home in updateFamilyList, so a home with no members gets the member id left
     * over from an earlier home, or "-1" if none had members yet.
     */
    private String currentHomeId = "-1";
    String userPassword;
    /**
     * Stays -1 until onCreate reads the stored user id.
     */
    Integer userId = -1;

    PopupWindow familyPopup;

    FragmentLeftMenu leftMenu;

    private ScrollView scrollView;
    private PullToRefreshScrollView refreshScrollView;
    private ImageView msgHandleView;

    private int cardWidth;
    private int cardHeight;
    private CardLinearLayout cardLayout; // 装卡片的线性布局容器
    private ArrayList<Button> groupButtons = null;
    private ImageView addCardButton = null; // 添加家电卡片的按钮
    /**
     * 0 means no filter: refreshCards shows every card, and the "all appliances" group that
     * buildLeftMenu puts first also has id 0.
     */
    int selectedGroupId = 0;

    /**
     * Every broadcast matching the filter built in onCreate goes to the controller, the same path
     * onNewIntent uses.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            controller.handleIntent(intent);
        }
    };

    /**
     * Built along with the activity object, before onCreate, so every lifecycle callback below can
     * forward to it.
     */
    MainController controller = new MainController(this, uiHandler);

    @Override
    protected void onNewIntent(Intent intent) {
        HelperLog.info(LOG_TAG, "onNewIntent：" + intent);
        controller.handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_main);

        // Must follow setContentView, because initViews looks up the panes and card container by
        // id.
        initViews();

        // Read before the notice below is built, since the notice carries this id.
        userId = MainApplication.getUserId();
        // the user's pushes: RemotePush hands on only those for this user id, until onDestroy
        postNotice(new Notice(2, 4, 74602, 1000000002, Notice.hashStamp(hashCode(), 74602), (short) 1, userId), Long.MAX_VALUE);

        Intent intent = getIntent();
        // Null when the launching intent has no "userPsw" extra.
        userPassword = intent.getStringExtra("userPsw");

        // Runs after the views exist, so the controller can create cards through createCard.
        controller.onCreate(savedInstanceState);

        // 注册广播
        IntentFilter filter = new IntentFilter();

        // 检查升级广播
        filter.addAction("download.recevice.complete");
        filter.addAction("download.recevice.progress");
        filter.addAction("download.recevice.error");
        filter.addAction("download.recevice.sdcard.unmounted");
        filter.addAction("download.recevice.update.card");

        // Home list changes.
        filter.addAction("action.add.home");
        filter.addAction("action.delete.home");
        filter.addAction("action.set.default.home");

        // Device changes.
        filter.addAction("action.config.device");
        filter.addAction("action.active.device");
        filter.addAction("action.delete.device");
        filter.addAction("action.rename.device");
        // Stays registered for the activity's lifetime; onDestroy unregisters it.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HelperLog.debug(LOG_TAG, "onRestoreInstanceState savedInstanceState：" + savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HelperLog.debug(LOG_TAG, "onSaveInstanceState savedInstanceState：" + outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        // Re-applies the current left menu selection on every resume, except when index 0 is
        // selected.
        int selected = leftMenu.getSelectedIndex();
        if (selected != 0) leftMenu.selectItemByIndex(selected);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy();
        // The stamp is built from the same hash code and number as the one posted in onCreate, so
        // the two notices refer to the same registration.
        postNotice(new Notice(2, 4, 74603, Notice.hashStamp(hashCode(), 74602)));
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public int onComplete(int requestId, String data) {
        HelperLog.logResult(LOG_TAG, "onComplete", requestId, "action :" + data);
        // Whatever the controller returns is passed back unchanged.
        return controller.onComplete(requestId, data);
    }

    private void initViews() {
        leftMenu = new FragmentLeftMenu();
        leftMenu.setMenuListener(this);
        addFragment(R.id.pad_left_menu_layout, leftMenu);
        leftPane = (LinearLayout) findViewById(R.id.left);
        rightPane = (LinearLayout) findViewById(R.id.right);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Left pane gets half of seven eighths of the screen width, in integer steps from left to
        // right: 1280 px gives 1280*7/8 = 1120, then 1120/2 = 560.
        leftPane.getLayoutParams().width = width * 7 / 8 / 2;
        // Right pane is as wide as the left plus the width of its shadow.
        rightPane.getLayoutParams().width = leftPane.getLayoutParams().width + getResources().getDimensionPixelSize(R.dimen.right_fragment_shadow_width);
        msgContainer = (LinearLayout) findViewById(R.id.msg_container);

        msgContainer.getLayoutParams().width = leftPane.getLayoutParams().width;

        msgHandleView = (ImageView) findViewById(R.id.msg_handle);
        msgHandleView.setOnClickListener(this);

        cardLayout = (CardLinearLayout) findViewById(R.id.card_container_linear);
        // Cards fill the left pane width minus a fixed margin dimension; their height is a fixed
        // dimension.
        cardWidth = leftPane.getLayoutParams().width - getResources().getDimensionPixelSize(R.dimen.card_width_minus_value);
        cardHeight = (int) getResources().getDimension(R.dimen.card_item_height);

        // The "add device" tile is created once and re-added after the real cards on every layout
        // change, so it always ends the row.
        addCardButton = new ImageView(this);
        addCardButton.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        int padding = (int) getResources().getDimension(R.dimen.card_content_padding);
        addCardButton.setPadding(padding, padding, padding, padding);// 内容加边距
        addCardButton.setImageResource(R.drawable.add_devices);
        addCardButton.setScaleType(ImageView.ScaleType.FIT_XY);

        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void refreshUpdateTime() {
        String time = formatTime(System.currentTimeMillis());
        refreshScrollView.setLastUpdatedLabel(time);
    }

    private String formatTime(long time) {
        // A zero time stands for "never" and gives an empty label.
        if (0 == time) return "";
        // Month-day hour:minute in the device's default time zone, without the year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public CardContainer createCard(DataDevice item) {

        // The availability flag is passed to the card, so cards are created even when the plugin
        // for their device type is missing.
        boolean isAvailable = isPluginInstalled(this, item.mDeviceType);

        // The last argument equals the position this card will hold in controller.cards after the
        // add below; onActivityResult looks cards up by that same position when it gets a request
        // code.
        CardContainer container = new CardContainer(this, item.mDeivceName, item.mDeviceType, item.mDeviceId, item.mSn, item.mProtocolVersion,
                item.mDeviceSubType, cardHandler, isAvailable, controller.cards.size());

        // index holds the device's group id; refreshCards compares it with selectedGroupId.
        container.index = Integer.valueOf(item.mGroupId);
        container.getContainer().setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        // keep the add button as the last card
        cardLayout.removeCard(addCardButton);
        // The new card is shown whatever group is selected; the group filter is only applied by
        // refreshCards.
        cardLayout.addCard(container.getContainer());
        cardLayout.addCard(addCardButton);

        controller.cards.add(container);

        HelperLog.infoEvent(LOG_TAG, "addNewCard", "CardContainer item.mDeviceID=" + item.mDeviceId + ",item.mDeviceType=" + (int) item.mDeviceType + ",item.mSn="
                + item.mSn);
        return container;
    }

    private int removeCard(CardContainer container) {
        cardLayout.removeView(container.getContainer());
        return 0;
    }

    public final int refreshCards() {

        // Rebuilds the row from controller.cards in list order; it returns how many device cards
        // are shown, not counting the add tile. Example: with selectedGroupId 3 and cards in
        // groups 3, 5 and 3, the first and third are shown, the second is set GONE, and 2 is
        // returned.
        cardLayout.removeAllCards();
        int count = 0;
        for (CardContainer container : controller.cards) {
            if (selectedGroupId == 0 || container.index == selectedGroupId) {
                container.setVisibility(View.VISIBLE);
                cardLayout.addCard(container.getContainer());
                count++;
            } else {
                container.setVisibility(View.GONE);
            }
        }
        cardLayout.addCard(addCardButton);

        return count;
    }

    final void clearLeftMenu() {
        leftMenu.resetMenuItems();
    }

    private ArrayList<DataDevice> collectDevices(ArrayList<DataGroup> groups) {
        // Returns null, not an empty list, when groups is null or empty.
        ArrayList<DataDevice> total = null;
        if (groups != null && groups.size() > 0) {
            total = new ArrayList<DataDevice>();
            for (DataGroup group : groups) {
                if (group != null) {
                    ArrayList<DataDevice> devices = group.mDeviceList;
                    if (devices != null && devices.size() > 0) {
                        for (DataDevice dev : devices) {
                            // Skips null devices and, through DataDevice.equals, devices already
                            // collected from an earlier group, so a device in two groups appears
                            // once.
                            if (dev != null && !total.contains(dev)) total.add(dev);
                        }
                    }
                }
            }
        }
        return total;
    }

    private void buildLeftMenu(ArrayList<DataGroup> groups) {
        // Old buttons are cleared first; when groups is null or empty the menu is left empty.
        clearLeftMenu();
        if (groups != null && groups.size() > 0) {
            // 将群组都放在一个容器里
            DataGroup group1 = new DataGroup(0, getString(R.string.all_appliance));
            group1.mGroupEnName = getString(R.string.all_appliance);
            group1.mDeviceList = collectDevices(groups);
            // Inserts the synthetic "all" group into the caller's list, so the caller sees it at
            // index 0 afterwards; its device list is the union built by collectDevices.
            groups.add(0, group1);

            groupButtons = new ArrayList<Button>();
            for (int i = 0; i < groups.size(); i++) {
                DataGroup group = groups.get(i);
                Button groupButton = new Button(this);
                groupButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                        R.dimen.common_list_item_height)));
                groupButton.setBackgroundResource(R.drawable.left_menu_list_focus_selector);
                // The title depends on the UI language; a group with a null mGroupName gets a
                // blank button even when it has an English name.
                if (group != null && group.mGroupName != null) groupButton.setText(Util.checkChineseLanguage() ? group.mGroupName : group.mGroupEnName);
                groupButton.setTextColor(getResources().getColorStateList(R.color.main_menu_list_item_text_color));
                groupButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pad_common_textsize_type_left_menu));
                // The group is kept as the tag so the click handler can read its id without a
                // lookup.
                groupButton.setTag(group);

                groupButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof DataGroup) {
                            DataGroup dataGroup = ((DataGroup) v.getTag());
                            selectedGroupId = dataGroup.mGroupId;
                        }
                        refreshCards();
                    }

                });
                groupButtons.add(groupButton);
                leftMenu.addMenuButton(groupButton);
            }
            // Re-applies the current selection after the buttons are rebuilt.
            leftMenu.selectItemByIndex(leftMenu.getSelectedIndex());
        }
    }

    // 重载onClickListener事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_handle: {
                // Opens the message panel; onBackPressed removes it again when the back stack is
                // empty.
                addFragment(R.id.msg_container, new FragmentPadInformation());
            }
            break;

            case R.id.tv_jd_login: {
                Notice notice = new Notice(2, 3, 73119);
                postNotice(notice, 15000L);
                HelperLog.info(LOG_TAG, "JD login View send notice to Remote:" + notice);
            }
            break;
        }
    }

    @Override
    public void openFamily() {
        showHomeSelector();
    }

    final void showHomeSelector() {
        // With no stored home (null or empty id) the user must join or create one, so the left
        // pane gets the home form instead of the popup.
        if (MainApplication.getHomeId() == null || "".equals(MainApplication.getHomeId())) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.left);
            // Does nothing when the home form is already in the left pane, so repeated taps don't
            // stack copies of it.
            if (fragment == null || !(fragment instanceof FragmentAddOrCreateHome)) {
                leftMenu.selectItemByIndex(0);
                // The home forms read the login's userId and userPsw from their arguments.
                FragmentAddOrCreateHome addOrCreateHome = new FragmentAddOrCreateHome();
                addOrCreateHome.setArguments(getIntent().getExtras());
                replaceFragment(R.id.left, addOrCreateHome, LOG_TAG, LOG_TAG);
            }
        } else {
            // The popup is not reopened while it is showing.
            if (familyPopup == null || !familyPopup.isShowing()) {
                Notice notice2 = new Notice(2, 3, 73312, (short) 100, String.valueOf(MainApplication.getUserId()));
                postNotice(notice2);
                // families is emptied and a fresh popup is built on each opening; its list stays
                // empty until updateFamilyList sets an adapter.
                families.clear();
                View layout = leftMenu.getFamilyView();
                createFamilyPopup();
                showPopupWindow(layout);
            }
        }
    }

    final void showSoftwareUpdate() {
        FragmentSoftwareUpdate fragment = new FragmentSoftwareUpdate();
        Bundle bundle = new Bundle();
        // The "left" flag is passed to the update fragment in its arguments.
        bundle.putBoolean("left", true);
        fragment.setArguments(bundle);
        replaceFragment(R.id.left, fragment, LOG_TAG, LOG_TAG);
        // Marks the menu item at index 3 as selected to match the fragment just shown.
        leftMenu.selectItemByIndex(3);
    }

    @Override
    protected int handleNotice(Notice notice) {
        return controller.handleNotice(notice);
    }

    @Override
    protected int handleResponseNotice(Notice responseNotice) {
        int ret = controller.handleResponseNotice(responseNotice);
        // A result of 2 from the controller sends the notice on to the superclass; any other value
        // is returned as is.
        return ret == 2 ? super.handleResponseNotice(responseNotice) : ret;
    }

    @Override
    protected int processUiMessage(Message msg) {
        int ret;
        switch (msg.what)

        {
            // Only this message id goes to the controller; every other UI message goes to the
            // superclass.
            case 260101:
                ret = controller.processUiMessage(msg);
                break;

            default:
                ret = super.processUiMessage(msg);
        }
        return ret;

    }

    @Override
    protected int processMessage(Message msg) {
        int ret = controller.processMessage(msg);
        return ret == 2 ? super.processMessage(msg) : ret;
    }

    public final int dispatchDefaultNotice(Notice notice) {
        // Calls the superclass directly, skipping the handleNotice override above, which would
        // send the notice back to the controller again.
        return super.handleNotice(notice);
    }

    @Override
    protected ViewBase createView() {
        return new ViewMaster(viewContext);
    }

    public CardContainer findCardByVersion(DataUpdateVersion verNew) {
        for (CardContainer card : controller.cards) {
            // Returns the first card for which isNoneCard() is true and whose pending update has
            // the same app type, or null if no card matches.
            if (card.isNoneCard() && card.getUpdateVersion() != null && card.getUpdateVersion().mAppType.equals(verNew.mAppType)) { return card; }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9555 is the request code openShequ uses when it closes the family popup, so the default
        // menu item is reselected on return.
        if (requestCode == 9555) {
            selectDefaultMenuItem();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            Fragment leftFragment = fm.findFragmentById(R.id.left);
            // The result is also forwarded to the fragments in the left and right panes, but only
            // to those currently visible.
            if (leftFragment != null && leftFragment.isVisible()) {
                leftFragment.onActivityResult(requestCode, resultCode, data);
            }

            Fragment rightFragment = fm.findFragmentById(R.id.right);
            if (rightFragment != null && rightFragment.isVisible()) {
                rightFragment.onActivityResult(requestCode, resultCode, data);
            }

            // request codes inside the card range belong to card updates
            if (requestCode >= 0 && requestCode < controller.cards.size()) {
                try {
                    CardContainer container = controller.cards.get(requestCode);
                    if (container.isNoneCard()) {
                        DataUpdateVersion newVer = container.getUpdateVersion();

                        // The update counts as done only if the package from its file is installed
                        // at the new version; otherwise nothing changes and the card keeps its
                        // pending update.
                        if (ApkInstallHelper.isInstalled(this, newVer.mFileName, newVer.mVersion)) {
                            newVer.updateVersionForFinish(newVer);
                            container.setUpdateVersion(newVer);
                            postNotice(new Notice(2, 3, 73905, (short) 40, newVer), 15000L);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure here, such as a card without an update version, is logged and
                    // ignored, so the result handling above still counts.
                    HelperLog.info(LOG_TAG, "onActivityResult card update requestCode=" + requestCode + " failed: " + ex);
                }
            }
        }
    }

    private void createFamilyPopup() {
        // A new popup replaces the previous one on each call, and familyListView is rebound to the
        // new content.
        familyPopup = new PopupWindow(this);

        View popFrame = LayoutInflater.from(this).inflate(com.branoro.ai.appliances.R.layout.layout_pad_family_popwindow, null);
        int height = getWindowManager().getDefaultDisplay().getHeight();
        int width = getWindowManager().getDefaultDisplay().getWidth();

        familyPopup.setContentView(popFrame);
        // The popup covers the screen to the right of the family view at full height; its
        // transparent background lets the layout's own drawing show.
        familyPopup.setWidth(width - leftMenu.getFamilyView().getWidth());
        familyPopup.setHeight(height);
        familyPopup.setOutsideTouchable(false);
        familyPopup.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        familyPopup.setBackgroundDrawable(dw);

        familyListView = (ListView) popFrame.findViewById(com.branoro.ai.appliances.R.id.pad_family_group_list);
    }

    public void showPopupWindow(View view) {
        if (!familyPopup.isShowing()) {
            // Opens with its left edge at the right edge of the anchor view, at the top of the
            // window; a second call while it is showing closes it.
            familyPopup.showAtLocation(view, Gravity.NO_GRAVITY, view.getRight(), 0);
        } else {
            familyPopup.dismiss();
        }
    }

    public void updateFamilyList(ArrayList<DataHome> homes) {
        if (families != null) families.clear();
        // A new adapter is set on every call; it reads the family rows from `families`, which the
        // loop below rebuilds.
        familyAdapter = new home_Adapter(this, homes);
        familyListView.setAdapter(familyAdapter);

        for (DataHome home : homes) {
            if (home.mMemberList != null && home.mMemberList.size() > 0) currentHomeId = String.valueOf(home.mMemberList.get(0).mUserId);
            FamilyInfo TempFamilyInfo = new FamilyInfo(home.mHomeName, String.valueOf(home.mHomeId), String.valueOf(MainApplication.getUserId()), currentHomeId);
            // Names longer than 8 characters are cut to 7 plus "...": a 10-character name shows
            // its first 7 characters and then "...".
            if (TempFamilyInfo.getmFamilyName().length() > 8) TempFamilyInfo.setmFamilyName(TempFamilyInfo.getmFamilyName().substring(0, 7) + "...");
            families.add(TempFamilyInfo);
        }
        String homeid = MainApplication.getHomeId();
        if (homeid != null && !homeid.equals("") && homes != null && homes.size() > 0) {
            Boolean isFound = true;
            for (int i = 0; i < homes.size(); i++) {
                // Integer.valueOf throws on a stored home id that is not numeric.
                if (homes.get(i).mHomeId == Integer.valueOf(homeid)) {
                    isFound = false;
                    break;
                }
            }
            // the stored home is gone, fall back to the first one
            if (isFound) {
                MainApplication.setHomeId(String.valueOf(homes.get(0).mHomeId));
                MainApplication.setHomeName(homes.get(0).mHomeName);
            }
        }
        familyAdapter.notifyDataSetChanged();
        // Selects the row whose family id equals the stored home id.
        familyAdapter.selectCurrentFamily();
    }

    class home_Adapter extends BaseAdapter {
        private Context context;

        ArrayList<DataHome> homes = null;

        public home_Adapter(Context context, ArrayList<DataHome> list) {
            this.context = context;
            this.homes = list;
        }

        class ViewHolder {

            ImageView typeIcon;
            TextView nameText;
            ImageButton checkBox;
            View divider;

        }

        // family rows plus the "enter home" and "create home" entries
        @Override
        public int getCount() {
            // Example: 3 families give 5 rows; positions 0 to 2 are families, 3 is "enter home",
            // and 4 is "create home".
            return families.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return families.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Index of the checked family row; it lives only in this adapter, and a tap changes this
         * value and nothing stored elsewhere.
         */
        int selectedIndex = 0;

        public void setSelectedIndex(int position)
        {
        	selectedIndex = position;
        }
        
        public void selectCurrentFamily()
        {
            // When no family matches, the previous selection is kept.
            if (families == null || MainApplication.getHomeId() == null) return;
            for (int i = 0; i < families.size(); i++) {
                FamilyInfo item = families.get(i);
                if (MainApplication.getHomeId().equals(item.getmFamilyId())) {
                	setSelectedIndex(i);
                	break;
                }
            }
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are recycled, so the holder is made once per view and every listener below
            // is set again on each bind, or a reused view would keep the action of its old
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.pad_familygroup_list_item, parent, false);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.family_type);
                holder.nameText = (TextView) convertView.findViewById(R.id.family_name);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.checkBox = (ImageButton)convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position < getCount() - 2) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (selectedIndex == position) {
                    holder.checkBox.setImageResource(R.drawable.checkbox_checked);
                } else {
                    holder.checkBox.setImageResource(R.drawable.checkbox_normal);
                }
                holder.checkBox.setClickable(true);
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedIndex(position);
                        notifyDataSetChanged();
                    }
                });
                
                holder.nameText.setText(((FamilyInfo) getItem(position)).getmFamilyName());
                holder.typeIcon.setVisibility(View.VISIBLE);
                // Compares with the default home id, not the current one, so the default-home icon
                // and the check mark can be on different rows.
                if (((FamilyInfo) getItem(position)).getmFamilyId().equals(MainApplication.getDefaultHomeId())) {
                    holder.typeIcon.setImageResource(R.drawable.icon_family_selected);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.icon_family);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedIndex(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (position == getCount() - 2) {
                holder.checkBox.setVisibility(View.GONE);
                holder.typeIcon.setImageResource(R.drawable.icon_add_to_family);
                holder.nameText.setText(getString(R.string.enter_midea_home));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityPadMain.this, ActivitySearchHome.class);
                        startActivity(intent);
                    }
                });
            } else if (position == getCount() - 1) {
                holder.checkBox.setVisibility(View.GONE);
                holder.typeIcon.setImageResource(R.drawable.icon_family_create);
                holder.nameText.setText(getString(R.string.create_midea_home));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before the create-home form replaces the left pane,
                        // and the form gets the login extras as its arguments.
                        familyPopup.dismiss();
                        FragmentCreateHome createHome = new FragmentCreateHome();
                        createHome.setArguments(getIntent().getExtras());
                        replaceFragment(R.id.left, createHome, LOG_TAG, LOG_TAG);
                    }
                });
            }

            // Every row except the last shows a divider below it.
            if (position < getCount() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    @Override
    public void openShequ() {
        // Launched for a result only when it closes the family popup, so onActivityResult can
        // restore the default menu item; otherwise it is a plain launch.
        if (familyPopup != null && familyPopup.isShowing()) {
            familyPopup.dismiss();
            Intent intent = new Intent(this, ActivityPadWebView.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, 9555);
        } else {
            Intent intent = new Intent(this, ActivityPadWebView.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        }

    }

    @Override
    public void openCustomerService() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.left);
        // Nothing is replaced when the customer service list is already in the left pane.
        if (fragment == null || !(fragment instanceof FragmentCustomerServiceList)) {
            if (familyPopup != null && familyPopup.isShowing()) familyPopup.dismiss();
            replaceFragment(R.id.left, new FragmentCustomerServiceList(), LOG_TAG, LOG_TAG);
        }
    }

    @Override
    public void openSetting() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.left);
        // The settings, software update and version detail fragments all count as the settings
        // section, so opening settings from any of them keeps the current fragment.
        if (fragment == null
                || !(fragment instanceof FragmentSetting || fragment instanceof FragmentSoftwareUpdate || fragment instanceof FragmentVersionDetail)) {
            if (familyPopup != null && familyPopup.isShowing()) familyPopup.dismiss();
            replaceFragment(R.id.left, new FragmentSetting(), LOG_TAG, LOG_TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open popup is closed first; next, a single back stack entry is popped
        // and the message handle shown again; next, with an empty stack, the message panel is
        // removed; only then does the default back action run.
        if (familyPopup != null && familyPopup.isShowing()) {
            familyPopup.dismiss();
            selectDefaultMenuItem();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            selectDefaultMenuItem();
            getSupportFragmentManager().popBackStack();
            if (msgHandleView.getVisibility() == View.GONE) msgHandleView.setVisibility(View.VISIBLE);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getSupportFragmentManager().findFragmentById(R.id.msg_container) != null) {
            removeFragment(getSupportFragmentManager().findFragmentById(R.id.msg_container));
        } else {
            super.onBackPressed();
        }
    }

    public void popAllBackStack() {
        // Pops every entry, the first one included.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void selectDefaultMenuItem() {
        leftMenu.selectItemByIndex(defaultMenuIndex);
    }

    public FragmentLeftMenu getLeftMenu() {
        return leftMenu;
    }
}
