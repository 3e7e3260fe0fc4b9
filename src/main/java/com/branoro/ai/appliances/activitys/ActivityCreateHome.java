/*
 * Collects a home name and description, validates them locally, and asks ModelHomeMananger to
 * create the home. On success the screen returns RESULT_OK to its caller and closes; on failure it
 * stays open and shows the error.
 */
package com.branoro.ai.appliances.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.datas.HomeInfo;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.RegularManager;

public class ActivityCreateHome extends ActivityMBase implements View.OnClickListener {
    private EditText mHomeNameEdit;
    private EditText mHomeDesEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_home);

        findViewById(R.id.btn_create_home).setOnClickListener(this);
        mHomeNameEdit = (EditText) findViewById(R.id.edit_home_name);
        mHomeDesEdit = (EditText) findViewById(R.id.edit_home_description);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_home:
                // Both fields are trimmed first, so leading or trailing spaces don't count toward
                // the length limits and a name of only spaces counts as empty.
                final String homeName = mHomeNameEdit.getText().toString().trim();
                String homeDes = mHomeDesEdit.getText().toString().trim();

                // The first failing rule wins: empty name, name over 12 characters, description
                // over 20 characters, then RegularManager.checkName. For example, a 13-character
                // name reports homename_too_long and checkName never runs; an empty description
                // passes every rule.
                if (TextUtils.isEmpty(homeName)) {
                    showStringMsg(R.string.input_homename);
                } else if (homeName.length() > 12) {
                    showStringMsg(R.string.homename_too_long);
                } else if (homeDes.length() > 20) {
                    showStringMsg(R.string.homedescription_too_long);
                } else if (!RegularManager.checkName(homeName)) {
                    showStringMsg(R.string.homename_illegal);
                } else {
                    // Only familyName and description are filled in; the other HomeInfo fields
                    // keep their defaults.
                    HomeInfo info = new HomeInfo();
                    info.familyName = homeName;
                    info.description = homeDes;
                    ModelHomeMananger.getInstance().createHome(info, new ModelCallback() {
                        @Override
                        public void onStart() {
                            showProgress(getString(R.string.createHoming));
                        }

                        @Override
                        public void onFinish(ModelData data) {
                            dimissDialog();
                            // No data is attached to the result; the caller learns only that a
                            // home was created.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(int errorcode, String errorMsg) {
                            dimissDialog();

                            showErrorMsg(errorcode, errorMsg);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }
}
