/*
 * Turns the JSON reply of an app-info request into a map for a MSmartMapListener. The base handler
 * parses the body into BaseResult<AppInfoGetResult> using the Type passed to the constructor,
 * which AppInfoGetType can supply. On success Util converts the result and the map goes to
 * onComplete. On failure the error code and message are logged and then passed on to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AppInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

public final class AppInfoGetHandler extends BaseJsonHttpResponseHandler<AppInfoGetResult> {

    final MSmartFamilyUserManagerImpl userManager;
    final MSmartMapListener listener;

    public AppInfoGetHandler(MSmartFamilyUserManagerImpl userManager, Type type, MSmartMapListener listener) {
        // The Type tells the base handler which generic class to parse the reply into, so it must
        // describe BaseResult<AppInfoGetResult> for onSuccess to receive the right model.
        super(type);
        this.userManager = userManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<AppInfoGetResult> response) {
        AppInfoGetResult result = response.getResult();
        listener.onComplete(Util.convertAppInfoToMap(result));
    }

    @Override
    public void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyUserManagerImpl", "get app info failed : errorCode = " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
