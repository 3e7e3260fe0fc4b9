/*
 * Presents a local demo air-purifier card whose power stage, anion toggle and timing flag live
 * only in this object and change only through taps. onClick is the single click handler for the
 * card front and for the anion, timing and power areas. Anion and power taps show a spinning
 * loading image, then post a runnable to the supplied handler that swaps in the final icon 500 ms
 * later. Taps on the card front or the timing area open ActivityFakeAirPurifierSettings with the
 * current anion, timing and power flags as extras. The power area walks a three-step cycle from
 * on, to a confirmation prompt, to off, hiding the secondary controls when off and restoring them
 * when turned back on.
 */
package com.branoro.ai.appliances.block;

import android.content.Context;
import android.content.Intent;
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
import com.branoro.ai.appliances.activitys.ActivityFakeAirPurifierSettings;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataPluginCardBase;
import com.branoro.ai.appliances.datas.DataUpdateVersion;

public class CardFakeAirPurifier extends CardBase implements View.OnClickListener {
    /**
     * Three descriptor slots, filled in this class by initFunctions: slot 0 anion, slot 1 timing,
     * slot 2 power-off with its before and after confirmation names and icons.
     */
    DataPluginCardBase.PluginFunction[] functions = new DataPluginCardBase.PluginFunction[3];
    
    LayoutInflater inflater;
    
    private Context context;
    private TextView deviceNameView;
    private String title;
    /**
     * Power stage, where 0 is on, 1 is waiting for confirmation and 2 is off; each power tap
     * advances it modulo 3.
     */
    private int powerState;
    /**
     * Set to false in the constructor before any tap can unbox it in onClick.
     */
    Boolean anionOn;
    private boolean timingOn;
    
    protected LinearLayout layout;
    @Override
    public View getView() {
        return getCardLayout();
    }
    
    private Handler handler;
    
    public byte mode;
    
    public CardFakeAirPurifier(Context context, String deviceName, byte deviceMode, Handler handler) {
        this.context = context;
        // Built before createLayout, which copies it into the name label, and carries the
        // localized exp_version suffix.
        this.title = deviceName + " " + context.getString(R.string.exp_version);
        powerState = 0;
        anionOn = false;
        timingOn = false;
        // The handler is assigned after the layout is built; this works because only click
        // callbacks use it, and none can fire during construction.
        layout = createLayout(context);
        this.mode = deviceMode;
        this.handler = handler;
    }

    private void initFunctions() {
        functions[0] = new DataPluginCardBase.PluginFunction();
        functions[0].mEnableName = R.string.anion;
        functions[0].mEnableIcon = R.drawable.card_icon_anion_off;

        functions[1] = new DataPluginCardBase.PluginFunction();
        functions[1].mEnableName = R.string.timing;
        functions[1].mEnableIcon = R.drawable.card_icon_timing_off;
        
        functions[2] = new DataPluginCardBase.PluginFunction();
        functions[2].mEnableName = R.string.power_off;
        functions[2].mEnableIcon = R.drawable.card_shutdown_btn;
        functions[2].mCheckBeforeIcon = R.drawable.card_shutdown_btn;
        functions[2].mCheckBeforeName = R.string.turning_off_check;

        functions[2].mCheckAfterIcon = R.drawable.card_shutdown_btn;
        functions[2].mCheckAfterName = R.string.turning_off;
    }

    private LinearLayout createLayout(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.card_fake, null);
        deviceNameView = (TextView)layout.findViewById(R.id.device_name);
        deviceNameView.setText(title);
        
        // All four areas share this object as listener, and onClick tells them apart by view id.
        layout.findViewById(R.id.card_front).setOnClickListener(this);
        layout.findViewById(R.id.anion_layout).setOnClickListener(this);
        layout.findViewById(R.id.timing_layout).setOnClickListener(this);
        layout.findViewById(R.id.power_layout).setOnClickListener(this);
        
        // The green background matches the powered-on starting stage, powerState 0.
        layout.findViewById(R.id.card_front).setBackgroundResource(
                R.drawable.card_bg_green);
        layout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    return longClickListener.onLongClick(v);
                }
                return false;
            }
            
        });
        return layout;
    }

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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.anion_layout:
            // The flag flips at once, but the icon keeps the loading image until the delayed
            // runnable reads the flag. Two taps within 500 ms post two runnables, and both draw
            // the latest flag value.
            anionOn = !anionOn;
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.exp_rotate_power);
            ((ImageView)layout.findViewById(R.id.anion_image)).setImageResource(R.drawable.loading_image);
            layout.findViewById(R.id.anion_image).startAnimation(anim);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    layout.findViewById(R.id.anion_image).clearAnimation();
                    if (anionOn) {
                        ((ImageView)layout.findViewById(R.id.anion_image)).setImageResource(
                                R.drawable.card_icon_anion_on);
                    } else {
                        ((ImageView)layout.findViewById(R.id.anion_image)).setImageResource(
                                R.drawable.card_icon_anion_off);
                    }
                }
            }, 500); 
            break;
        case R.id.timing_layout:
            // Opening settings from the timing area sets timingOn, which then stays true for later
            // card-front taps because no path in this class clears it.
            timingOn = true;
            Intent intent = new Intent(context, ActivityFakeAirPurifierSettings.class);
            intent.putExtra("anion", anionOn);
            intent.putExtra("timing", timingOn);
            
            // The power extra is false only in stage 2 (off); stages 0 and 1 both report on.
            intent.putExtra("power", powerState == 2? false : true);
            context.startActivity(intent);
            break;
        case R.id.card_front:
            intent = new Intent(context, ActivityFakeAirPurifierSettings.class);
            intent.putExtra("anion", anionOn);
            intent.putExtra("timing", timingOn);
            intent.putExtra("power", powerState == 2? false : true);
            context.startActivity(intent);
            break;
        case R.id.power_layout:
            anim = AnimationUtils.loadAnimation(context, R.anim.exp_rotate_power);
            // Cycle trace: from 0 to 1 only the label changes to the confirmation text, from 1 to
            // 2 the card powers off after the spinner, and from 2 back to 0 it powers on after the
            // spinner.
            powerState = (powerState + 1) % 3;
            if (powerState == 0) {
                ((ImageView)layout.findViewById(R.id.power_image)).setImageResource(R.drawable.loading_image);
                layout.findViewById(R.id.power_image).startAnimation(anim);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        layout.findViewById(R.id.power_image).clearAnimation();
                        ((ImageView)layout.findViewById(R.id.power_image)).setImageResource(
                                R.drawable.card_shutdown_btn);
                        

                        // Restores the views that the power-off branch hid, and resets the power
                        // label and main value text to the on state.
                        layout.findViewById(R.id.anion_layout).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.timing_layout).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.sub_name).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.sub_value).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.property_icons).setVisibility(View.VISIBLE);
                        ((TextView)layout.findViewById(R.id.power_name)).setText(R.string.power_off);
                        ((TextView)layout.findViewById(R.id.main_value)).setText(R.string.excellent);
                        layout.findViewById(R.id.card_front).setBackgroundResource(R.drawable.card_bg_green);
                    }
                }, 500);
            } else if (powerState ==1) {
                ((TextView)layout.findViewById(R.id.power_name)).setText(R.string.turning_off_check);
            } else if (powerState == 2) {
                ((ImageView)layout.findViewById(R.id.power_image)).setImageResource(R.drawable.loading_image);
                layout.findViewById(R.id.power_image).startAnimation(anim);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        layout.findViewById(R.id.power_image).clearAnimation();
                        ((ImageView)layout.findViewById(R.id.power_image)).setImageResource(
                                R.drawable.card_shutdown_btn);
                        ((TextView)layout.findViewById(R.id.power_name)).setText(R.string.power_on);
                        // The off state hides the anion, timing and property views and greys the
                        // card. The power label becomes power_on, so the next tap reads as turning
                        // the device on.
                        layout.findViewById(R.id.anion_layout).setVisibility(View.GONE);
                        layout.findViewById(R.id.timing_layout).setVisibility(View.GONE);
                        layout.findViewById(R.id.sub_name).setVisibility(View.GONE);
                        layout.findViewById(R.id.sub_value).setVisibility(View.GONE);
                        layout.findViewById(R.id.property_icons).setVisibility(View.GONE);
                        layout.findViewById(R.id.card_front).setBackgroundResource(R.drawable.card_bg_disable);
                        ((TextView)layout.findViewById(R.id.main_value)).setText(R.string.already_powered_off);
                    }
                }, 500);
            }
            break;
        }
        
    }
    
    /**
     * The demo card ignores notices and messages and answers 0 to each.
     */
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
        
        // Only a non-empty new name replaces the label, and the replacement drops the exp_version
        // suffix shown since construction.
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
