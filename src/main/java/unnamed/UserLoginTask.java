/*
 * Logs in with an account and password on a background thread, using two posts in order. The first
 * fetches a login id, which LoginIdHandler saves; the second performs the login, whose session
 * data UserLoginHandler saves. Both handlers report failure through the shared error field. If it
 * is still null, updateData runs and any error from it becomes the result. onPostExecute then
 * finishes login through the manager and calls onComplete, or passes the error to onError.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class UserLoginTask extends AsyncTask {

    final MSmartFamilyUserManagerImpl userManager;
    MSmartError error;
    final String account;
    final String password;
    final MSmartListener listener;

    public UserLoginTask(MSmartFamilyUserManagerImpl userManager, String account, String password, MSmartListener listener) {
        this.error = null;
        this.userManager = userManager;
        this.account = account;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        SyncClient.post(Urls.command_get_login_id, MSmartFamilyUserManagerImpl.getRequestBuilder(userManager).getLoginId(account), new LoginIdHandler(this, new LoginIdType(this).getType()));
        // The login is posted even when the login-id request failed. In that case error is already
        // set, updateData is skipped, and the listener receives the login-id error. The current
        // error value is also passed to this post.
        SyncClient.post(Urls.command_login, MSmartFamilyUserManagerImpl.getRequestBuilder(userManager).getUserLogin(account, password), new UserLoginHandler(this, new UserLoginType(this).getType()), error);

        if (error == null) {
            error = userManager.updateData();
        }

        return error;
    }

    @Override
    protected void onPostExecute(Object o) {
        MSmartError error = (MSmartError)o;
        if (error == null) {
            MSmartFamilyUserManagerImpl.handleLoginSuccess(userManager);
            listener.onComplete();
            return;
        }
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
