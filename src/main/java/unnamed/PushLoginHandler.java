/*
 * Response handler for a user-info request made while processing a login push. On failure it
 * clears the stored session id, logs the value read back, posts a PushUserLoginEvent for the push
 * and releases the manager; a success does nothing.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataPush;
import com.branoro.msmartsdk.common.datas.DataPushUserLogin;
import com.branoro.msmartsdk.common.event.PushUserLoginEvent;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import de.greenrobot.event.EventBus;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.UserInfoGetResult;
import com.branoro.msmartsdk.common.utils.Const;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.SharedPreferencesUtils;
import com.branoro.msmartsdk.middleware.push.family.MSmartFamilyPushManagerImpl;

import java.lang.reflect.Type;

public final class PushLoginHandler extends BaseJsonHttpResponseHandler<UserInfoGetResult> {
	final MSmartFamilyPushManagerImpl manager;
	final DataPush push;

	public PushLoginHandler(MSmartFamilyPushManagerImpl impl, Type t, DataPush dataPush) {
		super(t);
		manager = impl;
		push = dataPush;
	}

	public final void onFailure(MSmartError error) {
		// Writing "" rather than removing the key means the log below prints an empty session, and
		// its default text only appears if the key is absent.
		SharedPreferencesUtils.setParam(manager.mContext, Const.SP_KEY_SESSION_ID, "");
		LogUtils.d("MSmartPushManagerImpl", "remove session : "
				+ SharedPreferencesUtils.getParam(manager.mContext, Const.SP_KEY_SESSION_ID, "get session invalid"));
		// The push must be a DataPushUserLogin, or this cast throws before release() runs.
		EventBus.getDefault().post(new PushUserLoginEvent((DataPushUserLogin) push));
		manager.release();
	}

	public final void onSuccess(String responseBody, BaseResult<UserInfoGetResult> baseResult) {
	}
}
