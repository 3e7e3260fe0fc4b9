/*
 * Runs the login off the main thread. doInBackground posts a login request built from the account
 * and password, and LoginMideaHandler sets error if that request fails. If no error was set,
 * manager.updateData runs and its return value becomes the result. onPostExecute then calls
 * handleLoginSuccess and onComplete on a null result, and otherwise calls onError with the code
 * and message.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class LoginMideaTask extends AsyncTask {

    public LoginMideaTask(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, String s, String s1, String s2, MSmartListener msmartlistener) {
        error = null;
        manager = msmartfamilyusermanagerimpl;
        account = s;
        password = s1;
        key = s2;
        listener = msmartlistener;
    }

    final MSmartFamilyUserManagerImpl manager;

    final String account;

    final String password;

    final String key;

    final MSmartListener listener;

    /**
     * Written by LoginMideaHandler on failure; a null value means no failure so far.
     */
    MSmartError error;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        SyncClient
                .post(Urls.command_login_midea,
                        MSmartFamilyUserManagerImpl.getRequestFactory(manager)
                                .getUserLoginMidea(account, password),
                        new LoginMideaHandler(
                                this,
                                (new LoginMideaResultType(this))
                                        .getType()));
        // updateData runs only after a successful login, so a login failure is reported with its
        // own error rather than being overwritten.
        if(error == null){
        	error = manager.updateData();
        }
        return error;
        
    }

    @Override
    protected final void onPostExecute(Object obj) {
        MSmartError msmarterror = (MSmartError) obj;
        if (msmarterror == null) {
            // Login success is handled on the manager before the listener hears about it.
            MSmartFamilyUserManagerImpl.handleLoginSuccess(manager);
            listener.onComplete();
        } else {
            listener.onError(msmarterror.getErrorCode(), msmarterror
                    .getErrorMsg());
        }
    }
}
