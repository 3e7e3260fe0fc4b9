/*
 * Handles version notices for the app in two ways. For the paired ids, status 2 turns a request
 * into a DataHttpCheckUpdate or DataHttpGetVersionPackageInfo object and posts it with source 3,
 * target 4 and type 36. Status 3 unpacks the reply and posts a type 40 result to target 2. The
 * other ids read or change the state held by VersionManager: a name lookup, the cached list, a
 * refresh from the installed packages, and saving one update entry. doDisposeNotice returns 0 when
 * it handles a notice and 2 when a matched id comes with a status or type it ignores; ids it does
 * not match go to ModelBase.
 */
package com.branoro.ai.appliances.models;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataHttpCheckUpdate;
import com.branoro.ai.appliances.datas.DataHttpGetVersionPackageInfo;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.datas.DataVersionInfo;
import com.branoro.ai.appliances.model.ModelBase;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModelVersion extends ModelBase
{
    private static final String LOG_TAG = "ModelVersion";

    public ModelVersion()
    {
        // These nine ids are exactly the cases of the switch in doDisposeNotice, and each is
        // registered with 2 as the second argument; adding an id to one place without the other
        // leaves the two out of step.
        addNoticeMatcher(new NoticeMatcher(73909, 2));
        addNoticeMatcher(new NoticeMatcher(73908, 2));
        addNoticeMatcher(new NoticeMatcher(73900, 2));
        addNoticeMatcher(new NoticeMatcher(73901, 2));
        addNoticeMatcher(new NoticeMatcher(73902, 2));
        addNoticeMatcher(new NoticeMatcher(73903, 2));
        addNoticeMatcher(new NoticeMatcher(73904, 2));
        addNoticeMatcher(new NoticeMatcher(73905, 2));
        addNoticeMatcher(new NoticeMatcher(73906, 2));
    }

    @Override
    protected int doDisposeNotice(Notice notice)
    {
        // The cases come in two pairs, 73909/73900 and 73901/73908. Within each pair one id builds
        // its request with the true constructor argument and the other with the no-argument
        // constructor; the rest of the handling is shared.
        switch (notice.mId)
        {
            case 73909:
            case 73900:
                // Status 2 is handled as an outgoing request and status 3 as the reply to it; any
                // other status breaks out of the switch and returns 2.
                if(notice.mStatus == 2)
                {
                    HelperLog.log("GetVersionList", "Model receive notice from View:" + notice);
                    // A request whose type is not 40 posts nothing and also falls through to
                    // return 2.
                    if (notice.mType == 40)
                    {
                        DataHttpCheckUpdate checkUpdate;
                        if(notice.mId == 73900)
                        {
                            checkUpdate = new DataHttpCheckUpdate();
                        }
                        else
                        {
                            checkUpdate = new DataHttpCheckUpdate(true);
                        }
                        // A String payload chooses the app type to check; null or any other
                        // payload falls back to "0xFF".
                        if(notice.mData != null && (notice.mData instanceof String))
                        {
                            checkUpdate.mAppType = String.valueOf(notice.mData);
                        }
                        else
                        {
                            checkUpdate.mAppType = "0xFF";
                        }
                        // The request is built from new Notice(notice), and only source 3, target
                        // 4, type 36 and the request object are set here.
                        Notice temp = new Notice(notice).setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(checkUpdate);
                        postNotice(temp, 15000L);
                        HelperLog.log("GetVersionList", "Model send notice to Remote:" + temp);
                        return 0;
                    }
                }
                else if(notice.mStatus == 3)
                {
                    HelperLog.log("GetVersionList", "Model receive notice from Remote:" + notice);

                    // result starts at -1 and stays there when the reply has the wrong type or no
                    // data, or when its status code is not 200 or its error code is not 0. It
                    // becomes 0 only on full success, and a non-zero notice.mResult is passed
                    // through as is.
                    int result = -1;
                    DataHttpCheckUpdate dataHttpCheckUpdate = null;
                    ArrayList<DataUpdateVersion> versionList = null;
                    // Called before any check, so it runs for failed replies as well as successful
                    // ones.
                    MainApplication.onVersionListReceived();
                    if(notice.mResult == 0)
                    {
                        if(notice.mType == 36)
                        {
                            if(notice.mData != null)
                            {
                                // The cast assumes that a type 36 reply for these ids always
                                // carries a DataHttpCheckUpdate; any other class here would throw
                                // ClassCastException.
                                dataHttpCheckUpdate = (DataHttpCheckUpdate)notice.mData;
                                if(dataHttpCheckUpdate.mStatusCode == 200 &&
                                        dataHttpCheckUpdate.mErrorCode == 0)
                                {
                                    versionList = dataHttpCheckUpdate.mVersionList;
                                    if(versionList != null)
                                    {
                                        for(int i=0; i < versionList.size(); i++) {
                                            DataUpdateVersion updateVersion = versionList.get(i);
                                            // Each entry's display name is filled from TypeManager
                                            // before the reorder check, so an entry that is moved
                                            // already has its name.
                                            updateVersion.mAppName = TypeManager.getTypeName(updateVersion.mAppType);
                                            // move the entry of app type 0x00 to the head of the list
                                            if(updateVersion.mAppType.equalsIgnoreCase("0x00"))
                                            {
                                                // Removing at i and inserting at 0 shifts entries
                                                // 0..i-1 up by one, so position i+1 still holds the
                                                // next unvisited entry. For [A, B, C, D] with C of
                                                // type 0x00 at i=2, the list becomes [C, A, B, D]
                                                // and the loop goes on with D. With several 0x00
                                                // entries, the last one ends up first.
                                                versionList.remove(i);
                                                versionList.add(0, updateVersion);
                                            }
                                        }
                                    }
                                    result = 0;
                                }
                                else
                                {
                                    versionList = null;
                                }
                            }
                        }
                    }
                    else
                    {
                        result = notice.mResult;
                    }
                    // The reply always has target 2 and type 40 and carries the list, which is
                    // null on any failure, so the receiver must check result before it reads the
                    // data.
                    Notice temp = new Notice(notice).setSource(3)
                            .setTarget(2)
                            .setType((short) 40)
                            .setData(versionList)
                            .setResult(result);
                    postNotice(temp);
                    HelperLog.log("GetVersionList", "Model send notice to View:" + temp);
                    return 0;
                }
                break;
            case 73901:
            case 73908:
                if(notice.mStatus == 2)
                {
                    HelperLog.log("GetVersionInfo", "Model receive notice from View:", notice);
                    // A request with a null payload or a type other than 40 posts nothing but
                    // still returns 0, unlike the check-update branch, which returns 2.
                    if(notice.mType == 40 && notice.mData != null)
                    {
                        // The payload must be a DataUpdateVersion; its app type and version become
                        // the package-info query.
                        DataUpdateVersion dataUpdateVersion = (DataUpdateVersion)notice.mData;
                        DataHttpGetVersionPackageInfo getVersionPackageInfo;
                        if(notice.mId == 73908) {
                            getVersionPackageInfo = new DataHttpGetVersionPackageInfo(true);
                        }
                        else{
                            getVersionPackageInfo = new DataHttpGetVersionPackageInfo();
                        }
                        getVersionPackageInfo.mAppType = dataUpdateVersion.mAppType;
                        getVersionPackageInfo.mVersionCode = dataUpdateVersion.mVersion;
                        Notice temp = new Notice(notice).setSource(3)
                                .setTarget(4)
                                .setType((short) 36)
                                .setData(getVersionPackageInfo);
                        postNotice(temp, 15000L);
                        HelperLog.log("GetVersionInfo", "Model send notice to Remote:", temp);
                    }
                    return 0;
                }
                else if(notice.mStatus == 3)
                {
                    HelperLog.log("GetVersionInfo", "Model receive notice from Remote:", notice);
                    // Possible outcomes: 0 with a filled DataVersionInfo on status 200 and error
                    // code 0. -1 with an empty DataVersionInfo holding only the error message on
                    // status 200 and a non-zero error code. 42 with null data on any other status
                    // code. -1 with null data on a wrong type or missing data. A non-zero
                    // notice.mResult is passed through.
                    int result = -1;
                    DataVersionInfo version = null;
                    if(notice.mResult == 0)
                    {
                        if(notice.mType == 36 && notice.mData != null)
                        {
                            DataHttpGetVersionPackageInfo dataHttpGetVersionPkgInfo = (DataHttpGetVersionPackageInfo) notice.mData;
                            if(dataHttpGetVersionPkgInfo.mStatusCode == 200)
                            {
                                if(dataHttpGetVersionPkgInfo.mErrorCode == 0) {
                                    result = 0;
                                    version = new DataVersionInfo(dataHttpGetVersionPkgInfo.mVersionCode, dataHttpGetVersionPkgInfo.mAppType, dataHttpGetVersionPkgInfo.mVersionName, dataHttpGetVersionPkgInfo.mDes,
                                            dataHttpGetVersionPkgInfo.mSize, dataHttpGetVersionPkgInfo.mFrameVersion, dataHttpGetVersionPkgInfo.mUploadTime, dataHttpGetVersionPkgInfo.mUrl);
                                }
                                else
                                {
                                    result = -1;
                                    version = new DataVersionInfo();
                                    version.mErrorMsg = dataHttpGetVersionPkgInfo.mErrorMsg;
                                }
                            }
                            else
                            {
                                HelperLog.log(LOG_TAG, dataHttpGetVersionPkgInfo.mStatusCode + ":" + dataHttpGetVersionPkgInfo.mReasonPhrase);
                                result = 42;
                                version = null;
                            }
                        }
                    }
                    else
                    {
                        result = notice.mResult;
                    }
                    Notice temp = new Notice(notice).setSource(3)
                            .setTarget(2)
                            .setType((short) 40)
                            .setData(version)
                            .setResult(result);
                    postNotice(temp);
                    HelperLog.log("GetVersionInfo", "Model return notice to View:", temp);
                    return 0;
                }
                break;
            case 73906:
                if(notice.mStatus == 2) {
                    if(notice.mType == 40 && notice.mData != null && (notice.mData instanceof String)) {
                        // The String payload is the key passed to VersionManager.getVersionName.
                        // The reply is built with reverseModule and feedbackStatus and reports
                        // result 0 whatever name comes back.
                        String name = VersionManager.getVersionName(String.valueOf(notice.mData));
                        Notice temp = new Notice(notice).reverseModule()
                                .feedbackStatus()
                                .setData(name)
                                .setResult(0);
                        postNotice(temp);
                    }
                }
                // This case and the three after it return 0 for every status and payload, so their
                // notices never reach the return 2 below.
                return 0;
            case 73903:
                if(notice.mStatus == 2)
                {
                    if(notice.mType == 40)
                    {
                        // Replies with VersionManager's current list without going to the remote
                        // side; nothing is posted for a type other than 40.
                        ArrayList<DataUpdateVersion> versionList = VersionManager.getVersionList();
                        Notice temp = new Notice(notice).feedbackStatus().reverseModule()
                                .setData(versionList)
                                .setResult(0);
                        postNotice(temp);
                    }
                }
                return 0;
            case 73904:
                if(notice.mStatus == 2)
                {
                    if(notice.mType == 40)
                    {
                        if(notice.mData != null)
                        {
                            // The payload only has to be non-null; its content is never read.
                            // VersionManager must be replaced before its list is copied into
                            // MainApplication's installed versions.
                            ArrayList<DataVersionInfo> versionList = getInstalledAppVersions();
                            VersionManager.replaceVersions(versionList);
                            MainApplication.setInstalledVersions(VersionManager.getVersionList());
                            Notice temp = new Notice(notice).feedbackStatus().reverseModule()
                                    .setResult(0);
                            postNotice(temp);
                        }
                    }
                }
                return 0;
            case 73905:
            {
                if(notice.mStatus == 2)
                {
                    if(notice.mData != null)
                    {
                        DataUpdateVersion saveUpdateVersion = (DataUpdateVersion)notice.mData;
                        // The entry is saved first and then merged into VersionManager's list; no
                        // reply is posted for this id.
                        VersionManager.saveUpdateVersion(saveUpdateVersion);
                        VersionManager.mergeUpdateVersion(saveUpdateVersion);
                    }
                }
                return 0;
            }
            default:
                return super.doDisposeNotice(notice);
        }
        // Reached only through break: a paired id whose status is neither 2 nor 3, or a
        // check-update request whose type is not 40.
        return 2;
    }

    // collects the versions of the installed apps of this family
    private ArrayList<DataVersionInfo> getInstalledAppVersions()
    {
        // Checks every installed package and keeps those whose shared user id matches the first
        // literal or whose package name matches the second. Each kept package adds one
        // DataVersionInfo, in the order PackageManager returns them.
        ArrayList<DataVersionInfo> versions = new ArrayList<DataVersionInfo>();
        PackageManager pm = MainApplication.getInstance().getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo packageInfo = packageList.get(i);
            if ("com.branoro.ai.appliances".equals(packageInfo.sharedUserId)
                || "com.branoro.ai.airmanager".equals(packageInfo.packageName))
            {
                DataVersionInfo version = new DataVersionInfo();
                version.mVersionCode = packageInfo.versionCode;
                version.mVersionName  = packageInfo.versionName;
                ApplicationInfo applicationInfo = null;
                try
                {
                    // GET_META_DATA is needed here; without that flag applicationInfo.metaData is
                    // null and no app type could be read.
                    applicationInfo = pm.getApplicationInfo(packageInfo.packageName, PackageManager.GET_META_DATA);
                    if(applicationInfo != null && applicationInfo.metaData != null)
                    {
                        Object obj = applicationInfo.metaData.get("APP_TYPE");
                        if(obj != null && (obj instanceof Integer)) {
                            // Only an Integer value is used. byteValue keeps just the low 8 bits,
                            // so 0x1A5 and 0xA5 give the same byte. Util.byteToHexString formats
                            // that byte, which is then upper-cased with Locale.US and given the 0x
                            // prefix.
                            version.mAppType = "0x" + Util.byteToHexString(((Integer)obj).byteValue()).toUpperCase(Locale.US);
                        }
                    }
                } catch (Exception e) {
                    // A failed meta-data lookup is only printed; the version is still added with
                    // its code and name but with no app type set here.
                    e.printStackTrace();
                }
                versions.add(version);
            }
        }

        return versions;
    }
}
