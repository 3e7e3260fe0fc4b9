/*
 * Edits a home's name and description, filled in from the "homeName" and "homeDes" extras, for the
 * home given under "homeid". The top bar's right button checks the trimmed input, shows a progress
 * dialog and sends the change through the home manager singleton. On success the caller gets
 * RESULT_OK with the new name under "homeName". On error the dialog is dismissed, the error is
 * shown and the screen stays open.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.branoro.ai.appliances.models.ModelCallback;
import com.branoro.ai.appliances.models.ModelData;
import com.branoro.ai.appliances.models.ModelHomeMananger;
import com.branoro.ai.appliances.utility.RegularManager;
import com.branoro.ai.appliances.views.CommonTopBar;

public class ActivityModifyHome extends ActivityMBase{
    
    private String mHomeName;
    private String mHomeId;
    private String mHomeDes;
    
    private EditText mEditName;
    private EditText mEditDes;
    
    private CommonTopBar mTopbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_home);
        mTopbar = (CommonTopBar)findViewById(R.id.common_top_bar);
        mHomeName = getIntent().getStringExtra("homeName");
        mHomeId = getIntent().getStringExtra("homeid");
        mHomeDes = getIntent().getStringExtra("homeDes");
        mEditName = (EditText)findViewById(R.id.edit_name);
        mEditDes = (EditText)findViewById(R.id.edit_desc);
        mEditName.setText(mHomeName);
        mEditDes.setText(mHomeDes);
        
        mTopbar.setButtonRightClickListener(new CommonTopBar.ButtonRightClickListener() {
            
            @Override
            public void rightClick() {
                // Both values are trimmed before they are checked and sent, so "  Home  " is
                // checked and saved as "Home".
                final String name = mEditName.getText().toString().trim();
                String des = mEditDes.getText().toString().trim();
                // The checks run in a fixed order: empty name, name longer than 12, name pattern,
                // then description longer than 20. Only the first failure is reported. For
                // example, a 13-character name is rejected before its pattern is checked. An empty
                // description is allowed.
                if (TextUtils.isEmpty(name)) {
                    showStringMsg(R.string.input_home_info);
                    return;
                }
                if (name.length() > 12) {
                    showStringMsg(R.string.homename_too_long);
                    return;
                }
                if(!RegularManager.checkName(name)) {
                    showStringMsg(R.string.homename_illegal);
                    return;
                }
                if (des.length() > 20) {
                    showStringMsg(R.string.homedescription_too_long);
                    return;
                }
                // The progress dialog appears only after every check passes, and both callbacks
                // dismiss it.
                showProgress(getString(R.string.modifying));
                ModelHomeMananger.getInstance().modifyHomeInfo(mHomeId, name, des, 
                        new ModelCallback() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish(ModelData data) {
                                
                                dimissDialog();
                                showStringMsg(R.string.modify_home_name_success);
                                Intent intent = new Intent();
                                // The returned name is the trimmed name that was validated and
                                // sent with the request.
                                intent.putExtra("homeName",name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onError(int errorcode, String errorMsg) {
                                dimissDialog();
                                // The error code and message from the home manager are passed to
                                // the base class to display.
                                showErrorMsg(errorcode, errorMsg);
                            }
                        });
    
            }
        });
        
    }

}
