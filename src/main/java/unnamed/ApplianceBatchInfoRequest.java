/*
 * Sends one request asking the server for bind information about a list of appliance serial
 * numbers. ApplianceBatchInfoResponseHandler turns the reply into a success or failure callback on
 * this request. The generic reply type comes from an ApplianceBatchInfoType token so that the
 * handler can parse the result.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.DeviceRequest;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.transport.family.FamilyTransportManager;

import java.util.List;

public final class ApplianceBatchInfoRequest extends InternalRequest {
    final FamilyTransportManager transportManager;
    /**
     * Serial numbers sent to the server, kept as the list object passed in rather than a copy.
     */
    private List<String> applianceSns;

    public ApplianceBatchInfoRequest(FamilyTransportManager manager, List list, InternalHandleInterface internalHandleInterface) {
        super(internalHandleInterface);
        this.transportManager = manager;
        this.applianceSns = list;
    }

    @Override
    protected final void runRequest() {
        try {
            SyncClient.post(Urls.command_appliance_batch_info_bind_get,
                    new DeviceRequest().appliancesBatchInfoGet(applianceSns),
                    new ApplianceBatchInfoResponseHandler(this, new ApplianceBatchInfoType(this).getType()));
        } catch (MSmartError error) {
            // An error thrown while posting is wrapped in the same Bundle shape as an asynchronous
            // failure, under Code.BUNDLE_KEY_ERROR, so the caller's failure path handles both
            // alike.
            Bundle b = new Bundle();
            b.putSerializable(Code.BUNDLE_KEY_ERROR, error);
            callOnFailed(b);
        }
    }
}
