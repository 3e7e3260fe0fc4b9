/*
 * Builds and drives the card shown for a device that is offline. The constructor inflates a card
 * showing the device name. A tap pops an informational dialog, and a long press is passed to an
 * outside listener. dispatchNotice maps incoming notices to a status code. When a card fetch fails
 * while the device is reachable over LAN or WAN, it queues a retry message on the shared handler
 * for two seconds later, which onMessage turns into a getCard call. updateDevice refreshes the
 * shown name after the base class has handled the device data.
 */
package com.branoro.ai.appliances.block;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.view.ViewBase;

public class CardDisconnect extends CardAny {

    private static final String tag = "CardDisconnect";
    
    protected LinearLayout layout = null;
    /**
     * Cleared by the first long press and never set back in this class, so after any long press
     * later taps stop showing the dialog.
     */
    boolean dialogEnabled = true;
    
    /**
     * What code of the retry message that dispatchNotice posts and onMessage matches.
     */
    private final static int MSG_RETRY_GET_CARD = 238;
    
    private String deviceName3; 
    
    Context context;
    
    @Override
    public View getView() {
        return getCardLayout();
    }
    
    public CardDisconnect(Context context, String deviceName, ViewBase callerView, byte deviceType, String sn,
            byte cardType, short cardId, boolean isAcEnabled, boolean isLanged, Handler handler) {
        super(callerView, deviceType, sn, cardType, cardId, deviceName, isAcEnabled, isLanged, handler);
        this.context = context;
        // Must be stored before createLayout runs, because the layout copies it into the name
        // label; reversing these two lines would leave the label empty.
        this.deviceName3 = deviceName;
        layout = createLayout(context);
        dialogEnabled = true;
    }

    private LinearLayout createLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.card_disconnect, null);
        layout.findViewById(R.id.card_default_relative).setBackgroundResource(R.drawable.card_bg_disconnect);
        ((TextView)layout.findViewById(R.id.device_name)).setText(deviceName3);
        layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Turns the dialog off before delegating, so a click that follows this long press
                // no longer opens it.
                dialogEnabled = false;
                if (longClickListener != null) {
                    return longClickListener.onLongClick(v);
                }
                return false;
            }
            
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogEnabled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.device_disconnect_dialog_title);
                    builder.setMessage(R.string.device_disconnect_dialog_msg);
                    builder.setPositiveButton("确定", null).show();
                }
            }
        });
        return layout;
    }

    /**
     * Reattaches match-parent FrameLayout params to the single layout built in the constructor, so
     * every caller receives the same view instance sized to fill its frame.
     */
    public LinearLayout getCardLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }
    
    OnLongClickListener longClickListener;

    
    @Override
    public int dispatchNotice(Notice notice) {
        // Result stays 1 for ids not handled below, and for handled ids while neither lanOnline
        // nor wanOnline is set; 0 and 2 are returned only when the device is online.
        int response = 1;
        switch (notice.mId) {
        case 74102:
        case 75211:
            if(lanOnline || wanOnline) {
                response = 0;
            }
            break;
        case 75210:
            HelperLog.log(tag, "ID_CARD_PLUGIN_GET: " + (lanOnline || wanOnline) );
            if (lanOnline || wanOnline) {
                // A non-zero fetch result while online schedules a retry: any pending retry is
                // removed first so at most one stays queued, a new one is posted 2000 ms later,
                // and 2 is returned. For example, mResult 5 with lanOnline true gives 2 and one
                // queued message.
                if (notice.mResult != 0) {
                    handler.removeMessages(MSG_RETRY_GET_CARD);
                    handler.sendEmptyMessageDelayed(MSG_RETRY_GET_CARD, 2000);
                    response = 2;
                } else {
                    response = 0;
                }
            }
            break;
        }
        
        return response;
    }

    @Override
    public int onMessage(Message msg) {
        // Every message returns 0, whether or not it was a retry.
        if (msg.what == MSG_RETRY_GET_CARD) {
            // 获取卡片
            HelperLog.log(tag, "retry get card");
            getCard();
        }
        return 0;
    }

    @Override
    public int updateDevice(DataDevice dev) {
        // Base handling runs first; a null or empty name leaves the label unchanged.
        super.updateDevice(dev);
        if (dev.mDeivceName != null && !dev.mDeivceName.isEmpty()) {
            ((TextView)layout.findViewById(R.id.device_name)).setText(dev.mDeivceName);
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
    public void setUpdateVersion(DataUpdateVersion mUpdateVersion) {
        
    }

}
