/*
 * Handles notice 73700 with status 2 that carries a DataCardAppliances. It takes the low byte of
 * the device type and picks an apk file name from a fixed table. If that file exists in the
 * appliances directory, it opens the system package installer on it. For a known device type it
 * posts a reversed feedback notice carrying the same appliance data and the install result. The
 * directory is on external storage when that is mounted, and under the app's data directory
 * otherwise.
 */
package com.branoro.ai.appliances.models;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataCardAppliances;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.io.File;

public class ModelDownloadApk extends ModelBase {
    private static final String logTag = "ModelDownloadApk";
    /**
     * Appended to either base directory by getApkDirectory, which gives a path ending in a slash.
     */
    public static final String appliancesDir = "/Appliances/";
    public static final String appDataDir = "/data/data/com.branoro.ai.appliances";
    public ModelDownloadApk() {

        addNoticeMatcher(new NoticeMatcher(73700, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        // Id 73700 returns 9 whatever its status or data. No feedback is posted when the data is
        // null or the device code is not in the table.
        switch (notice.mId) {
            case 73700:
                if(notice.mStatus == 2 && notice.mData != null){
                    DataCardAppliances appliances = (DataCardAppliances) notice.mData;
                    String apkName = null;
                    // Masking keeps only the low eight bits, so the value lies in 0..255 and can
                    // match the hex cases. For example, 0x1AC becomes 0xAC and selects
                    // "Airconditioner.apk".
                    int apkcode = appliances.mDeviceType & 0xFF;
                    switch(apkcode){
                        case 0xac:
                            apkName = "Airconditioner.apk";
                            break;
                        case 0xb0:
                            apkName = "Microwave.apk";
                            break;
                        case 0xb3:
                            apkName = "SterilizerCabinet.apk";
                            break;
                        case 0xb4:
                            apkName = "SmallOven.apk";
                            break;
                        case 0xb6:
                            apkName = "LampBlackMachine.apk";
                            break;
                        case 0xca:
                            apkName = "Fridge.apk";
                            break;
                        case 0xcc:
                            apkName = "WindPipeMachine.apk";
                            break;
                        case 0xcd:
                            apkName = "AirEnergyHeater.apk";
                            break;
                        case 0xdb:
                            apkName = "WashingMachine.apk";
                            break;
                        case 0xe1:
                            apkName = "Dishwasher.apk";
                            break;
                        case 0xe2:
                            apkName = "ElectricWaterHeater.apk";
                            break;
                        case 0xe3:
                            apkName = "GasWaterHeater.apk";
                            break;
                        case 0xea:
                            apkName = "RiceCooker.apk";
                            break;
                        case 0xeb:
                            apkName = "InductionCooker.apk";
                            break;
                        case 0xec:
                            apkName = "PressureCooker.apk";
                            break;
                        case 0xed:
                            apkName = "WaterFilter.apk";
                            break;
                        case 0xef:
                            apkName = "BeanMilkMaker.apk";
                            break;
                        case 0xfa:
                            apkName = "ElectricFan.apk";
                            break;
                        case 0xfb:
                            apkName = "Warmer.apk";
                            break;
                        case 0xfc:
                            apkName = "AirPurifier.apk";
                            break;
                        case 0xfe:
                            apkName = "CoolingFan.apk";
                            break;
                        default:
                            break;
                    }
                    if(apkName != null){
                        // 0 when the installer activity was started, 1 when the file does not
                        // exist.
                        int ret = installApk(apkName);

                        postNotice(new Notice(notice)
                                .reverseModule()
                                .feedbackStatus()
                                .setData(appliances)
                                .setResult(ret));
                    }
                }
                return 9;
            default:
                return super.doDisposeNotice(notice);
        }
    }
    /**
     * Builds an ACTION_VIEW intent with the Android package-archive MIME type for the file.
     * FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on MainApplication's
     * instance rather than on an Activity.
     */
    private int installApk(String apkName){

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        int ret = 1;

        String apkDirectory = getApkDirectory();
        File apk = new File(new File(apkDirectory), apkName);

        if(apk.exists()) {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(intent);
            ret = 0;
        }else {
            HelperLog.log(logTag, "installApk", "apk file not exist");
        }
        return ret;
    }
    /**
     * True only for MEDIA_MOUNTED. A read-only mount reports a different state and returns false.
     */
    public static boolean isExternalStorageMounted(){
        if(Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)){
            return true;
        }
        return false;
    }
    /**
     * The internal path is set first, so an exception while reading external storage still leaves
     * a usable directory. When mounted, the result is the external storage root followed by
     * "/Appliances/".
     */
    private String getApkDirectory(){

        String dir = appDataDir + appliancesDir;
        try {
            if (isExternalStorageMounted()) {
                File pfile = Environment.getExternalStorageDirectory();//获得外部存储卡的路径
                dir = pfile + appliancesDir;
            } else {
                dir = appDataDir + appliancesDir;
            }
        }catch (Exception e){

        }
        return dir;
    }
}
