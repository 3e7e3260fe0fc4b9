/*
 * Shows a placeholder card with the device name and a rotating icon while the device's real card
 * is being fetched, and keeps requesting that card until a reply succeeds. The constructor builds
 * the layout and, if WAN or LAN is online, sends the first request through the inherited getCard.
 * CardContainer later passes card notices to dispatchNotice. A failed 75210 reply schedules
 * MSG_RETRY_CARD on the shared handler; CardContainer routes that message back to onMessage, which
 * requests again.
 */
package com.branoro.ai.appliances.block;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.view.ViewBase;

public class CardConnect extends CardAny {

    private static final String TAG2 = "CardConnect";

    protected LinearLayout layout;
    /**
     * Holds the constructor's name for createLayout to read; later renames update the TextView
     * directly and leave this field as it was.
     */
    private String deviceName2;
    private Context context;

    /**
     * The container argument becomes the inherited notice exchanger. context and deviceName2 are
     * set before createLayout reads them, and the layout exists before refreshCard runs.
     */
    public CardConnect(Context context, String deviceName, ViewBase container,
                            byte deviceType, String deviceId, byte deviceModel,
                            short deviceSubType, 
                            boolean wanOnline, boolean lanOnline, Handler handler) {
        super(container, deviceType, deviceId, deviceModel, deviceSubType,
                deviceName,  wanOnline, lanOnline, handler);
        this.context = context;
        this.deviceName2 = deviceName;
        layout = createLayout(context);
        refreshCard(wanOnline || lanOnline);
    }

    private LinearLayout createLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root's XML layout parameters are not applied;
        // getLayout sets MATCH_PARENT parameters instead.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.card_connect, null);
        View r = layout.findViewById(R.id.card_default_relative);
        r.setBackgroundResource(R.drawable.card_bg_connect);
        TextView tv = (TextView) layout.findViewById(R.id.device_name);
        tv.setText(deviceName2);
        ImageView iv = (ImageView) layout.findViewById(R.id.bottom_icon);
        iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_state_icon));
        // Forwards long clicks to the listener set later; while none is set it returns false and
        // leaves the click unconsumed.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean ret = false;
                if (longClickListener != null) {
                    ret = longClickListener.onLongClick(v);
                }
                return ret;
            }
        });

        return layout;
    }

    @Override
    public View getView() {
        return getLayout();
    }

    /**
     * Loads a fresh animation on each call; CardContainer calls this when it keeps an existing
     * connect card instead of building a new one.
     */
    public void startIconAnimation() {
        ImageView iv = (ImageView) layout.findViewById(R.id.bottom_icon);
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_state_icon);
        iv.startAnimation(operatingAnim);
    }

    public LinearLayout getLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        return layout;
    }

    CardBase.OnLongClickListener longClickListener;
    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
    }
    
    /**
     * Scheduled on the handler shared with CardContainer, which forwards it here only while this
     * card is the current one.
     */
    private static final int MSG_RETRY_CARD = 238;
    @Override
    public int onMessage(Message message) {
        if (message.what == MSG_RETRY_CARD) {
            HelperLog.info(TAG2, "retry get card");
            getCard();
        }
        return 0;
    }

    /**
     * The superclass runs first, so a transition to online sends a card request before the name is
     * updated.
     */
    @Override
    public int updateDevice(DataDevice data) {

        super.updateDevice(data);
        if (data.mDeivceName != null && !data.mDeivceName.isEmpty()) {
            TextView tv = (TextView) layout.findViewById(R.id.device_name);
            tv.setText(data.mDeivceName);
        }
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public DataUpdateVersion getUpdateVersion() {
        return null;
    }

    @Override
    public void setUpdateVersion(DataUpdateVersion data) {
    }

    /**
     * CardContainer.handleCardNotice treats 0 as permission to build the plugin card and any other
     * code as a stop. The default 1 covers ids not listed, including 75102.
     */
    @Override
    public int dispatchNotice(Notice notice) {
        int ret = 1;
        switch (notice.mId) {
            case 75210: {
                HelperLog.info(TAG2, "ID_CARD_PLUGIN_GET: " + (lanOnline||wanOnline));
                // While the device is offline, even a 75210 reply is refused with 1.
                if(!lanOnline && !wanOnline) {
                    break;
                }
                if (notice.mResult != 0) {
                    // request failed: retry getting the card later
                    handler.removeMessages(MSG_RETRY_CARD);
                    handler.sendEmptyMessageDelayed(MSG_RETRY_CARD, 2000);
                    ret = 2;
                } else {
                    ret = 0;
                }
                break;
            }
            // Accepted only while online; when offline they fall through with 1.
            case 74102:
            case 75211:{
                if (lanOnline || wanOnline) {
                    ret = 0;
                }
                break;
            }
        }
        return ret;
    }

}
