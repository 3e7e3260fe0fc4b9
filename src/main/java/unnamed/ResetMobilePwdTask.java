/*
 * Resets a password by phone with two requests made in the background. First a verify request with
 * the mobile number and account, whose handler stores resetId. Then a reset request with the
 * mobile number, resetId and new password. Either handler can write error, and onPostExecute calls
 * onComplete when it is null and onError otherwise.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class ResetMobilePwdTask extends AsyncTask {

    public ResetMobilePwdTask(MSmartFamilyUserManagerImpl msmartfamilyusermanagerimpl, String s,
            String s1, String s2, MSmartListener msmartlistener) {
        error = null;
        resetId = null;
        manager = msmartfamilyusermanagerimpl;
        mobile = s;
        account = s1;
        password = s2;
        listener = msmartlistener;
    }

    final MSmartFamilyUserManagerImpl manager;

    final String mobile;

    final String account;

    final String password;

    final MSmartListener listener;

    /**
     * Set by either handler on failure; still null means neither request failed.
     */
    MSmartError error;

    /**
     * Null until ResetMobilePwdVerifyHandler copies it from a successful verify response.
     */
    String resetId;

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // This must run first, because the reset request below reads resetId.
        SyncClient.post(Urls.command_reset_mobile_verify,
                MSmartFamilyUserManagerImpl.getRequestFactory(manager).getMobileVerify(
                        mobile, account),
                new ResetMobilePwdVerifyHandler(this,
                        (new ResetMobilePwdVerifyType(this)).getType()));
        
        // This post also receives the current error value as its last argument.
        SyncClient.post(Urls.command_reset_mobile_pwd,
                MSmartFamilyUserManagerImpl.getRequestFactory(manager).getResetMobilePwd(
                        mobile, resetId, password),
                new ResetMobilePwdHandler(this,
                        (new ResetMobilePwdResultType(this)).getType()), error);
        // This becomes the obj argument of onPostExecute.
        return error;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        MSmartError msmarterror = (MSmartError) obj;
        if (msmarterror == null) {
            listener.onComplete();
            return;
        } else {
            listener.onError(msmarterror.getErrorCode(), msmarterror
                    .getErrorMsg());
            return;
        }
    }
}
