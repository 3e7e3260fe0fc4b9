/*
 * Gson TypeToken for the raw BaseResult type, with no type argument, so getType() names no payload
 * type; it keeps the given manager.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;

public final class PlainBaseResultType extends TypeToken<BaseResult> {
    public PlainBaseResultType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }

    final MSmartFamilyServerManagerImpl manager;
}
