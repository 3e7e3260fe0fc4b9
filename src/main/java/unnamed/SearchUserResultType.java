/*
 * Keeps its generic type argument at runtime by subclassing TypeToken, so Gson can build the
 * nested result object. The manager reference it holds is never read.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

/**
 * BaseResult token carrying the UserInfoGetResult the search handler is typed for.
 */
public final class SearchUserResultType extends TypeToken<BaseResult<UserInfoGetResult>> {

	public SearchUserResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl)
    {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Set once in the constructor and not used afterwards.
     */
    final MSmartFamilyUserManagerImpl manager;

}
