/*
 * Handles the login-id request that UserLoginTask sends before the login itself. A successful
 * reply's login id is saved in shared preferences under Const.SP_KEY_LOGIN_ID, using the manager's
 * context. A failure is stored in the task's error field, which the task reads after both of its
 * posts to decide whether updateData runs and which listener callback fires.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.LoginIdResult;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;

final class LoginIdHandler extends BaseJsonHttpResponseHandler<LoginIdResult> {

    final UserLoginTask task;

    LoginIdHandler(UserLoginTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<LoginIdResult> response) {
        SharedPreferencesUtils.setParam(MSmartFamilyUserManagerImpl.getContext(task.userManager), Const.SP_KEY_LOGIN_ID, response.getResult().getLoginId());
    }

    @Override
    public void onFailure(MSmartError error) {
        task.error = error;
    }
}
