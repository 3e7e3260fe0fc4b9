/*
 * Copies the three lists of a group response into local tables in a fixed order. Device type names
 * go into the device DB, managers into the manager DB, and manager-device links into the
 * manager-device DB, one insert per item and with no deletes first. On failure it logs the code
 * and message and records the error on the manager through setError.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataManager;
import com.branoro.msmartsdk.common.datas.DataManagerDevice;
import com.branoro.msmartsdk.common.datas.DataType;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceManagerGroupGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.Iterator;

public final class GroupGetHandler extends
        BaseJsonHttpResponseHandler<ApplianceManagerGroupGetResult> {

    public GroupGetHandler(
            MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type) {
        super(type);
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Read only in onFailure, to receive the error.
     */
    final MSmartFamilyUserManagerImpl manager;

    @Override
    public final void onSuccess(String s, BaseResult<ApplianceManagerGroupGetResult> baseresult) {
        // An empty type list inserts nothing, and the manager and link stages still run.
        Iterator<DataType> iterator = baseresult.getResult()
                .getDataTypeList().iterator();
        do {
            if (!iterator.hasNext())
                break;
            DataType datatype = iterator.next();
            MSmartFamilyUserManagerImpl.getDeviceDB().insertDeviceTypeName(
                    datatype.getDeviceTypeEntity());
        } while (true);
        Iterator<DataManager> iterator1 = baseresult.getResult()
                .getDataManagerList().iterator();

        do {
            if (!iterator1.hasNext())
                break;
            DataManager datamanager = iterator1.next();

            // Each DataManager is converted to its entity before insertion.
            MSmartFamilyUserManagerImpl.getManagerDB().insertManager(
                    datamanager.getManagerEntity());
        } while (true);
        Iterator<DataManagerDevice> iterator2 = baseresult.getResult()
                .getDataManagerDeviceList().iterator();

        do {
            if (!iterator2.hasNext())
                break;
            DataManagerDevice datamanagerdevice = iterator2
                    .next();

            // Link rows are inserted last, after the managers have been written.
            MSmartFamilyUserManagerImpl.getManagerDeviceDB().insertManagerDevice(
                    datamanagerdevice.getManagerDeviceEntity());
        } while (true);
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        // The message names the type list even though all three lists come from this one response.
        LogUtils.e("MSmartFamilyUserManagerImpl", (new StringBuilder(
                "get type list failed : code = ")).append(
                msmarterror.getErrorCode()).append("| msg = ")
                .append(msmarterror.getErrorMsg()).toString());
        MSmartFamilyUserManagerImpl.setError(manager, msmarterror);
    }
}
