/*
 * Gson TypeToken that captures BaseResult<UserInfoGetResult> for FamilyInviteTask's account
 * lookup, keeping that task.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;

final class UserInfoResultTypeToken extends TypeToken<BaseResult<UserInfoGetResult>> {
	final FamilyInviteTask task;

	UserInfoResultTypeToken(FamilyInviteTask familyInviteTask) {
		task = familyInviteTask;
	}
}
