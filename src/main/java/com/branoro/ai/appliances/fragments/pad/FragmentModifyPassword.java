/*
 * Screen for changing the account password: it inflates its layout, attaches one shared
 * ModifyPasswordClickListener to the title, finish and eye views, and puts an EditTextWatcher on
 * both password fields. Results arrive as Notice objects through handleNotice. A notice with id
 * 73209 and status 3 closes the progress dialog and then shows a toast chosen by its result code.
 * On result 0 it also hides the keyboard, stores accountPassword under the "login_acount_password"
 * config key and posts a CloseDelayRunnable to the handler. showProgress and hideKeyboard are
 * final and package-visible, while the progress dialog is created lazily and dropped on dismiss.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.PropertyManager;
import com.branoro.ai.appliances.utilitys.EditTextWatcher;

/**
 * 修改密码界面
 */
public class FragmentModifyPassword extends FragmentPadMaster {
    private TextView titleView;
    private TextView finishView;
    private ProgressDialog progressDialog;
    public static final String ACTION_MODIFY_NICKNAME = "action.modify.nickname";
    EditText oldPasswordInput = null;
    EditText newPasswordInput = null;
    String accountPassword;
    String pendingText;
    ImageView eyeIcon;
    /**
     * Built during field initialisation with this fragment, before any view exists, so bindViews
     * can hand the same instance to all three clickable views.
     */
    private View.OnClickListener clickListener = new ModifyPasswordClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pad_modify_password, container, false);
        // bindViews must run before the view is returned, because hideKeyboard reads the two
        // EditText fields it assigns.
        bindViews(rootView);
        initData();
        return rootView;
    }


    private void initData() {

    }

    private void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.fragment_title);
        finishView = (TextView) rootView.findViewById(R.id.finish);
        titleView.setOnClickListener(clickListener);
        finishView.setOnClickListener(clickListener);
        oldPasswordInput = (EditText) rootView.findViewById(R.id.edit_oldPsw);
        newPasswordInput = (EditText) rootView.findViewById(R.id.edit_newPsw);

        oldPasswordInput.addTextChangedListener(new EditTextWatcher(oldPasswordInput));
        newPasswordInput.addTextChangedListener(new EditTextWatcher(newPasswordInput));
        eyeIcon = (ImageView)rootView.findViewById(R.id.imgEye);
        eyeIcon.setOnClickListener(clickListener);
    }

    /**
     * Nulling the field after dismiss makes the next showProgress build a new dialog; any
     * exception thrown while dismissing is swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the dialog only when none exists and reuses it otherwise; it can be cancelled with
     * back but not by touching outside. Any exception from building or showing is swallowed, so a
     * failure leaves no dialog on screen.
     */
    final void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getText(R.string.modifying));
                progressDialog.setCancelable(true);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    protected int handleNotice(Notice notice) {
        switch(notice.mId) {
            case 73209:
                // Only status 3 acts; a 73209 notice with any other status does nothing here but
                // is still answered with 9 below.
                if(notice.mStatus == 3) {
                    // Dismissing first means every result code, including ones matched by no
                    // branch, clears the spinner.
                    dismissProgress();
                    HelperLog.info("ModifyPsw","View receive notice from Model:"+notice);
                    if(notice.mResult == 0) {
                        //修改成功
                        showToastById(R.string.modify_success);
                        // Keyboard is hidden only on success; failure results leave the input
                        // state as it was.
                        hideKeyboard();
                        // 保存新密码
                        PropertyManager.setConfig("login_acount_password", accountPassword);
                        // Closing is posted 100 ms later on the handler rather than run inline.
                        getHandler().postDelayed(new CloseDelayRunnable(this),100);
                    } else if (notice.mResult == -1) {
                        // For result -1 only a String payload becomes a toast; a null or
                        // non-String payload shows nothing.
                        if(notice.mData != null && notice.mData instanceof  String) {
                            showToast(String.valueOf(notice.mData));
                        }

                    } else if(notice.mResult == 42) {
                        showToastById(2131493450);
                    } else if(notice.mResult == 5 || notice.mResult == 94) {
                        showToastById(2131493451);
                    }else if(notice.mResult == 40) {
                        showToastById(2131493449);
                    }
                }
                // Every notice with id 73209 gets 9, whatever its status or result; other ids go
                // to FragmentPadMaster.
                return 9;
            default:
                return super.handleNotice(notice);
        }
    }


    /**
     * Needs an attached activity. If neither password field has focus, the keyboard is left alone.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (oldPasswordInput.isFocused()) {
            inputMethodManager.hideSoftInputFromWindow(oldPasswordInput.getWindowToken(), 0);
        }
        if (newPasswordInput.isFocused()) {
            inputMethodManager.hideSoftInputFromWindow(newPasswordInput.getWindowToken(), 0);
        }
    }

    /**
     * msgString is a string resource id, not text; both toast helpers use the application context.
     */
    public void showToastById(int msgString) {
        Toast.makeText(getActivity().getApplicationContext(), msgString, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msgString) {
        Toast.makeText(getActivity().getApplicationContext(), msgString, Toast.LENGTH_SHORT).show();
    }

}
