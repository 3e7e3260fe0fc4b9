/*
 * Stores, during a join, each device from an appliance-list reply in the local device database
 * under the join task's family id, keeping each device's activation flag. A failure is logged and
 * left on the owning join task's error field for that task to act on.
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
import java.util.Iterator;

final class JoinApplianceListHandler extends BaseJsonHttpResponseHandler<ApplianceListGetResult> {
    final FamilyMemberJoinTask owner;

    JoinApplianceListHandler(FamilyMemberJoinTask outerInstance, Type type) {
        super(type);

        this.owner = outerInstance;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<ApplianceListGetResult> response) {
        // An empty list writes nothing and is not treated as an error.
        Iterator list = response.getResult().getList().iterator();

        while (list.hasNext()) {
            DataDevice it = (DataDevice) list.next();

            // The family id is parsed on every loop pass; a non-numeric id throws
            // NumberFormatException on the first device, and any earlier devices stay stored.
            MSmartFamilyManagerImpl.getDeviceDB().insertDevice(Long.parseLong(this.owner.familyId), it.getDeviceEntity(), it.isActivated());
        }

    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "join family failed : getApplianceListByHomeId failed, errorCode =  " + error.getErrorCode() + ", errorMsg =" + error.getErrorMsg());
        // Replaces any error an earlier step put on the owner.
        this.owner.error = error;
    }
}
