/*
 * Runs a third-party login off the UI thread and reports the outcome to a MSmartMapListener.
 * doInBackground posts the request with a ThirdLoginHandler that fills loginResult or error on
 * this task, then runs the manager's updateData only if no error was set. The returned error
 * reaches onPostExecute, where null means the manager's login-success handling runs and the
 * listener gets a map built from the account fields and loginResult.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.models.ThirdLoginResult;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

public final class ThirdLoginTask extends AsyncTask {

    final MSmartFamilyUserManagerImpl userManager;
    /**
     * The handler sets this in onFailure; doInBackground checks it after the post returns and
     * returns it as the task result.
     */
    MSmartError error = null;
    ThirdLoginResult loginResult = null;
    final String accountKey;
    final String accountType;
    final String accessKey;
    final String extraInfo;
    final MSmartMapListener listener;

    public ThirdLoginTask(MSmartFamilyUserManagerImpl userManager, String accountKey, String accountType, String accessKey, String extraInfo, MSmartMapListener listener) {
        this.userManager = userManager;
        this.accountKey = accountKey;
        this.accountType = accountType;
        this.accessKey = accessKey;
        this.extraInfo = extraInfo;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // This differs from PhoneThirdLoginTask only in the numeric argument 4 passed to
        // thirdLogin.
        SyncClient.post(Urls.command_user_third_login, MSmartFamilyUserManagerImpl.getRequestBuilder(userManager).thirdLogin(accountKey, accountType, accessKey, 4, extraInfo), new ThirdLoginHandler(this, new ThirdLoginType(this).getType()));

        if (error == null) {
            // updateData runs only after the login succeeded, so it never overwrites a login
            // error, and its own error still reaches onError.
            error = userManager.updateData();
        }

        return error;
    }

    @Override
    protected void onPostExecute(Object o) {
        MSmartError error = (MSmartError)o;
        if (error == null) {
            MSmartFamilyUserManagerImpl.handleLoginSuccess(userManager);
            listener.onComplete(Util.convertThirdLoginToMap(accountKey, accountType, loginResult));
            return;
        }
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
