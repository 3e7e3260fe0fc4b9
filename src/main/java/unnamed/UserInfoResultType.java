/*
 * Gson type token for BaseResult<UserInfoGetResult>, the same type that SearchUserResultType
 * produces.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class UserInfoResultType extends
        TypeToken<BaseResult<UserInfoGetResult>> {

    public UserInfoResultType(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl) {
        manager = msmartfamilyusermanagerimpl;
    }

    /**
     * Held but not read by the token.
     */
    final MSmartFamilyUserManagerImpl manager;
}
