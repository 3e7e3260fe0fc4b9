/*
 * An MSmartListener whose onComplete and onError do nothing, usable wherever one is required but
 * both outcomes are to be dropped; the stored manager is never read.
 */
package unnamed;

import com.branoro.msmartsdk.middleware.device.family.MSmartFamilyDeviceManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class NoOpListener implements MSmartListener {

    final MSmartFamilyDeviceManagerImpl deviceManager;

    public NoOpListener(MSmartFamilyDeviceManagerImpl deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
    }

}
