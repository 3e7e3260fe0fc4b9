/*
 * Response handler for FamilyInviteTask's account lookup; it writes its outcome into the task's
 * fields instead of calling back. On failure it stores the error, and on success it stores the
 * user id and the whole result, which the task reads right after its post.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;

import java.lang.reflect.Type;

final class UserInfoHandler extends BaseJsonHttpResponseHandler<UserInfoGetResult> {
	final FamilyInviteTask task;

	UserInfoHandler(FamilyInviteTask familyInviteTask, Type type) {
		super(type);
		task = familyInviteTask;
	}

	public void onFailure(MSmartError mSmartError) {
		task.error = mSmartError;
	}

	public void onSuccess(String s, BaseResult<UserInfoGetResult> baseResult) {
		task.userId = baseResult.getResult().getId();
		task.userInfo = baseResult;
	}
}
