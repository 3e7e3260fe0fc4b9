/*
 * Parses a home's appliance-list reply and stores each appliance in the local device database
 * under this handler's home id, or records a failure on whichever task created it. One constructor
 * serves InviteResponseTask, which supplies the home id from its own field. The other serves
 * FamilyInviteTask, which passes the id in. Exactly one of task and inviteTask is non-null, and
 * onFailure relies on that to decide where the error goes.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;

final class ApplianceListHandler extends BaseJsonHttpResponseHandler<ApplianceListGetResult> {
    final InviteResponseTask task;
    final FamilyInviteTask inviteTask;
    /**
     * Parsed with Long.parseLong once per stored device, so a non-numeric id throws
     * NumberFormatException during onSuccess.
     */
    final String familyId;

    ApplianceListHandler(InviteResponseTask task, Type type) {
        super(type);
        this.task = task;
        this.inviteTask = null;
        this.familyId = task.familyId;
    }

    /** The same for the push manager's invite task, which names the home itself. */
    ApplianceListHandler(FamilyInviteTask task, Type type, String familyId) {
        super(type);
        this.task = null;
        this.inviteTask = task;
        this.familyId = familyId;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<ApplianceListGetResult> response) {
        for (DataDevice device : response.getResult().getList()) {
            MSmartFamilyManagerImpl.getDeviceDB().insertDevice(Long.parseLong(this.familyId), device.getDeviceEntity(), device.isActivated());
        }
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "invite family response failed: getApplianceListByHomeId failed, errorCode =  " + error.getErrorCode() + ", errorMsg =" + error.getErrorMsg());
        if (this.task != null) {
            this.task.error = error;
        } else {
            this.inviteTask.error = error;
        }
    }
}
