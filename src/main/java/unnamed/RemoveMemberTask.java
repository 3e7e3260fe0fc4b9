package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

/**
 * Removes a user from a family after the server's member list confirms the user is still in it.
 */
public final class RemoveMemberTask extends AsyncTask<Object, Void, MSmartError> {
    final MSmartFamilyManagerImpl familyManager;
    final String familyId;
    final String userId;
    final MSmartListener listener;
    boolean exists = false;
    MSmartError error = null;

    public RemoveMemberTask(MSmartFamilyManagerImpl familyManager, String familyId, String userId, MSmartListener listener) {
        this.familyManager = familyManager;
        this.familyId = familyId;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    protected final MSmartError doInBackground(Object... params) {
        return runRemove();
    }

    @Override
    protected final void onPostExecute(MSmartError result) {
        super.onPostExecute(result);
        if (result == null) {
            this.listener.onComplete();
        } else {
            this.listener.onError(result.getErrorCode(), result.getErrorMsg());
        }
    }

    /**
     * There are three outcomes. The user is gone on the server: local rows are deleted and 7018 is
     * returned. The delete succeeds: null. The member check fails, the delete fails or a thrown
     * error: that error.
     */
    private MSmartError runRemove() {
        try {
            Type queryToken = new RemoveMemberQueryToken(this).getType();
            // The handler sets exists, and the check below reads it, so it must have run before
            // post returns.
            SyncClient.post(Urls.command_get_homegroup_member, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).getFamilyMemberList(this.familyId), new RemoveMemberCheckHandler(this, queryToken));
            if (this.error != null) {
                return this.error;
            }
            // The user is no longer in the family on the server: drop the local copy and report it.
            if (!this.exists) {
                // userId and familyId must be decimal longs; Long.valueOf throws
                // NumberFormatException, which is not caught here.
                MSmartFamilyManagerImpl.getUserDB().deleteUser(Long.valueOf(this.userId));
                MSmartFamilyManagerImpl.getFamilyUserDB().deleteFamilyUser(Long.valueOf(this.familyId), Long.valueOf(this.userId));
                return new MSmartError(7018);
            }
            Type deleteToken = new RemoveMemberResultToken(this).getType();
            SyncClient.post(Urls.command_homegroup_member_delete, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).familyMemberDelete(this.familyId, this.userId), new RemoveMemberHandler(this, deleteToken), this.error);
        } catch (MSmartError e) {
            return e;
        }
        return this.error;
    }
}
