/*
 * Heater remote screen that picks one of two layouts from the deviceVersion intent extra and sends
 * a heater infrared command for each button press. Version 2 uses warmer_layout, with add, reduce,
 * timing, model, shake and power buttons mapped to NewHotCommand. Any other version uses
 * warmer_layout_old, with power, bt2, bt3 and humidification mapped to OldHotCommand. initViews,
 * initListeners and onClick must branch on deviceVersion the same way, because buttons that the
 * other layout lacks stay null. Every press goes out through the shared DeviceIRConditioner's
 * sendOldProtocol as one six-byte frame.
 */
package com.example.ir.activitys;

import android.view.View;
import android.widget.Button;

import com.example.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utility.HelperLog;

public class UIWarmerActivity extends BaseActivity {
    Button addButton;
    /**
     * Read from the "deviceVersion" extra; 2 selects the newer layout and any other value the
     * older one. A missing extra reads as 0 through Bundle.getInt, and a missing extras bundle
     * makes getExtras() return null, so the getInt call throws NullPointerException.
     */
    int deviceVersion;
    /**
     * Shared conditioner from DeviceIRConditioner.getInstance, so this screen transmits through
     * the same emitter as the other IR screens.
     */
    DeviceIRConditioner irConditioner;
    Button modelButton;
    Button openCloseButton;
    Button reduceButton;
    Button shakeButton;
    Button timingButton;
    /**
     * Bound only for the older layout; addButton, modelButton and shakeButton are bound only for
     * version 2, and whichever set is not bound stays null.
     */
    Button humidificationButton;

    @Override
    public void initIntent() {
        super.initIntent();
        this.deviceVersion = getIntent().getExtras().getInt("deviceVersion");
        this.irConditioner = DeviceIRConditioner.getInstance(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Read again here, so the layout choice below does not depend on initIntent having already
        // set the field.
        this.deviceVersion = getIntent().getExtras().getInt("deviceVersion");
        if (this.deviceVersion == 2) {
            addLayout(R.layout.warmer_layout);
            HelperLog.debug("M86", "22222222");
        } else {
            addLayout(R.layout.warmer_layout_old);
            HelperLog.debug("M86", "11111111111");
        }
        setTopBarTitle(R.string.midea_heater);
        this.irConditioner = DeviceIRConditioner.getInstance(this);
        // bt2 and bt3 exist in both layouts, but onClick gives them different commands: reduce and
        // timing in version 2, timing and constant temperature otherwise.
        this.reduceButton = (Button) findViewById(R.id.bt2);
        this.timingButton = (Button) findViewById(R.id.bt3);
        if (this.deviceVersion == 2) {
            this.addButton = (Button) findViewById(R.id.bt1);
            this.modelButton = (Button) findViewById(R.id.bt5);
            this.shakeButton = (Button) findViewById(R.id.bt6);
            this.openCloseButton = (Button) findViewById(R.id.open);
            // Returning here leaves humidificationButton null for version 2.
            return;
        }
        this.humidificationButton = (Button) findViewById(R.id.bt4);
        this.openCloseButton = (Button) findViewById(R.id.open);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Registration mirrors the branch in initViews; a button that the current layout did not
        // bind would throw NullPointerException here.
        this.reduceButton.setOnClickListener(this);
        this.timingButton.setOnClickListener(this);
        if (this.deviceVersion == 2) {
            this.shakeButton.setOnClickListener(this);
            this.openCloseButton.setOnClickListener(this);
            this.modelButton.setOnClickListener(this);
            this.addButton.setOnClickListener(this);
            return;
        }
        this.openCloseButton.setOnClickListener(this);
        this.humidificationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Version 2 dispatch: each id sends one NewHotCommand through sendOldProtocol, and ids
        // with no case send nothing.
        if (this.deviceVersion == 2) {
            switch (view.getId()) {
                case R.id.bt1:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.ADD.getByte());
                        return;
                    }
                    return;
                case R.id.open:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.OPEN_OR_CLOSE.getByte());
                        return;
                    } else {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldFanCommand.OPEN_OR_CLOSE.getByte());
                        return;
                    }
                case R.id.bt2:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.REDUCE.getByte());
                        return;
                    }
                    return;
                case R.id.bt3:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.TIMING.getByte());
                        return;
                    } else {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.TIMING.getByte());
                        return;
                    }
                case R.id.bt5:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.Model.getByte());
                        return;
                    } else {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.HUMIDIFICATION.getByte());
                        return;
                    }
                case R.id.bt6:
                    if (this.deviceVersion == 2) {
                        this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.SHAKE.getByte());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        // Dispatch for the older layout: bt2 sends timing and bt3 constant temperature, unlike in
        // version 2, and presses on any other id send nothing.
        switch (view.getId()) {
            case R.id.open:
                this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.OPEN_OR_CLOSE.getByte());
                break;
            case R.id.bt2:
                this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.TIMING.getByte());
                break;
            case R.id.bt3:
                this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.CONSTANT_TEM.getByte());
                break;
            case R.id.bt4:
                this.irConditioner.sendOldProtocol(DeviceIRConditioner.OldHotCommand.HUMIDIFICATION.getByte());
                break;
        }
    }
}
