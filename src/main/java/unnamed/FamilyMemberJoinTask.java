/*
 * Joins a family on an AsyncTask background thread and reports the outcome to an MSmartListener in
 * onPostExecute. joinFamily posts the join request, and its response handler writes either
 * alreadyMember or error back into this task. When alreadyMember is set, three more posts follow
 * for the same family id: family search, appliance list and member list. The background result is
 * a thrown MSmartError, otherwise the error field, and null means success.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

public final class FamilyMemberJoinTask extends AsyncTask<Object, Object, MSmartError>{

    public FamilyMemberJoinTask(MSmartFamilyManagerImpl manager, String familyId, MSmartListener listener) {
        super();
        this.manager = manager;
        this.familyId = familyId;
        this.listener = listener;
    }

    @Override
    protected MSmartError doInBackground(Object[] params) {
        return joinFamily();
    }

    @Override
    protected void onPostExecute(MSmartError result) {
        super.onPostExecute(result);
        // Either path of joinFamily can produce a null result, and both mean success.
        if (result == null) {
            listener.onComplete();
        } else {
            listener.onError(result.getErrorCode(), result.getErrorMsg());
        }
    }

    private MSmartError joinFamily() {
        try {
            SyncClient.post(Urls.command_homegroup_member_join_send, MSmartFamilyManagerImpl.getFamilyRequest(manager).familyMemberJoinSend(familyId),
                    new FamilyJoinResponseHandler(this, new FamilyJoinResultTypeToken(this).getType()));
            // FamilyJoinResponseHandler sets this flag on code 3301; without it the three
            // follow-up requests are skipped.
            if (alreadyMember) {
                SyncClient.post(Urls.command_homegroup_id_search,
                        MSmartFamilyManagerImpl.getFamilyRequest(manager).searchFamilyByFamilyId(familyId),
                        new FamilySearchHandler(this, new HomeGroupSearchTypeToken(this).getType()), error);

                SyncClient.post(Urls.command_appliance_list_get,
                        MSmartFamilyManagerImpl.getApplianceRequest(manager).getApplianceListByHomeId(familyId),
                        new JoinApplianceListHandler(this, new JoinApplianceListType(this).getType()), error);

                SyncClient.post(Urls.command_get_homegroup_member,
                        MSmartFamilyManagerImpl.getFamilyRequest(manager).getFamilyMemberList(familyId),
                        new JoinMemberHandler(this, new JoinMemberListType(this).getType()), error);
            }
        } catch (MSmartError e) {
            // An MSmartError thrown by any post ends the chain at once and becomes the result, so
            // later requests are not sent.
            return e;
        }
        return error;
    }

    final MSmartFamilyManagerImpl manager;

    final String familyId;


    final MSmartListener listener;

    /**
     * Stays null until a handler records a failure, and is returned as the task's result.
     */
    MSmartError error = null;

    boolean alreadyMember = false;
}
