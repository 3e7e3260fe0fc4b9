/*
 * Trial screen for adding a remote: the user fires a test or power command and then confirms
 * whether the appliance reacted. The appliance class comes from IRConfig.deviceType and is read
 * once in initViews. Class 1 sends through a RemoteController. Classes 2, 3 and 4 send fixed
 * heater, fan and cool-fan commands through the shared DeviceIRConditioner, each over a different
 * send method. Only the test button opens the yes/no dialog.
 */
package com.example.ir.activitys;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.ir.config.IRConfig;
import com.example.ir.control.RemoteController;
import com.example.ir.irsend.DeviceIRConditioner;
import com.branoro.ai.appliances.R;

public class UIaddControlActivity extends BaseActivity {
    DeviceIRConditioner irConditioner;
    private Button openButton;
    int mode;
    private RemoteController remoteController;
    private Button testButton;
    int stage = 1;

    @Override
    public void initViews() {
        super.initViews();
        addLayout(R.layout.add_layout01);
        setTopBarTitle(R.string.ir_add_new_contr);
        this.testButton = (Button) findViewById(R.id.add_test_btn);
        this.openButton = (Button) findViewById(R.id.add_open_btn);
        this.irConditioner = DeviceIRConditioner.getInstance(this);
        // A copy of the global device type taken at view setup; later changes to
        // IRConfig.deviceType do not reach this screen.
        this.mode = IRConfig.deviceType;
        this.remoteController = new RemoteController();
        this.remoteController.init(this, 2);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        this.testButton.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Test sends the command for the current class and then always opens the confirm dialog,
        // even when mode matches no case and nothing was sent.
        if (view == this.testButton) {
            switch (this.mode) {
                case 1:
                    this.remoteController.sendCommand();
                    break;
                case 2:
                    this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.SHAKE.getByte());
                    break;
                case 3:
                    this.irConditioner.sendNewProtocol(DeviceIRConditioner.NewFanCommand.SHARK_HEAD.getByte());
                    break;
                case 4:
                    this.irConditioner.sendRawPattern(DeviceIRConditioner.CoolFanCommand.STALL.getInt());
                    break;
            }
            showConfirmDialog();
        }
        // The power button sends the class's on/off command without asking for confirmation.
        if (view == this.openButton) {
            switch (this.mode) {
                case 1:
                    this.remoteController.sendCommand();
                    break;
                case 2:
                    this.irConditioner.sendOldProtocol(DeviceIRConditioner.NewHotCommand.OPEN_OR_CLOSE.getByte());
                    break;
                case 3:
                    this.irConditioner.sendNewProtocol(DeviceIRConditioner.NewFanCommand.OPEN_OR_CLOSE.getByte());
                    break;
                case 4:
                    this.irConditioner.sendRawPattern(DeviceIRConditioner.CoolFanCommand.OPEN_OR_CLOSE.getInt());
                    break;
            }
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from dismissing the dialog. The
     * yes and no buttons each get a listener that holds this activity and the dialog.
     */
    final void showConfirmDialog() {
        Dialog dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setCancelable(false);
        View viewInflate = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);
        dialog.setContentView(viewInflate);
        View noButton = viewInflate.findViewById(R.id.dialog_no);
        View yesButton = viewInflate.findViewById(R.id.dialog_yes);
        noButton.setOnClickListener(new DialogNoListener(this, dialog));
        yesButton.setOnClickListener(new DialogYesListener(this, dialog));
        dialog.show();
    }
}
