/*
 * Screen for adding an air-conditioner remote by typing its model name, or for jumping to
 * UIaddControlActivity for automatic matching instead. A confirmed name is trimmed and
 * upper-cased, checked by RemoteTypeUtils first for format and then for type, and then classed by
 * detectModelType against three string-array resources. A recognized class starts
 * UIAddACNameActivity with the name and class as extras. Each failed check shows its own short
 * toast and leaves the user on this screen.
 */
package com.example.ir.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.example.ir.RemoteTypeUtils;
import com.example.ir.config.IRConfig;
import com.branoro.ai.appliances.R;

public class UIaddACActivity extends BaseActivity {
    /**
     * Extra keys attached by startNameActivity; any screen reading them must use these exact
     * strings.
     */
    protected static final String DEVICE_TYPE_INT_KEY = "INFRARED_DEVCIE_TYPE_INT";
    protected static final String DEVICE_TYPE_KEY = "INFRARED_DEVCIE_TYPE";
    protected static final String HAVE_REMOTE_TYPE_KEY = "IR_HAVE_REMOTE_TYPE";
    Button autoButton;
    Button confirmButton;
    AutoCompleteTextView remoteModelInput;

    @Override
    public void initViews() {
        super.initViews();
        addLayout(R.layout.addac_layout);
        this.autoButton = (Button) findViewById(R.id.bt_ac_auto);
        this.confirmButton = (Button) findViewById(R.id.bt_ac_sure);
        this.remoteModelInput = (AutoCompleteTextView) findViewById(R.id.editText1);
        setTopBarTitle(R.string.ir_add_new_contr);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        this.autoButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_ac_auto) {
            startActivity(new Intent(this, (Class<?>) UIaddControlActivity.class));
        }
        if (view.getId() == R.id.bt_ac_sure) {
            // Input is normalized before every check, so " ab12 " and "AB12" are handled the same
            // way.
            String string = this.remoteModelInput.getText().toString();
            String strTrim = string.trim();
            String upperCase = strTrim.toUpperCase();
            if (TextUtils.isEmpty(upperCase)) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), R.string.remote_input_null, 0).show();
                return;
            }
            // Format is checked before type, so a malformed name gets its own message rather than
            // the type error.
            if (RemoteTypeUtils.checkTypeFormat(upperCase) == RemoteTypeUtils.RESULT_INVALID) {
                Toast.makeText(getApplicationContext(), R.string.check_remote_type_error, 0).show();
                return;
            }
            if (RemoteTypeUtils.checkType(upperCase) == RemoteTypeUtils.RESULT_INVALID) {
                Toast.makeText(getApplicationContext(), R.string.check_remote_type, 0).show();
                return;
            }
            int modelType = detectModelType(upperCase);
            if (modelType != -1) {
                startNameActivity(upperCase, modelType);
            } else {
                Toast.makeText(getApplicationContext(), R.string.remote_input_error, 0).show();
            }
        }
    }

    /**
     * Returns 1 for a name in the standard array, 2 for a name in either of the other two arrays,
     * and otherwise -1 unless the fallback below applies. All three arrays are scanned even after
     * a match, so a name listed both in the standard array and in a later one ends as 2. The
     * result is also stored in IRConfig.remoteType, including -1 when no class applies.
     */
    public int detectModelType(String string) {
        String upperCase = string.toUpperCase();
        int modelType = -1;
        for (String model : getResources().getStringArray(R.array.yaokongqi_xinghao_biaozhun)) {
            if (upperCase.equalsIgnoreCase(model)) {
                modelType = 1;
                break;
            }
        }
        for (String model : getResources().getStringArray(R.array.yaokongqi_xinghao_shushi)) {
            if (upperCase.equalsIgnoreCase(model)) {
                modelType = 2;
                break;
            }
        }
        for (String model : getResources().getStringArray(R.array.yaokongqi_xinghao_gaoji)) {
            if (upperCase.equalsIgnoreCase(model)) {
                modelType = 2;
                break;
            }
        }
        // Unlisted models with a valid type fall back to the standard remote
        if (modelType == -1 && RemoteTypeUtils.checkType(upperCase) == RemoteTypeUtils.RESULT_VALID) {
            modelType = 1;
        }
        IRConfig.remoteType = modelType;
        return modelType;
    }

    /**
     * Hands the normalized name and its class to the naming screen, together with a flag marking
     * the remote type as known.
     */
    private void startNameActivity(String string, int deviceType) {
        Intent intent = new Intent(this, (Class<?>) UIAddACNameActivity.class);
        intent.putExtra(HAVE_REMOTE_TYPE_KEY, true);
        intent.putExtra(DEVICE_TYPE_KEY, string);
        intent.putExtra(DEVICE_TYPE_INT_KEY, deviceType);
        startActivity(intent);
    }
}
