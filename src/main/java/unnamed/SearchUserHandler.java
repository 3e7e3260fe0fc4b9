/*
 * Looks up a user and hands the result to a map listener. On success the UserInfoGetResult is
 * converted with Util.convertUserInfoGetResultToMap and passed to onComplete. On failure the code
 * and message are logged, then sent to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

public final class SearchUserHandler extends BaseJsonHttpResponseHandler<UserInfoGetResult> {
	
	public SearchUserHandler(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type, MSmartMapListener msmartmaplistener)
    {
        super(type);
        manager = msmartfamilyusermanagerimpl;
        listener = msmartmaplistener;
    }

    /**
     * Not read by either callback.
     */
    final MSmartFamilyUserManagerImpl manager;
    final MSmartMapListener listener;

    @Override
    public final void onSuccess(String s, BaseResult<UserInfoGetResult> baseresult)
    {
        UserInfoGetResult userinforesult = baseresult.getResult();
        // The listener gets a map, not the result object, so callers depend only on the
        // converter's keys.
        listener.onComplete(Util.convertUserInfoGetResultToMap(userinforesult));
    }

    @Override
    public final void onFailure(MSmartError msmarterror)
    {
        LogUtils.e("MSmartFamilyUserManagerImpl", (new StringBuilder("search user by account failed : code = ")).append(msmarterror.getErrorCode()).append(" | msg= ").append(msmarterror.getErrorMsg()).toString());
        // The same code and message that were logged go to the listener.
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }

}
