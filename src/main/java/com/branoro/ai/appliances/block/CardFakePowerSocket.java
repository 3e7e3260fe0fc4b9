/*
 * Presents a local demo power-socket card. The constructor inflates the shared card_fake layout,
 * labels it with the device name plus the exp_version suffix, and caches its description and
 * bottom button views. The whole card and its bottom area both report clicks to onClick, while
 * long presses go to the listener set through setOnLongClickListener. No notice, message or device
 * state is kept beyond the name, which updateDevice may replace.
 */
package com.branoro.ai.appliances.block;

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

public class CardFakePowerSocket extends CardBase implements View.OnClickListener {
    
    protected LinearLayout layout;
    @Override
    public View getView() {
        return getCardLayout();
    }
    
    private Context context;
    private TextView deviceNameView;
    private TextView descriptionView;
    private TextView bottomButton;
    private Handler handler;
    
    private boolean checked;
    
    public byte mode;
    
    private String title;
    
    public CardFakePowerSocket(Context context, String name, byte deviceMode, Handler handler) {
        this.context = context;
        // Composed before createLayout, which writes it into the name label; with the order
        // reversed the label would be set from a null title and show nothing.
        this.title = name + " " + context.getString(R.string.exp_version);
        layout = createLayout(context);
        this.mode = deviceMode;
        checked = false;
        this.handler = handler;
    }

    private LinearLayout createLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.card_fake, null);
        // The root and the bottom area share this object as click listener, and onClick tells them
        // apart by view id.
        layout.setOnClickListener(this);
        deviceNameView = (TextView)layout.findViewById(R.id.device_name);
        descriptionView = (TextView)layout.findViewById(R.id.description);
        LinearLayout bottomAreaLayout = (LinearLayout)layout.findViewById(R.id.bottom_area);
        bottomButton = (TextView)layout.findViewById(R.id.bottom_btn);
        bottomAreaLayout.setOnClickListener(this);
        
        deviceNameView.setText(title);
        
        layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // With no listener set it returns false, so the long press is left unconsumed.
                if (longClickListener != null) {
                    return longClickListener.onLongClick(v);
                }
                return false;
            }
            
        });
        return layout;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }
    
    OnLongClickListener longClickListener;
    

    /**
     * Each call reattaches match-parent params and returns the one layout built in the
     * constructor.
     */
    public LinearLayout getCardLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.card_default_relative:
            break;
        case R.id.bottom_area:
            break;
        }
        
    }
    
    private void reset() {
    }
    
    @Override
    public int dispatchNotice(Notice notice) {
        
        return 0;
    }

    @Override
    public int onMessage(Message msg) {
        return 0;
    }

    @Override
    public int updateDevice(DataDevice dev) {
        // A null or empty name keeps the current label, including its exp_version suffix.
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
