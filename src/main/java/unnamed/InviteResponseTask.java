/*
 * Answers a family invitation on a background thread and reports to a listener. It first posts the
 * accept-or-decline reply. When accepting, it then fetches the family record, the family's
 * appliances and its member list, each through its own handler that writes into local databases.
 * Handlers report failures only by setting the shared error field. runRespond returns that field,
 * or a thrown MSmartError, as the task result, and onPostExecute routes null to onComplete and
 * anything else to onError.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class InviteResponseTask extends AsyncTask<Object, Void, MSmartError> {
    final boolean accept;
    /**
     * Shared by all four handlers. No step checks it before the next post, so when several steps
     * fail, the value written last is what gets returned.
     */
    MSmartError error = null;
    final MSmartFamilyManagerImpl familyManager;
    final String familyId;
    final MSmartListener listener;

    public InviteResponseTask(MSmartFamilyManagerImpl familyManager, String familyId, boolean accept, MSmartListener listener) {
        this.familyManager = familyManager;
        this.familyId = familyId;
        this.accept = accept;
        this.listener = listener;
    }

    @Override
    protected final MSmartError doInBackground(Object... params) {
        return runRespond();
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

    private MSmartError runRespond() {
        try {
            Type typeRespondResult = new InviteResponseToken(this).getType();
            // The reply is always posted first. When accepting, the three follow-up posts then run
            // in this order: family, appliances, members.
            SyncClient.post(Urls.command_homegroup_member_add_response, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).familyMemberAddResponse(this.familyId, this.accept), new InviteResponseHandler(this, typeRespondResult));
            // After accepting, the family, its appliances and its members are fetched and stored locally.
            if (this.accept) {
                Type typeFamilyQuery = new FamilySearchResultToken(this).getType();
                SyncClient.post(Urls.command_homegroup_id_search, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).searchFamilyByFamilyId(this.familyId), new InviteResponseFamilySearchHandler(this, typeFamilyQuery), this.error);
            }
            if (this.accept) {
                Type typeApplianceList = new ApplianceListToken(this).getType();
                SyncClient.post(Urls.command_appliance_list_get, MSmartFamilyManagerImpl.getDeviceRequest(this.familyManager).getApplianceListByHomeId(this.familyId), new ApplianceListHandler(this, typeApplianceList), this.error);
            }
            if (this.accept) {
                Type typeMemberList = new MemberListToken(this).getType();
                SyncClient.post(Urls.command_get_homegroup_member, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).getFamilyMemberList(this.familyId), new MemberListHandler(this, typeMemberList), this.error);
            }
        } catch (MSmartError e) {
            return e;
        }
        return this.error;
    }
}
