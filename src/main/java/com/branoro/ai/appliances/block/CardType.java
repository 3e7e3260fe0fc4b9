/*
 * Abstract device card that inflates a front and back view, opens the device plugin when tapped,
 * and drives a row of function buttons that post command notices and spin an icon while a command
 * is pending. The constructor calls initCard, which asks the subclass to inflate cardView and then
 * binds the faces. Replies come through dispatchNotice, which stores the latest card data, ends
 * the pending state held in controlOn and queues plugin timers on the shared handler. onMessage
 * later serves those timers and the delayed button messages. A horizontal fling turns the card
 * over in two 90-degree halves once touch listeners are installed.
 */
package com.branoro.ai.appliances.block;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.INoticeExchanger;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyDevAppliances;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataMessageActivityStart;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.IDataBodyDevAppliances;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.Rotate3dAnimation;

import java.util.Vector;

/**
 * Implements the gesture callbacks so one GestureDetector can drive the flip, and the device-body
 * interface, whose update-version accessors here hold nothing.
 */
@SuppressWarnings("deprecation")
public abstract class CardType extends CardAny implements GestureDetector.OnGestureListener,IDataBodyDevAppliances
{
    /**
     * Flip positions handed to the animation listener. flipState 0 matches POSITION_FIRST, meaning
     * the front was showing before the flip.
     */
    private static final int POSITION_FIRST = 0;
    private static final int POSITION_SECOND = 1;

    String logTag = "CardType";

    protected View frontView;
    protected View backView;
    /**
     * 0 while the front face is current and 1 after a fling to the back. onFling toggles it and
     * passes the old value on as the flip position.
     */
    private int flipState = 0;

    /**
     * Context of the plugin package named in the last card data. Button icons, names, colors and
     * restored texts are resolved from it, so it stays null until a successful card notice names a
     * package that can be loaded.
     */
    protected Context pluginContext;
    protected Context context;
    /**
     * A subclass must assign this before any fling, because both flip halves read its size and
     * animate it.
     */
    protected FrameLayout flipContainer;
    protected RelativeLayout frontRelativeLayout;

    /**
     * Root of the card, set by inflateCardView. Both bind methods skip their work while it is
     * still null.
     */
    protected ViewGroup cardView;
    protected LayoutInflater layoutInflater;
    /**
     * Set by startIconRotate and cleared by cancelIconRotate or by card replies. While it is true,
     * button clicks and card taps are ignored and notices 74102 and 75210 are refused.
     */
    protected boolean controlOn;
    protected String cardLabel;
    /**
     * Device message from the last card data. It is the payload for plugin starts and is cleared
     * after a function button opens the plugin.
     */
    protected DataMessageAppliances dataMessage;

    /**
     * Time of the first tap on a check button. A second tap within 5000 ms sends the command, and
     * any processed card reply resets this to 0.
     */
    long postTime = 0;
    /**
     * Holds its initial false when the constructor calls setTouchListeners, so that call installs
     * no listeners.
     */
    private boolean touchFlipEnabled = false;
    /**
     * Gate for opening the plugin from a card tap. It is closed when a start is posted and
     * reopened by card data, a failed start reply or a transmit reply.
     */
    boolean canClickToPlugin = false;
    /**
     * While false, plugin timer messages reaching onMessage post nothing. It is cleared together
     * with canClickToPlugin when the plugin is being started.
     */
    protected boolean timerEnabled = true;
    /**
     * Copied from the last function clicked. When true, the next rebuild of the buttons shows each
     * function's dialog.
     */
    protected boolean clickDialogTrigger;

    /**Local member for function button. // Begin**/
    private LinearLayout functionButton;
    /**
     * Name and icon views of the button whose command is pending. cancelIconRotate restores them
     * and then drops both references.
     */
    TextView buttonName;
    ImageView buttonIcon;
    /**
     * Resource ids restored on the pending button when its command ends. They are resolved against
     * pluginContext.
     */
    int enableIconResId;
    int enableNameResId;
    CardBase.OnLongClickListener longClickListener;
    private Vector<DataPluginCardBase.PluginFunction> pluginFunctions;
    GestureDetector gestureDetector;

    /**
     * At most one dialog is kept. dismissDialog clears this field only when the dialog is still
     * showing.
     */
    private AlertDialog dialog;
    /**Local member for function button.  //end**/

    public CardType(Context context,
                    INoticeExchanger noticeExchanger,
                    String deviceName,
                    byte deviceType,
                    String deviceId,
                    byte deviceSubType,
                    short deviceModel,
                    boolean isOnline,
                    boolean isOnLan,
                    Handler workHandler)
    {
        // Order matters here. The inflater is set before initCard so subclass inflation can use
        // it, and initCard runs before setTouchListeners, which needs the bound faces.
        super(noticeExchanger,
                deviceType,
                deviceId,
                deviceSubType,
                deviceModel,
                deviceName,
                isOnline,
                isOnLan,
                workHandler);
        this.context = context;
        this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gestureDetector = new GestureDetector(context, this);
        controlOn = false;
        // This runs inside the base constructor, so fields that a subclass sets in its own
        // initializers or constructor are not yet assigned when inflateCardView is called.
        initCard();
        setTouchListeners(touchFlipEnabled);
        HelperLog.debug(logTag, "CardType constructor" + this);
    }
    @Override
    public String toString(){
        // Appended to most log lines in this class, which is why it starts with a comma.
        return ",mDataMessage:"+dataMessage+",mButtonIcon:"+ buttonIcon +
                ",isControlOn:"+controlOn+",mDeviceType:"+deviceType +
                ",mDeviceID:"+deviceId+",mCardName:"+deviceName;
    }
    /**
     * Only stores the flag. The listeners themselves are installed by setTouchListeners.
     */
    public void setTouchFlipEnabled(boolean need) {
        touchFlipEnabled = need;
    }

    /**
     * Builds the dialog without showing it; its one button just dismisses it. showDialog shows
     * whatever this returns, so a subclass override changes every function dialog.
     */
    protected AlertDialog createDialog(DataPluginCardBase.DialogSetting dialogSetting) {
        AlertDialog dg = new AlertDialog.Builder(context)
                .setTitle(dialogSetting.mTitle)
                .setMessage(dialogSetting.mMsg)
                .setPositiveButton(dialogSetting.mBtnText, new
                        DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create();
        return dg;
    }

    /** Inflates cardView; called before the front and back views are bound. **/
    protected abstract void inflateCardView();

    /**
     * Returns 0 when the notice was handled, 1 when it was refused because a command is pending or
     * when the reply failed, and 2 for any other id.
     */
    @Override
    public int dispatchNotice(Notice notice)
    {
        switch (notice.mId)
        {
            // Start reply, logged as ID_PLUGIN_START. Only a failed result reopens card taps and
            // timers, which the start closed; a successful start leaves them closed.
            case 75100:
                HelperLog.debug(logTag, "ID_PLUGIN_START,notice:"+notice);
                if(notice.mResult != 0){
                    canClickToPlugin = true;
                    timerEnabled = true;
                    HelperLog.debug(logTag, "ID_PLUGIN_START,notice.mResult != RESULT_OKAY:" +this);
                }
                return 0;
            case 74102:
            case 75102:
            case 75210:
            case 75211:
                HelperLog.debug(logTag, "CardType doDisposeNotice(), notice " + notice+this);
                // While a command is pending, 74102 and 75210 are answered with 1 and change no
                // state, and 75210 also calls getCard. 75102 and 75211 still go on, so their
                // replies can end the pending command.
                if (controlOn && (notice.mId == 74102 || notice.mId == 75210)) {
                    HelperLog.warn(logTag, "doDisposeNotice() isControlOn, notice " + notice+this);
                    if(notice.mId == 75210){
                        HelperLog.info(logTag, "doDisposeNotice() isControlOn, getCard ");
                        getCard();
                    }
                    return 1;
                }
                // Any processed reply closes the 5-second check window, so the next tap on a check
                // button starts a new check.
                postTime = 0;
                int rc = 0;
                if (notice.mResult == 0)
                {
                    if (notice.mData != null)
                    {
                        // Drops any queued restore of check-button text that an earlier first tap
                        // scheduled.
                        if (handler.hasMessages(240101))
                            handler.removeMessages(240101);
                        DataPluginCardBase dataCard = (DataPluginCardBase) notice.mData;
                        HelperLog.debug(logTag, "dataCard: " + dataCard+
                                " dataCard.returnType:"+dataCard.returnType+"dataCard.deviceid"+dataCard.mDeviceId+this);
                        if(dataCard.dataMessage!= null){
                            dataMessage = dataCard.dataMessage;
                            // This card's own subtype replaces the one carried in the received
                            // message.
                            dataMessage.mDeviceSubType  = deviceSubType;
                            HelperLog.error(logTag,"cardName = " + deviceName + " ,subtype = " + dataMessage.mDeviceSubType);
                        }
                        try
                        {
                            // Button resources are loaded from the plugin's package. If the
                            // package cannot be found, the stack trace is printed and the previous
                            // pluginContext stays.
                            this.pluginContext = MainApplication
                                    .getInstance()
                                    .createPackageContext(dataCard.mPackage, Context.CONTEXT_IGNORE_SECURITY);
                        } catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        // Return type 0x00 ends a pending command unless the id is 74102, and 0x02
                        // ends it for any id. Any other type leaves the spinner running.
                        if(dataCard.returnType == 0x00)
                        {
                            if(controlOn && notice.mId != 74102){
                                cancelIconRotate();
                                controlOn = false;
                                buttonIcon = null;
                                HelperLog.debug(logTag,"dataCard.returnType == 0"+this);
                            }
                        }else if(controlOn){
                            if(dataCard.returnType == 0x02) {
                                cancelIconRotate();
                                controlOn = false;
                                buttonIcon = null;
                                HelperLog.debug(logTag, "dataCard.returnType == 0x02"+this);
                            }
                        }
                        // Each card update decides again whether a card tap may open the plugin.
                        canClickToPlugin = dataCard.canClickedIn;
                        if (noticeExchanger != null)
                        {
                            // Each plugin timer is keyed by combine(). A queued message with the
                            // same key is removed first, so a repeated card update restarts a
                            // timer rather than doubling it. Only timers with mNeed set are
                            // queued, after mDelay ms, with the timer itself as obj.
                            if (handler != null && dataCard.mPluginTimers != null)
                            {
                                if (!dataCard.mPluginTimers.isEmpty())
                                {
                                    for (int i = 0; i < dataCard.mPluginTimers.size(); i++)
                                    {
                                        if (handler.hasMessages(dataCard.mPluginTimers.get(i).combine()))
                                        {
                                            handler.removeMessages(dataCard.mPluginTimers
                                                    .get(i)
                                                    .combine());
                                        }
                                        if (dataCard.mPluginTimers.get(i).mNeed)
                                        {
                                            Message message = Message.obtain(handler, dataCard
                                                    .mPluginTimers.get(i).combine
                                                            (), dataCard.mPluginTimers.get
                                                    (i));
                                            handler.sendMessageDelayed(message, dataCard
                                                    .mPluginTimers.get(i).mDelay);
                                        }
									}
								}
							}
						}
					} else
					{
						// A successful reply without data still ends any pending command.
						cancelIconRotate();
					}
				} else
				{
					// A failure shows a toast only for 75211, and only when the reply's type is
					// 0x02 or 0x00. Result 5 picks the unknown-parameter text, 40 the CRC-error
					// text and any other result the generic command error. Other failing ids only
					// return 1.
					if (notice.mId == 75211)
					{
						HelperLog.debug(logTag,"notice.mResult!=ok"+this+",notice:"+notice);
						cancelIconRotate();
						byte returnType = 0;
						if (notice.mData instanceof  DataMessageAppliances)
						{
							// For a device message, the command type in its body is compared the
							// same way as a card's return type.
							DataBodyDevAppliances body = (DataBodyDevAppliances)((DataMessageAppliances)notice.mData).mDataBody;
							returnType  = body.mCommandType;
						}
						else if (notice.mData instanceof DataPluginCardBase)
						{
							DataPluginCardBase dataCard = (DataPluginCardBase)notice.mData;
							returnType = dataCard.returnType;
						}
						if(returnType == 0x02 || returnType == 0x00)
						{
							if (notice.mResult == 5)
							{
								Toast.makeText(context, MainApplication.getInstance().getString(R.string.unknown_param), Toast.LENGTH_SHORT).show();
							} else if (notice.mResult == 40)
							{
								Toast.makeText(context, MainApplication.getInstance().getString(R.string.crc_error), Toast.LENGTH_SHORT).show();
							} else
							{
								Toast.makeText(context, MainApplication.getInstance().getString(R.string.command_error), Toast.LENGTH_SHORT).show();
							}
						}
					}
					rc = 1;
				}
				// The transmit reply, logged as ID_PLUGIN_TRANSMIT, reopens card taps and timers
				// whether it succeeded or failed.
				if (notice.mId == 75102)
                {
                    canClickToPlugin = true;
                    timerEnabled = true;
                    HelperLog.debug(logTag,"notice.mId == ID_PLUGIN_TRANSMIT"+this);
                }
                return rc;
        }
        return 2;
    }
    /**
     * Replaces rather than stacks dialogs: one that is still showing is dismissed before the new
     * one is built.
     */
    private void showDialog(DataPluginCardBase.DialogSetting d){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = createDialog(d);
        dialog.show();
    }
    /**
     * Does nothing while a command is pending. Otherwise it closes card taps and timers until a
     * start or transmit reply reopens them, posts a start carrying the button's param, and drops
     * dataMessage. A later start without new card data then builds its message from the device
     * fields.
     */
    private void clickToPlugin(int param){
        /* Jumping to the specified page with param1. */
        HelperLog.debug(logTag,"button clickToPlugin"+this);
        if (!controlOn)
        {
            canClickToPlugin = false;
            timerEnabled = false;
            if(dataMessage!= null){
                DataMessageActivityStart param0 = new DataMessageActivityStart(dataMessage);
                param0.setStartParam(param);
                startPlugin(param0);
            }else{
                DataMessageActivityStart data = new DataMessageActivityStart(deviceType, deviceId
                        , (short) deviceModel);
                data.setStartParam(param);
                data.mDeviceSubType  = deviceSubType;
                startPlugin(data);
            }
            dataMessage = null;
        }
    }

    private  void startPlugin(DataMessageAppliances data){
        // Every plugin start uses notice id 75100, whose reply dispatchNotice handles.
        noticeExchanger.postNotice(new Notice(2, 5, 75100, (short) 31, data));
    }

    /**
     * Timer messages carry a PluginTimer in obj and a combined what. split recovers the base id
     * for the switch, while message.what keeps the combined key used to remove and requeue.
     * Returns 0 for the ids handled here and 2 otherwise.
     */
    @Override
    public int onMessage(Message message)
    {
        int what = message.obj instanceof DataPluginCardBase.PluginTimer ? ((DataPluginCardBase.PluginTimer)message.obj).split(message.what) : message.what;
        switch (what)
        {
            // Posts the timer's notice, then requeues a copy after mDelay while mLoop was above
            // zero before its decrement. The copy shares the same timer, so the count carries
            // over. With mLoop 2, the first pass posts and leaves 1, the second posts and leaves
            // 0, and the third posts and stops: three posts in all.
            case 220100:
				if (timerEnabled)
				{
					DataPluginCardBase.PluginTimer timer = (DataPluginCardBase.PluginTimer)message.obj;
					if ((noticeExchanger != null) && (this.handler != null))
					{
						noticeExchanger.postNotice(timer.mNotice, 25000L);
						// Removing the same key first keeps at most one copy of this timer queued.
						if (this.handler.hasMessages(message.what))
						{
							this.handler.removeMessages(message.what);
						}
						if (timer.mLoop-- > 0)
						{
							handler.sendMessageDelayed(Message.obtain(message), timer.mDelay);
						}
					}
				}
                return 0;
            // Second burst of a two-burst command, queued 500 ms after the first and posted with a
            // fresh timestamp.
            case 240102:
                {
                    Notice noticeTimer = (Notice) message.obj;
                    if (noticeExchanger != null)
                        noticeExchanger.postNotice(noticeTimer.newTimestamp(), 25000L);
                }
                return 0;
            case 240101:
                /* restores the button text after the check delay */
                TextView textview = (TextView)message.obj;
                // arg1 holds the enable-name resource id that the click queued, and it is resolved
                // against pluginContext.
                int resid  = message.arg1;
                textview.setText(pluginContext.getResources().getString(resid));
                return 0;

            case 240103:
                // Ends any pending command and shows the unknown-parameter toast.
                cancelIconRotate();
                Toast.makeText(context, MainApplication.getInstance().getString(R.string
                        .unknown_param),
                        Toast.LENGTH_SHORT).show();
                return 0;
        }
        return 2;
    }

    public String getCardLabel()
    {
        return this.cardLabel;
    }

    public void setCardLabel(String lable)
    {
        this.cardLabel = lable;
    }

    private void initCard()
    {
        // Order matters: both bind methods look up views inside cardView, which inflateCardView
        // must set first.
        inflateCardView();
        bindFrontViews();
        bindBackView();
    }

    @Override
    public View getView()
    {
        // Each call sets layout params that fill the parent before returning the same cardView.
        FrameLayout.LayoutParams params = new
                FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        cardView.setLayoutParams(params);
        return cardView;
    }

    private void bindFrontViews()
    {
        // A tap opens the plugin through cardClickListener. The long-press listener is read at
        // press time, so it may be set after binding. The inflated layout needs both card_front
        // and card_front_relative, since their results are used without a null check.
        if (cardView != null) {
            frontView = cardView.findViewById(R.id.card_front);
            frontRelativeLayout = (RelativeLayout) frontView.findViewById(R.id.card_front_relative);

            frontRelativeLayout.setOnClickListener(cardClickListener);
            frontRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        return longClickListener.onLongClick(v);
                    }
                    return false;
                }
            });
        }
    }
    @Override
    public void setOnLongClickListener(CardBase.OnLongClickListener listener){
        this.longClickListener = listener;
    }

    private void bindBackView()
    {
        // The back face is looked up only; no listener is attached here.
        if (cardView != null)
            backView = cardView.findViewById(R.id.card_back);
    }

    /********************功能按钮部分 Begin*********************/
    protected void initBottomButtons(Vector<DataPluginCardBase.PluginFunction> functionButton, LinearLayout layoutButton)
    {
        // Rebuilds the row from scratch. Each function gets an equal-weight button built with
        // pluginContext, the first null entry ends the row so later entries are not shown, and a
        // null list leaves the row empty.
        HelperLog.debug(logTag, "initBottomButton"+this);
        layoutButton.removeAllViews();
        pluginFunctions = functionButton;
        for(int i = 0;pluginFunctions!= null && i< pluginFunctions.size();i++){
            if(pluginFunctions.get(i) == null){
                break;
            }
            layoutButton.addView(createFunctionButton(pluginContext, pluginFunctions.get(i)));
        }
    }

    public void dismissDialog()
    {
        // A dialog that has already closed stays referenced until the next showDialog replaces it.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Undoes startIconRotate. It stops the spin, puts back the icon and name saved at click time
     * from pluginContext, and forgets both views so a later reply cannot touch them. The name is
     * restored only when an icon was saved, and nothing happens while controlOn is false.
     */
    private void cancelIconRotate()
    {
        HelperLog.debug(logTag,"cancelIconRotate"+this);
        if (controlOn)
        {
            controlOn = false;
            if (buttonIcon != null)
            {
                buttonIcon.clearAnimation();
                Drawable dEnableIcon = pluginContext.getResources().getDrawable(enableIconResId);
                buttonIcon.setImageDrawable(dEnableIcon);
                if (buttonName != null)
                {
                    buttonName.setText(pluginContext.getResources().getString(enableNameResId));
                    buttonName = null;
                }
                buttonIcon = null;
            }
        }
    }
    private LinearLayout createFunctionButton(Context c,DataPluginCardBase.PluginFunction f ){
        // functionButton ends up holding the last button created, since each call overwrites it.
        functionButton =  (LinearLayout)layoutInflater.inflate(R.layout.card_function_button, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        functionButton.setLayoutParams(params);
        ImageView mImageIcon = (ImageView) functionButton.findViewById(R.id.function_image);
        TextView mName = (TextView) functionButton.findViewById(R.id.function_name);
        // A resource id of 0 keeps the default from the button layout for that icon, name or
        // color.
        if(f.mEnableIcon != 0)
        {
            Drawable drawable = c.getResources().getDrawable(f.mEnableIcon);
            mImageIcon.setImageDrawable(drawable);
        }
        if(f.mEnableName != 0) {
            String name = c.getResources().getString(f.mEnableName);
            mName.setText(name);
        }
        if(f.mTextColor != 0 ){
            ColorStateList colors = c.getResources().getColorStateList(f.mTextColor);
            mName.setTextColor(colors);
        }
        /* Shows the function's dialog when the last button click asked for it. */
        if(clickDialogTrigger && f.mDialogSetting != null){
            showDialog(f.mDialogSetting);
        }
        // The function's data is stored as tags on its button, and the click listener reads it
        // back from the view rather than from the loop variables.
        functionButton.setTag(R.id.tag_notice, f.mEnableNotices);
        functionButton.setTag(R.id.tag_image_icon, mImageIcon);
        functionButton.setTag(R.id.tag_name, mName);
        functionButton.setTag(R.id.tag_buttonIndex, f);
        functionButton.setTag(R.id.tag_whetherCheck, f.mCheck);
        functionButton.setTag(R.id.tag_pluginContext, c);
        mImageIcon.clearAnimation();
        functionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HelperLog.debug(logTag, "onClick," + "mDataMessage:" + dataMessage + ",mButtonIcon:" + buttonIcon +
                        ",isControlOn:" + controlOn + ",mDeviceType:" + deviceType + ",mDeviceID:" +
                        deviceId + ",mCardName:" + deviceName);
                // While a command is pending, clicks are only logged.
                if (controlOn) {
                    HelperLog.debug(logTag, "onclick,isControlOn || !canControl_transmit,"
                            + "mDataMessage:" + dataMessage + ",mButtonIcon:" + buttonIcon +
                            ",isControlOn:" + controlOn + ",mDeviceType:" + deviceType +
                            ",mDeviceID:" + deviceId + ",mCardName:" + deviceName);
                } else {
                    /** to parse tag data. **/
                    Notice notice = (Notice) v.getTag(R.id.tag_notice);
                    DataPluginCardBase.PluginFunction function = (DataPluginCardBase.PluginFunction) v.getTag(R.id.tag_buttonIndex);
                    boolean whetherCheck = (Boolean) v.getTag(R.id.tag_whetherCheck);
                    buttonName = (TextView) v.getTag(R.id.tag_name);
                    enableNameResId = function.mEnableName;
                    Context context = (Context) v.getTag(R.id.tag_pluginContext);
                    // One of three paths is taken. A function that cannot be clicked only shows
                    // its dialog, a plugin function opens the plugin with param1, and any other
                    // function sends its notice when both the notice and its data are present.
                    if (!function.mCanClickLogic) { // Disable with check logic.
                        HelperLog.debug(logTag, "!functionButton.mCanClickLogic,"
                                + "mDataMessage:" + dataMessage + ",mButtonIcon:" + buttonIcon +
                                ",isControlOn:" + controlOn + ",mDeviceType:" + deviceType +
                                " canClickToPlugin: " + canClickToPlugin);
                        showDialog(function.mDialogSetting);
                    } else if (function.mIsToPlugin) {
                        clickToPlugin(function.param1);
                    } else {
                        // Stored for the next rebuild of the buttons, which then shows each
                        // function's dialog.
                        clickDialogTrigger = function.mClickDialogTrigger;
                        if (notice != null && notice.mData != null) {
                            // A check button needs two taps within 5000 ms. For example, a first
                            // tap at 10000 ms shows mCheckBeforeName, queues a text restore for
                            // 5000 ms later and sets postTime to 10000. A tap at 13000 gives 3000,
                            // not over 5000, so it cancels that restore, spins the icon, sends the
                            // command and shows mCheckAfterName. A tap at 16000 gives 6000 and
                            // starts a new check instead.
                            if (whetherCheck) {
                                if ((System.currentTimeMillis() - postTime) > 5*1000) {
                                    HelperLog.debug(logTag, "(System.currentTimeMillis() - postTime) > 5000"+
                                                            this);
                                    if (function.mCheckBeforeName != 0) {
                                        buttonName.setText(
                                                context.getResources().getString(function.mCheckBeforeName));
                                        Message mess = Message.obtain();
                                        mess.what = 240101;
                                        mess.obj = buttonName;
                                        mess.arg1 = function.mEnableName;
                                        handler.sendMessageDelayed(mess, 5*1000);
                                    }
                                    // postTime is set even when no check text is defined, so the
                                    // second-tap window still applies.
                                    postTime = System.currentTimeMillis();
                                } else {
                                    if (handler.hasMessages(240101)) {
                                        handler.removeMessages(240101);
                                    }
                                    /** to replace rotate icon  **/
                                    buttonIcon = (ImageView) v.getTag(R.id.tag_image_icon);
                                    enableIconResId = function.mEnableIcon;
                                    startIconRotate();
                                    HelperLog.debug(logTag, "(System.currentTimeMillis() - postTime) <"+
                                                                                        " 5000"+
                                                                                        this);
                                    // A two-burst command sends mEnableNotices now and
                                    // mEnableNoticesNext 500 ms later through 240102. Otherwise
                                    // the tagged notice is sent once. Each post gets a fresh
                                    // timestamp.
                                    if (function.mSendTwoBursts) {
                                        noticeExchanger.postNotice(function.mEnableNotices.newTimestamp
                                                (), 25000L);
                                        Message mess = Message.obtain();
                                        mess.what = 240102;
                                        mess.obj = function.mEnableNoticesNext;
                                        handler.sendMessageDelayed(mess, 500);
                                    } else {
                                        noticeExchanger.postNotice(notice.newTimestamp(),
                                                25000L);
                                        HelperLog.debug(logTag,"(System.currentTimeMillis() - postTime) "+
                                                "< 5000"+
                                                "notice: " + notice);
                                    }
                                    buttonName.setText(
                                            context.getResources().getString(function.mCheckAfterName));
                                }
                            } else {
                                /** to replace rotate icon **/
                                buttonIcon = (ImageView) v.getTag(R.id.tag_image_icon);
                                enableIconResId = function.mEnableIcon;
                                startIconRotate();
                                HelperLog.debug(logTag, "whetherCheck else"+this);
                                if (function.mSendTwoBursts) {
                                    noticeExchanger.postNotice(function.mEnableNotices.newTimestamp(),
                                            25000L);
                                    HelperLog.debug(logTag, "functionButton.mSendTwoBursts:notice: " + notice);
                                    Message mess = Message.obtain();
                                    mess.what = 240102;
                                    mess.obj = function.mEnableNoticesNext;
                                    handler.sendMessageDelayed(mess, 500);
                                } else {
                                    noticeExchanger.postNotice(notice.newTimestamp(),
                                            25000L);
                                    HelperLog.debug(logTag,"whetherCheck elsenotice: " + notice);
                                }
                            }
                        }
                    }
                }
            }
        });
        return functionButton;
    }

    final void startIconRotate()
    {
        // buttonIcon must be set before this call. Setting controlOn marks the command as pending
        // and blocks clicks until cancelIconRotate or a reply clears it.
        buttonIcon.setImageResource(R.drawable.loading_image);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_state_icon);
        buttonIcon.startAnimation(animation);
        controlOn = true;
    }

    private View.OnClickListener cardClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            HelperLog.debug(logTag, "card onclick into plugin:" + "" +
                    ",mDataMessage:" + dataMessage + ",mButtonIcon:" + buttonIcon +
                    ",isControlOn:" + controlOn + ",mDeviceType:" + deviceType + ",mDeviceID:" +
                    deviceId + ",mCardName:" + deviceName);
            // Needs canClickToPlugin as well as no pending command. Unlike clickToPlugin, it sends
            // dataMessage as it is, without a start param, and keeps it afterwards.
            if(canClickToPlugin && !controlOn) {  //controlOn表示正在给设备发送命令或者正在接受设备上来的命令.
                timerEnabled = false;
                canClickToPlugin = false;
                if (dataMessage != null){
                    startPlugin(dataMessage);
                } else {
                    DataMessageAppliances data = new DataMessageAppliances(deviceType,deviceId, (short) deviceModel);
                    data.mDeviceSubType = deviceSubType;
                    startPlugin(data);
                }
            }
        }
    };

    private void startFlipAnimation(final int mPosition, final float fromDegrees, final float toDegrees)
    {
        // First half of the flip. The container turns from 0 to plus or minus 90 degrees around
        // its center over 500 ms, speeding up. At the end the listener posts RotateRunnable, which
        // swaps the faces and turns the container back in from the opposite edge.
        final float centerX = flipContainer.getWidth() / 2.0f;
        final float centerY = flipContainer.getHeight() / 2.0f;

        Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX,
                centerY, 310.0f, true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new MyAnimListener(mPosition));
        flipContainer.startAnimation(rotateAnimation);
    }
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Only horizontal travel over 50 px between the down and up events flips the card. For
        // example, from state 0 it turns to 90, sets state 1, and the second half shows the back.
        // Returns false, so the fling is not reported as consumed.
        if(Math.abs(e1.getX() - e2.getX()) > 50) {
            if (flipState == 0) {
                startFlipAnimation(flipState, 0f, 90f);
                flipState = 1;
            } else {
                startFlipAnimation(flipState, 0f, -90f);
                flipState = 0;
            }
        }
        return false;
    }

    /**
     * Carries the pre-flip position to the second half. The container runs it through post once
     * the first animation has ended.
     */
    private final class MyAnimListener implements Animation.AnimationListener
    {
        private final int position;

        private MyAnimListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            flipContainer.post(new RotateRunnable(position));
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    }

    /**
     * Position 1, back showing, swaps to the front and turns in from 90. Any other position swaps
     * to the back and turns in from -90, so the card keeps rotating the same way as the first
     * half.
     */
    private final class RotateRunnable implements Runnable
    {
        private final int position;

        public RotateRunnable(int position)
        {
            this.position = position;
        }

        @Override
        public void run()
        {
            float centerX = flipContainer.getWidth() / 2.0f;
            float centerY = flipContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotateAnimation;
            if (position == POSITION_SECOND)
            {
                HelperLog.error("tag", "mPosition == POSITION_SECOND");
                backView.setVisibility(View.GONE);
                frontView.setVisibility(View.VISIBLE);
                frontView.requestFocus();
                rotateAnimation = new Rotate3dAnimation(90f, 0f, centerX, centerY, 310.0f, false);
            } else
            {
                HelperLog.error("tag", "mPosition == POSITION_FIRST");
                frontView.setVisibility(View.GONE);
                backView.setVisibility(View.VISIBLE);
                backView.requestFocus();
                rotateAnimation = new Rotate3dAnimation(-90f, 0f, centerX, centerY, 310.0f, false);
            }

            rotateAnimation.setDuration(500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setInterpolator(new DecelerateInterpolator());
            flipContainer.startAnimation(rotateAnimation);
        }
    }
    protected void clearFrontBackground()
    {
        if (frontView != null)
        {
            // The background is cleared only if it is a BitmapDrawable. API 16 and later use
            // setBackground, older levels setBackgroundDrawable.
            BitmapDrawable bd = (BitmapDrawable) frontView.getBackground();
            if (bd != null)
            {
                if (Build.VERSION.SDK_INT >= 16)
                {
                    frontView.setBackground(null);
                } else
                {
                    frontView.setBackgroundDrawable(null);
                }
            }
        }
    }
    @Override
    public void release()
    {
        // Drops view, context, exchanger and handler references. dismissDialog still works last
        // because dialog is not among the cleared fields. The card must not be used afterwards,
        // since most methods read these fields.
        HelperLog.debug(logTag, "onDestroy() excute");
        clearFrontBackground();
        context = null;
        pluginContext = null;
        cardView = null;
        noticeExchanger = null;
        frontView = null;
        backView = null;
        frontRelativeLayout = null;
        flipContainer = null;
        functionButton = null;
        buttonIcon = null;
        buttonName = null;
        handler = null;
        dismissDialog();
    }
    /**
     * This card keeps no update version, and the setter ignores its argument.
     */
    @Override
    public DataUpdateVersion getUpdateVersion() {
        return null;
    }

    @Override
    public void setUpdateVersion(DataUpdateVersion upd) {

    }

    /**
     * Needs both faces to be bound. Each face passes every touch to the gesture detector and
     * reports it consumed. With need false nothing is installed and existing listeners stay.
     */
    protected void setTouchListeners(boolean need) {
        if (need) {
            frontView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                    return false;
                }
            });
            backView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector != null) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, guarded by class
     * initialization. Both fields hold Typeface.DEFAULT, so getTypeface returns the same face for
     * any text.
     */
    private static class SingletonTypeface {
        public final Typeface enTypeface;
        public final Typeface cnTypeface;
        private SingletonTypeface() {
            MainApplication.getInstance().getAssets();
            enTypeface = Typeface.DEFAULT;
            cnTypeface = Typeface.DEFAULT;
        }
        public static SingletonTypeface getInstance() {
            return SingletonHolder.INSTANCE;
        }
        private static class SingletonHolder {
            private static SingletonTypeface INSTANCE = new SingletonTypeface();
        }
    }
    public static Typeface getTypeface(final String text) {
        SingletonTypeface instance = SingletonTypeface.getInstance();
        Typeface typeface;
        // The choice depends on whether Util.isContainChinese finds Chinese in the text.
        if(Util.isContainChinese(text)){
            typeface = instance.cnTypeface;
        } else {
            typeface = instance.enTypeface;
        }
        return typeface;
    }
    protected int getTitleTextSize(final String text) {
        // Gives 32 for text containing Chinese and 55 otherwise. It is a plain number, not a
        // resource.
        return  (Util.isContainChinese(text) ? 32 : 55);
    }
    @Override
    public int updateDevice(DataDevice device) {
        // Always reports 0, whatever the base class returns.
        super.updateDevice(device);
        return 0;
    }

    protected int getTextSizePixel(String text) {
        // Uses the same Chinese test, but sizes come from dimension resources converted to pixels
        // with the card's context.
        if(Util.isContainChinese(text)) {
            return context.getResources().getDimensionPixelSize(R.dimen
                    .common_textsize_type_card_main_cn);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen
                    .common_textsize_type_card_main_en);
        }
    }
}
