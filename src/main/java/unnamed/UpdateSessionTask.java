/*
 * Posts a session-update request off the UI thread and reports the outcome to a MSmartListener.
 * doInBackground gives UpdateSessionHandler a reference to this task, so the handler's onFailure
 * can set error. Whatever error holds after the post is returned and arrives in onPostExecute.
 * There, null leads to onComplete, and any other value leads to onError with the error's code and
 * message.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class UpdateSessionTask extends AsyncTask {

    final MSmartFamilyUserManagerImpl userManager;
    MSmartError error = null;
    final MSmartListener listener;

    public UpdateSessionTask(MSmartFamilyUserManagerImpl userManager, MSmartListener listener) {
        this.userManager = userManager;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        SyncClient.post(Urls.command_user_session_update, MSmartFamilyUserManagerImpl.getRequestBuilder(userManager).updateUserSession(), new UpdateSessionHandler(this, new UpdateSessionType(this).getType()));
        return error;
    }

    @Override
    protected void onPostExecute(Object o) {
        MSmartError error = (MSmartError)o;
        if (error == null) {
            listener.onComplete();
            return;
        }
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
