/*
 * Reports the outcome of a request that changes the user's mobile number to the caller's listener.
 * Success is logged at info level and onComplete is called. Failure logs the code and message,
 * then passes them to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class ModifyUserMobileHandler extends BaseJsonHttpResponseHandler<Void> {
	
	public ModifyUserMobileHandler(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, Type type, MSmartListener msmartlistener)
    {
        super(type);
        manager = msmartfamilyusermanagerimpl;
        listener = msmartlistener;
    }

    /**
     * Held but not used by either callback.
     */
    final MSmartFamilyUserManagerImpl manager;
    final MSmartListener listener;

    @Override
    public final void onSuccess(String s, BaseResult<Void> baseresult)
    {
        LogUtils.i("MSmartFamilyUserManagerImpl", "modifyUserMobile success! ");
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError msmarterror)
    {
        LogUtils.e("MSmartFamilyUserManagerImpl", (new StringBuilder("modifyUserMobile failed : code = ")).append(msmarterror.getErrorCode()).append(" | msg= ").append(msmarterror.getErrorMsg()).toString());
        listener.onError(msmarterror.getErrorCode(), msmarterror.getErrorMsg());
    }

}
