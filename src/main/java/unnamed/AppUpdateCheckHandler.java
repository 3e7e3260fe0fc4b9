/*
 * Converts the reply of an app-update check into a list of maps for a MSmartListListener. The base
 * handler parses the body as BaseResult<AppUpdateCheckResult> using the Type from the constructor,
 * which AppUpdateCheckType can supply. onSuccess walks the result's container list, and onFailure
 * logs the error and passes it on.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AppUpdateCheckResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AppUpdateCheckHandler extends BaseJsonHttpResponseHandler<AppUpdateCheckResult> {

    final MSmartFamilyUserManagerImpl userManager;
    final MSmartListListener listener;

    public AppUpdateCheckHandler(MSmartFamilyUserManagerImpl userManager, Type type, MSmartListListener listener) {
        super(type);
        this.userManager = userManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<AppUpdateCheckResult> response) {

        // The list gets one map per container, in list order: a reply with two containers yields a
        // two-element list. An empty container list yields an empty list, which is still delivered
        // through onComplete rather than onError.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Iterator iterator = response.getResult().getList().iterator();
        while (true) {
            if (iterator.hasNext()) {
                // The raw Iterator makes this cast necessary; an element of any other class would
                // throw ClassCastException here.
                AppUpdateCheckResult.Container container = (AppUpdateCheckResult.Container)iterator.next();
                result.add(Util.convertAppUpdateInfoToMap(container));
            } else {
                break;
            }
        }

        listener.onComplete(result);
    }

    @Override
    public void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyUserManagerImpl", "query app update info failed : errorCode = " + error.getErrorCode() + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
