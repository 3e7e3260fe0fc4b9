/*
 * Refreshes the local device database from a home-list response by working on each home in turn.
 * For each home it reads the devices stored under that home id, deletes the activated ones,
 * inserts the server's device list for that home, then writes the saved serial-to-device-id pairs
 * back with updateDeviceId. On failure it logs the error code and message and hands the error to
 * the manager through MSmartFamilyUserManagerImpl.setError. Every database step goes through the
 * static getDeviceDB accessor, so all of them act on state shared through the manager class.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceHomeListGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ApplianceHomeListHandler extends
        BaseJsonHttpResponseHandler<ApplianceHomeListGetResult> {

    /**
     * ApplianceHomeListResultType's getType supplies a BaseResult<ApplianceHomeListGetResult>
     * type, which matches this handler's generic parameter.
     */
    public ApplianceHomeListHandler(
            MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type) {
        super(type);
        manager = msmartfamilyusermanagerimpl;
    }

    @Override
    public final void onSuccess(String s,
            BaseResult<ApplianceHomeListGetResult> baseresult) {
        // A home with no local devices gets no deletions and no restored ids, only inserts of the
        // server list.
        for (ApplianceHomeListGetResult.HomeContainer homecontainer : baseresult
                .getResult().getList()) {

            // The local rows are read before anything is deleted, so the ids recorded below
            // survive the delete and re-insert.
            List<DataDevice> list = MSmartFamilyUserManagerImpl.getDeviceDB()
                    .queryAllDevicesByFamilyId(homecontainer.getHomeId());
            // list1 collects serials to delete, map collects serial to decimal device id, and
            // list2 holds references to that map.
            List<String> list1 = new ArrayList();
            Map<String, String> map = new HashMap();
            List<Map<String, String>> list2 = new ArrayList();

            // Remember the local device ids so they can be restored after the devices are re-inserted
            Iterator<DataDevice> iterator1 = list.iterator();
            DataDevice datadevice = null;

            do {
                if (!iterator1.hasNext())
                    break;
                datadevice = iterator1.next();
                // Every local device is recorded here, activated or not; because the map is keyed
                // by serial, a serial read twice keeps the last id.
                map.put(datadevice.getSN(), datadevice.getDecDeviceId());
                // Only activated devices are queued for deletion, so inactive rows stay in the
                // table.
                if (datadevice.isActivated())
                    list1.add(datadevice.getSN());
                list2.add(map);
            } while (true);

            Iterator<String> iterator2 = list1.iterator();
        
            do {
                if (!iterator2.hasNext())
                    break;
                String s1 = iterator2.next();
                // The delete is scoped by both home id and serial.
                MSmartFamilyUserManagerImpl.getDeviceDB().deleteDevice(
                        homecontainer.getHomeId(), s1);
            } while (true);
            
            Iterator<DataDevice> iterator3 = homecontainer.getDeviceList()
                    .iterator();
          
            do {
                if (!iterator3.hasNext())
                    break;
                DataDevice datadevice1 = iterator3.next();
                String s2 = homecontainer.getHomeId();
                // The activation flag comes from the server's copy of the device and is passed to
                // the insert.
                boolean flag = datadevice1.isActivated();
              
                MSmartFamilyUserManagerImpl.getDeviceDB().insertDevice(s2,
                        datadevice1.getDeviceEntity(), flag);
            } while (true);
            
            // Each recorded serial gets its earlier local decimal id written back; updateDeviceId
            // takes only a serial and an id, with no home id.
            Iterator<Map<String, String>> iterator4 = list2.iterator();
           
            do {
                if (!iterator4.hasNext())
                    break;
                Map<String, String> maps = iterator4.next();
                Iterator<String> iterator5 = maps.keySet().iterator();
               
                do {
                    String sn = iterator5.next();
                    String e = maps.get(sn);
                    MSmartFamilyUserManagerImpl.getDeviceDB().updateDeviceId(sn, e);
                } while (iterator5.hasNext());
            } while (true);
        }
        return;
    }

    @Override
    public final void onFailure(MSmartError msmarterror) {
        LogUtils.e("MSmartFamilyUserManagerImpl",
                (new StringBuilder(
                        "get appliances list failed : code = ")).append(
                        msmarterror.getErrorCode()).append("| msg = ")
                        .append(msmarterror.getErrorMsg()).toString());
        // The static setError receives the manager instance explicitly, because this handler is
        // not inside that class.
        MSmartFamilyUserManagerImpl.setError(manager, msmarterror);
    }

    /**
     * Only onFailure reads this, as the target for the error.
     */
    final MSmartFamilyUserManagerImpl manager;
}
