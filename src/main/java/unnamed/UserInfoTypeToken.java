/*
 * Gson TypeToken that captures BaseResult<UserInfoGetResult>, keeping the push manager it was
 * created for, so that user-info replies can be parsed into that type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;

public final class UserInfoTypeToken extends TypeToken<BaseResult<UserInfoGetResult>> {
	final MSmartFamilyPushManagerImpl manager;

	public UserInfoTypeToken(MSmartFamilyPushManagerImpl impl) {
		manager = impl;
	}
}
