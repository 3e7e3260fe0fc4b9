/*
 * Background task that acts on the reply to a family-invite push. It reads accept, memAccount and
 * homegroupId from the push response; when the invite is accepted, it looks up the member's
 * account through UserInfoHandler, which writes userId, userInfo or error back into this task's
 * fields. If that member is the logged-in user, the group, its appliance list and its member list
 * are fetched; otherwise the membership is cached locally. Unless an exception is thrown, status
 * 6011 is then notified with the push response.
 */
package unnamed;

import android.os.AsyncTask;

import com.branoro.msmartsdk.common.content.FamilyUser;
import com.branoro.msmartsdk.common.datas.DataPush;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.net.http.SyncClient;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.common.utils.Urls;
import com.branoro.msmartsdk.middleware.proxy.MSmartTransportManagerProxy;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartSDK;

public final class FamilyInviteTask extends AsyncTask {
	final MSmartFamilyPushManagerImpl manager;
	final DataPush push;
	MSmartError error = null;
	Long userId = null;
	BaseResult<UserInfoGetResult> userInfo = null;

	public FamilyInviteTask(MSmartFamilyPushManagerImpl instance, DataPush dataPush) {
		manager = instance;
		push = dataPush;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return processFamilyInvite();
	}

	private MSmartError processFamilyInvite() {
		try {
			// Requires a Boolean under "accept" and Strings under the other two keys; a missing
			// "accept" unboxes null and throws.
			boolean accept = (Boolean) push.getResponse().get("accept");
			String memAccount = (String) push.getResponse().get("memAccount");
			String homegroupId = (String) push.getResponse().get("homegroupId");

			if (accept) {
				SyncClient.post(Urls.command_get_userinfo_by_account, manager.mUserRequest.searchUserByAccount(memAccount),
						new UserInfoHandler(this, new UserInfoResultTypeToken(this).getType()));

				// userId is set only by UserInfoHandler.onSuccess, so this check relies on the
				// preceding post having delivered its callback before it returns; after a failed
				// lookup userId stays null and the comparison is false.
				if (MSmartFamilyPushManagerImpl.getLoginUserId(manager).equals(userId)) {
					//该成员就是当前登录用户：下载家庭、设备列表和成员列表
					SyncClient.post(Urls.command_homegroup_id_search, MSmartFamilyPushManagerImpl
									.getFamilyRequest(manager).searchFamilyByFamilyId(homegroupId),
							new HomeGroupSearchHandler(this, new FamilyInviteHomeGroupSearchTypeToken(this).getType()), error);

					SyncClient.post(Urls.command_appliance_list_get,
							manager.mDeviceRequest.getApplianceListByHomeId(homegroupId),
							new ApplianceListHandler(this, new ApplianceListTypeToken(this).getType(), homegroupId),
							error);

					SyncClient.post(Urls.command_get_homegroup_member,
							MSmartFamilyPushManagerImpl.getFamilyRequest(manager).getFamilyMemberList(homegroupId),
							new FamilyMemberListHandler(this, new FamilyMemberListTypeToken(this).getType(), homegroupId),
							error);
				}else {
					// For another user, records the membership locally: a FamilyUser row for this
					// group with role 1002 that is not the default family, plus the user record
					// returned by the lookup.
					FamilyUser cacheFU = new FamilyUser();
					cacheFU.setFamily_id(Long.parseLong(homegroupId));
					cacheFU.setIs_default_family(false);
					cacheFU.setRole_id(1002);
					cacheFU.setUser_id(userId);
					MSmartFamilyPushManagerImpl.getFamilyUserDB().insertFamilyUser(cacheFU);
					MSmartFamilyPushManagerImpl.getUserDB().insertUser(userInfo.getResult().getUser());
				}
			}
			
			((MSmartTransportManagerProxy) MSmartSDK.getInstance().getTransportManager())
					.notifyStatus(6011, push.getResponse());

			// Returns the lookup failure stored by UserInfoHandler, or null when none was stored;
			// doInBackground passes this on as the task result.
			return error;

		} catch (MSmartError msmartError) {
			// An MSmartError from any step ends the task with that error and skips the status
			// notification.
			return msmartError;
		}
	}
}
