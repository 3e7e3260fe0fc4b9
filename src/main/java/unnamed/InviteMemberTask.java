/*
 * Invites an account into a family on a background thread and reports the outcome to a listener.
 * It first fetches the family's member list, and the query handler sets alreadyMember and member
 * when the account is already listed. In that case the user and a family-user row are written to
 * the local databases. Otherwise an invitation request is posted, and its handler records any
 * failure in error. A null result means success and reaches onComplete; any error reaches onError
 * with its code and message.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class InviteMemberTask extends AsyncTask<Object, Void, MSmartError> {
    final MSmartFamilyManagerImpl familyManager;
    final String familyId;
    final String memberAccount;
    final MSmartListener listener;
    /**
     * Written only by the handlers and returned from runInvite as the task result, so it stays
     * null when every step succeeds.
     */
    MSmartError error = null;
    boolean alreadyMember = false;
    HomeMemberGetResult memberList = new HomeMemberGetResult();
    /**
     * Container is an inner class, so it needs an enclosing HomeMemberGetResult instance, which
     * memberList provides. The query handler replaces it with the matching entry.
     */
    HomeMemberGetResult.Container member = this.memberList.new Container();

    public InviteMemberTask(MSmartFamilyManagerImpl familyManager, String familyId, String account, MSmartListener listener) {
        this.familyManager = familyManager;
        this.familyId = familyId;
        this.memberAccount = account;
        this.listener = listener;
    }

    @Override
    protected final MSmartError doInBackground(Object... params) {
        return runInvite();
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

    private MSmartError runInvite() {
        try {
            Type memberListToken = new InviteMemberListToken(this).getType();
            SyncClient.post(Urls.command_get_homegroup_member, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).getFamilyMemberList(this.familyId), new InviteMemberQueryHandler(this, memberListToken));
            // An account that is already a member is stored locally; otherwise an invitation is sent.
            if (this.alreadyMember) {
                MSmartFamilyManagerImpl.getUserDB().insertUser(this.member.getUser());
                FamilyUser familyUser = new FamilyUser();
                // familyId is parsed as a long here, so a non-numeric id throws
                // NumberFormatException, which the MSmartError catch below does not handle.
                familyUser.setFamily_id(Long.parseLong(this.familyId));
                familyUser.setUser_id(this.member.getUser().getUser_id());
                familyUser.setRole_id(this.member.getRoleId());
                MSmartFamilyManagerImpl.getFamilyUserDB().insertFamilyUser(familyUser);
            } else {
                Type inviteSendToken = new BaseResultToken(this).getType();
                SyncClient.post(Urls.command_homegroup_member_add_send, MSmartFamilyManagerImpl.getFamilyRequest(this.familyManager).familyMemberAddSend(this.familyId, this.memberAccount), new InviteSendHandler(this, inviteSendToken), this.error);
            }
        } catch (MSmartError e) {
            return e;
        }
        return this.error;
    }
}
