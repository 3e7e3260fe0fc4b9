/*
 * Captures the raw BaseResult type through Gson's TypeToken subclassing, for parsing a reply, and
 * holds the server manager it was made for.
 */
package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;

import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.google.gson.reflect.TypeToken;

/** The reply type of a server manager request. */
public final class ModifyUserInfoType extends TypeToken<BaseResult> {

    final MSmartFamilyServerManagerImpl manager;

    public ModifyUserInfoType(MSmartFamilyServerManagerImpl manager) {
        this.manager = manager;
    }
}
