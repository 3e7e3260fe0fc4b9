package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

/**
 * Raw BaseResult token with no payload type parameter, unlike the UserInfoGetResult the search
 * handler is typed for.
 */
public final class SearchUserResultType extends TypeToken<BaseResult> {

	public SearchUserResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl)
    {
        manager = msmartfamilyusermanagerimpl;
    }

    final MSmartFamilyUserManagerImpl manager;

}
