/*
 * Inflates a discovery menu and routes taps on its entries through one onClick switch, which opens
 * a web page, the infrared remote screen, a virtual experience screen or the air manager plugin.
 * The air manager entry needs a logged-in account. Without one, the login screen is started for a
 * result under USER_FOR_LOGIN, and this class's onActivityResult only hands that result to the
 * superclass. startAirManager looks for the plugin's folder under FileUtils.CUSPATH. It opens the
 * folder's controlPanel.html when the folder is present, and otherwise offers to download the
 * plugin.
 */
package com.branoro.ai.appliances.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityLogin;
import com.branoro.ai.appliances.activitys.ActivityWebView;
import com.branoro.ai.appliances.fragments.base.FragmentMBase;
import com.branoro.ai.appliances.fragments.card.MangerFrgamentActivity;
import com.branoro.ai.appliances.fragments.card.bean.UpdateResultBean;
import com.branoro.ai.appliances.ir.activitys.IRMainActivity;
import com.branoro.ai.appliances.ir.global.Global;
import com.branoro.ai.appliances.utility.CMDialog;
import com.branoro.ai.appliances.utility.ConfirmDialog;
import com.branoro.ai.appliances.utilitys.FileUtils;
import com.branoro.ai.appliances.utilitys.MainApplication;
import com.branoro.ai.appliances.utilitys.NotifyDialog;

public class FragmentMore extends FragmentMBase implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set here because the inflated view exists only after onCreateView; a tap
        // on an id with no case in onClick falls through the switch and does nothing.
        view.findViewById(R.id.discover_midea_shop).setOnClickListener(this);
        view.findViewById(R.id.discover_ir).setOnClickListener(this);
        view.findViewById(R.id.discover_scan).setOnClickListener(this);
        view.findViewById(R.id.discover_air_manager).setOnClickListener(this);
        view.findViewById(R.id.discover_virtual_exp).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_midea_shop:
                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                intent.putExtra("type", 13);
                startActivity(intent);
                break;
            case R.id.discover_air_manager:

                if (!MainApplication.isAccountLogined()) {
                    Intent iLogin = new Intent(getActivity(), ActivityLogin.class);
                    // This class does not call startAirManager after login returns; any follow-up
                    // depends on the superclass's onActivityResult.
                    startActivityForResult(iLogin, USER_FOR_LOGIN);
                } else {
                    startAirManager();
                }
                break;
            case R.id.discover_virtual_exp:
                startActivity(MangerFrgamentActivity.actionToVirtualFrgament(getActivity()));
                break;
            case R.id.discover_ir:
                //判断是否支持红外
                if(Global.checkDeviceSupportInfrared()){
                    startActivity(new Intent(getActivity(), IRMainActivity.class));
                }else{
                    //提示不支持
                    new NotifyDialog(getActivity(), R.string.infrared_control, R.string.infrared_not_support_msg).showDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the air manager plugin from its T0x01 folder among the card plugins. If that folder is
     * missing, it first asks whether to download it.
     */
    public void startAirManager() {
        // The folder name is "T" plus the device type "0x01", the same T<deviceType> scheme
        // FragmentDeviceBase uses to find card plugin pages.
        boolean is_exist = FileUtils.isExistFile(FileUtils.CUSPATH + "T0x01");
        if (!is_exist) {
            final ConfirmDialog dlg = new ConfirmDialog(getActivity(),
                    getString(R.string.title_butler_download),
                    getString(R.string.msg_butler_download),
                    getActivity().getString(R.string.airm_no),
                    getActivity().getString(R.string.airm_yes));
            // Only the positive button gets a listener, so the negative button keeps whatever
            // ConfirmDialog does by default.
            dlg.setPositiveButton(new CMDialog.ButtonOnClickListener() {

                @Override
                public void buttonOnClickListener(View v) {
                    dlg.dismiss();
                    // The type is passed without the "T" folder prefix and with version 0, which
                    // is what MangerFrgamentActivity's update screen receives.
                    UpdateResultBean bean = new UpdateResultBean("0x01", 0);
                    getActivity().startActivity(
                            MangerFrgamentActivity.actionToUpdateInfoFrgament(getActivity(), bean));
                }
            });
            dlg.show();
        } else {
            // Opens controlPanel.html from the plugin folder, titled with the same string as the
            // menu entry.
            getActivity().startActivity(
                    MangerFrgamentActivity.actionToControlAirFrgament(getActivity(),
                            this.getString(R.string.discover_air_manager), FileUtils.CUSPATH + "T0x01", "controlPanel.html"));
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
    }
}
