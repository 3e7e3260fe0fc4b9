/*
 * Gson TypeToken whose getType() returns BaseResult<AddServiceInfoResult>; the generic argument
 * survives erasure because it is fixed in the superclass declaration. The given manager is kept in
 * a field.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AddServiceInfoResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class AddServiceInfoResultType extends TypeToken<BaseResult<AddServiceInfoResult>> {
    public AddServiceInfoResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
