/*
 * Android AsyncTask that makes a given family the current one. On the background thread it runs
 * three blocking posts: the family list, then the family's appliances, then its members. Each
 * handler writes into this task's shared fields. If no handler recorded an error, it saves the
 * family id as current in shared preferences, has the manager update and refresh its current
 * family, and builds a result map. onPostExecute then delivers either that map or the error to the
 * listener on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.util.HashMap;
import java.util.Map;

public final class SwitchFamilyTask extends AsyncTask {
    final MSmartFamilyManagerImpl manager;
    final String familyId;
    final MSmartMapListener listener;
    /**
     * Filled only on the success path, with keys familyId, userId and isParent.
     */
    Map<String, Object> result;
    /**
     * Each failing handler assigns this field, so after all three posts it holds the last failure.
     */
    MSmartError error;
    boolean inFamily;
    DataFamily family;
    /**
     * Starts at 1002 and is raised to 1001 only by the family-list handler.
     */
    int roleId;
    boolean isDefault;

    public SwitchFamilyTask(MSmartFamilyManagerImpl manager, String familyId, MSmartMapListener listener) {
        this.manager = manager;
        this.familyId = familyId;
        this.listener = listener;
        this.result = new HashMap<>();
        this.error = null;
        this.inFamily = false;
        // Starts as an empty DataFamily rather than null, and is replaced when the family-list
        // handler finds the target family.
        this.family = new DataFamily();
        this.roleId = 1002;
        this.isDefault = false;
    }

    @Override
    protected final Object doInBackground(Object[] unused) {
        // This post must run first: its handler sets isDefault, which the member handler reads
        // when writing the current user's link row.
        SyncClient.post(Urls.command_get_homegroup_list, MSmartFamilyManagerImpl.getFamilyRequestBuilder(this.manager).getFamilyList(), new SwitchFamilyListHandler(this, new SwitchFamilyHomeListType(this).getType()));
        SyncClient.post(Urls.command_appliance_list_get, MSmartFamilyManagerImpl.getDeviceRequestBuilder(this.manager).getApplianceListByHomeId(this.familyId), new SwitchApplianceListHandler(this, new SwitchApplianceListType(this).getType()), this.error);
        SyncClient.post(Urls.command_get_homegroup_member, MSmartFamilyManagerImpl.getFamilyRequestBuilder(this.manager).getFamilyMemberList(this.familyId), new SwitchMemberHandler(this, new SwitchMemberListType(this).getType()), this.error);
        // The error is checked only after all three requests, so a later handler's error replaces
        // an earlier one.
        if (this.error != null) {
            return this.error;
        }
        // The id is stored as a long; for example, "15" is saved as 15L.
        SharedPreferencesUtils.setParam(MSmartFamilyManagerImpl.getContext(this.manager), Const.SP_KEY_CURRENT_FAMILY_ID, Long.parseLong(this.familyId));
        MSmartFamilyManagerImpl.updateCurrentFamily(this.manager);
        MSmartFamilyManagerImpl.refreshCurrentFamily(this.manager);
        // The role is read back from the family-user table that the member handler just filled,
        // not from the roleId field; isParent is true only when that stored role is 1001.
        boolean isParent = 1001 == MSmartFamilyManagerImpl.getFamilyUserDB().queryFamilyUserByFamilyIdAndUserId(Long.parseLong(this.familyId), MSmartFamilyManagerImpl.getUserId(this.manager).longValue()).getRole_id();
        this.result.put("familyId", Long.parseLong(this.familyId));
        this.result.put("userId", MSmartFamilyManagerImpl.getUserId(this.manager));
        this.result.put("isParent", Boolean.valueOf(isParent));
        // On this path error is still null, which tells onPostExecute to report success.
        return this.error;
    }

    @Override
    protected final void onPostExecute(Object unused) {
        MSmartError error = (MSmartError) unused;
        super.onPostExecute(error);

        if (error == null) {
            this.listener.onComplete(this.result);
        } else {
            this.listener.onError(error.getErrorCode(), error.getErrorMsg());
        }

    }
}
