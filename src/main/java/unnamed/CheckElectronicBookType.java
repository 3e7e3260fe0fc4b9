/*
 * Subclassing TypeToken keeps the full generic BaseResult<CheckElectronicBookByTypeResult> type at
 * runtime, so a JSON response handler can parse a reply into it.
 */
package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.CheckElectronicBookByTypeResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.google.gson.reflect.TypeToken;

/** The reply type of a server manager request. */
public final class CheckElectronicBookType extends TypeToken<BaseResult<CheckElectronicBookByTypeResult>> {

    final MSmartFamilyServerManagerImpl manager;

    public CheckElectronicBookType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }
}
