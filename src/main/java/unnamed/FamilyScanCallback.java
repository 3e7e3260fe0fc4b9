/*
 * Turns the result of a Wi-Fi scan into a list of maps for the listener. Each scanned DataDevice
 * from the bundle's "resultList" is matched by SN against the family device list, takes over that
 * device's status and name when found, and is converted through Util with a flag telling whether
 * it was found. Errors pass straight through as code and message.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.datas.DataDevice;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.RequestCallback;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FamilyScanCallback
    implements RequestCallback
{

    final MSmartFamilyDeviceManagerImpl manager;
    final MSmartListListener listener;

    public FamilyScanCallback(MSmartFamilyDeviceManagerImpl msmartfamilydevicemanagerimpl, MSmartListListener mmsmartlistlistener)
    {
        manager = msmartfamilydevicemanagerimpl;
        listener = mmsmartlistlistener;
    }

    @Override
    public final void onComplete(Object obj)
    {
        Bundle bundle = (Bundle)obj;
        LogUtils.i("FamilyDeviceManagerImpl", (new StringBuilder()).append("scan success : ").append(bundle.toString()).toString());
        // The scan result travels as a Serializable ArrayList under "resultList", and its elements
        // are used as DataDevice objects.
        ArrayList resultList = (ArrayList)bundle.getSerializable("resultList");
        List<Map<String, Object>> arraylist = new ArrayList<>();
        List list = MSmartFamilyDeviceManagerImpl.getFamilyDeviceList();
        for (DataDevice datadevice : (ArrayList<DataDevice>)resultList)
        {
            LogUtils.i("FamilyDeviceManagerImpl", (new StringBuilder()).append("get device : ").append(datadevice.toString()).toString());
            // copy the known state of an already bound device onto the scanned one
            boolean flag = false;
            Iterator iterator1 = list.iterator();
            while (iterator1.hasNext())
            {
                DataDevice datadevice1 = (DataDevice)iterator1.next();
                // The match is an exact, case-sensitive SN comparison, and the first family device
                // that matches ends the inner search.
                if (datadevice1.getSN().equals(datadevice.getSN()))
                {
                    datadevice.setActivateStatus(datadevice1.isActivated());
                    datadevice.setLanOnlineStatus(datadevice1.isLanOnline());
                    datadevice.setWanOnlineStatus(datadevice1.isWanOnline());
                    datadevice.setName(datadevice1.getName());
                    flag = true;
                    break;
                }
            }
            // The flag is true only when a family device had the same SN. For example, scanning
            // two devices where only the first SN is in the family list gives maps built with true
            // and false in that order.
            arraylist.add(Util.convertScanDeviceInWifiResultToMap(datadevice, flag));
        }
        // The output keeps the scan order and has one map per scanned device, so an empty
        // resultList produces an empty list here.
        listener.onComplete(arraylist);
    }

    @Override
    public final void onError(MSmartError msmarterror)
    {
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }
}
