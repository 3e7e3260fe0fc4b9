/*
 * Shows one home member's name and role and, for a non-admin member viewed by a user in the parent
 * role, offers a delete button. Arguments are read in two places: homeId and userId in onCreate,
 * and the member name and admin flag when the view is built. Delete first asks for confirmation,
 * then posts notice 73305 carrying a DataHomeUser through the FragmentPadMaster base. handleNotice
 * takes the reply with the same id and either leaves the page on success or shows an error toast.
 * Data pushes about a deleted home group or member end the page through finishViaDataPush.
 */
package com.branoro.ai.appliances.fragments.pad;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataHomeUser;
import com.branoro.ai.appliances.datas.DataPushMsg;
import com.branoro.ai.appliances.fragment.pad.FragmentPadMaster;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.IconTextButton;
import com.branoro.ai.appliances.utilitys.MainApplication;

/** Fragment displaying member info. */
public class FragmentPadMemberInfo extends FragmentPadMaster {
    private String userId;
    private String homeId;
    private String memberName;
    private boolean isAdmin;
    
    private TextView nameText;
    private TextView actorText;
    private TextView actorDescriptionText;
    private LinearLayout buttonArea;
    private IconTextButton deleteButton;
    
    private View rootView = null;
    private ProgressDialog progressDialog;
    private TextView backText;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Bundle bundle = getArguments();
        // The member list puts userId only in the arguments for non-admin entries, so this is null
        // for the admin; deleteMember parses it, and the delete buttons are hidden for admins.
        userId = bundle.getString("userId");
        homeId = bundle.getString("homeId");

        // Sets the level field kept by the FragmentPadMaster base; the member list and home pages
        // set 2.
        mLevel = 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout parameters; the fragment
        // manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_pad_member_info, container, false);

        // readArguments must run before initViews, because initViews reads memberName and isAdmin.
        readArguments();
        initViews();

        return rootView;
    }

    private void initViews() {
        backText = (TextView) rootView.findViewById(R.id.pad_title_bar_btn_back);
        backText.setOnClickListener(clickListener);
        
        nameText = (TextView)rootView.findViewById(R.id.member_name);
        actorText = (TextView)rootView.findViewById(R.id.member_actor);
        actorDescriptionText = (TextView)rootView.findViewById(R.id.actor_description);
        buttonArea = (LinearLayout) rootView.findViewById(R.id.button_area);
        deleteButton = (IconTextButton)rootView.findViewById(R.id.delete);
        deleteButton.setOnClickListener(clickListener);

        nameText.setText(memberName);
        // An admin entry never shows the button area. A non-admin entry shows it only when
        // MainApplication reports the parent role, so only that role can reach
        // confirmDeleteMember.
        if (isAdmin) {
            actorText.setText(getResources().getString(R.string.admin));
            actorDescriptionText.setText(getResources().getString(R.string.admin_descrition));
            buttonArea.setVisibility(View.GONE);
        } else {
            actorText.setText(getResources().getString(R.string.member));
            actorDescriptionText.setText(getResources().getString(R.string.member_descrition));
            
            if(MainApplication.isParentRole()){
                buttonArea.setVisibility(View.VISIBLE);
            }else{
                buttonArea.setVisibility(View.GONE);
            }
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        memberName = bundle.getString("member_name");
        isAdmin = bundle.getBoolean("is_admin", false);
    }

    /**
     * One listener serves both the back control and the delete button, dispatching on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) { 
            case R.id.delete:
                confirmDeleteMember();
                break;
            case R.id.pad_title_bar_btn_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Kept as a field so the anonymous item listener can dismiss the same dialog it belongs to.
     */
    ConfirmDialog confirmDialog;

    private void confirmDeleteMember() {

        confirmDialog = new ConfirmDialog (getActivity(),getResources().getString(R.string.delete_member_confirm),
                getResources().getString(R.string.confirm),
                getResources().getString(R.string.cancel));

        confirmDialog.setLinsenter(new ConfirmDialog.OnDialogItemClick() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel :
                        confirmDialog.dismiss();
                        break;
                    case R.id.dialog_ok:
                        // The dialog is dismissed before the delete request goes out, so it is not
                        // left open while the reply's toast or back navigation runs.
                        confirmDialog.dismiss();
                        deleteMember();
                        break;
                }
            }
        });
        confirmDialog.show();
  
    }

    final void deleteMember() {
        // Integer.parseInt throws NumberFormatException if homeId or userId is null or not a whole
        // number, so the request is built only from numeric ids.
        DataHomeUser mUser = new DataHomeUser(Integer.parseInt(homeId), Integer.parseInt(userId),
                MainApplication.getCurrentAccount());
        // Request id 73305 is matched in handleNotice below, which handles the reply carrying the
        // same id.
        Notice mNotice = new Notice(2, 3, 73305, (short) 104, mUser);

        // The second argument evaluates to 15000 (3 * 5 * 1000).
        postNotice(mNotice, 3 * 5 * 1000);
    }

    @Override
    protected int handleNotice(Notice paramNotice) {
        // Ids handled here return 0, and every other id returns whatever the base class's
        // handleNotice returns.
        int result = 0;

        switch (paramNotice.mId) {
            case 73305 :
                // Only a reply with status 3 is acted on; any other status for 73305 is ignored.
                if (paramNotice.mStatus == 3) {
                    dismissProgress();
                    if (paramNotice.mResult == 0) {
                        Toast.makeText(getActivity().getApplicationContext(), R.string.delete_member_success, Toast.LENGTH_SHORT).show();
                        // Popping returns to the member list, whose onResume posts a fresh member
                        // request, so the removed member drops out of the list.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (paramNotice.mResult == -1) {

                        // On result -1 the reply's DataHomeUser carries the error text, which is
                        // shown as is; with no data nothing is shown.
                        if (paramNotice.mData != null) {
                            DataHomeUser mUser = (DataHomeUser) paramNotice.mData;

                            String error = mUser.mErrorMsg;
                            Toast.makeText(getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();

                            if (mUser.mErrorCode == 3114) {
                            }
                        }
                    } else if (paramNotice.mResult == 5
                            || paramNotice.mResult == 94) {

                        Toast.makeText(getActivity().getApplicationContext(), 2131493451, Toast.LENGTH_SHORT).show();
                    } else if (paramNotice.mResult == 40) {

                        Toast.makeText(getActivity().getApplicationContext(), 2131493449, Toast.LENGTH_SHORT).show();
                    } else if (paramNotice.mResult == 42) {

                        Toast.makeText(getActivity().getApplicationContext(), 2131493450, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default :
                result = super.handleNotice(paramNotice);
                break;
        }
        return result;
    }

    /**
     * Dismisses and clears the dialog only if one exists, and swallows any exception from dismiss,
     * so it can be called whether or not a dialog is showing.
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
    
    @Override
    public int handleDataPush(DataPushMsg iDataPushMsg) {
        // The base class handles the push first; this page then ends itself for this homeId when
        // the home group or a member is deleted, and it returns 0 for every push.
        super.handleDataPush(iDataPushMsg);
        if (iDataPushMsg.mId.equals("homegroup/delete")) {
            
            finishViaDataPush(homeId, iDataPushMsg);
            
        } else if (iDataPushMsg.mId.equals("homegroup/member/delete")) {
            finishViaDataPush(homeId, iDataPushMsg);
        }
        return 0;

    }
}
