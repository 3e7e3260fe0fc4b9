package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;
import com.google.gson.reflect.TypeToken;

/** The reply type of a user search for the push manager. */
public final class UserTypeToken extends TypeToken<BaseResult<UserInfoGetResult>> {

    final MSmartFamilyPushManagerImpl manager;

    public UserTypeToken(MSmartFamilyPushManagerImpl manager) {
        this.manager = manager;
    }
}
