/*
 * Connects a JSON HTTP response with no useful result body to an MSmartListener. A successful
 * response only triggers onComplete, while a failure hands the error code and error message to
 * onError. The constructor's Type is passed to the base handler, which parses with it.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class FamilyVoidResponseHandlerAlt extends BaseJsonHttpResponseHandler<Void> {
	final MSmartFamilyUserManagerImpl manager;
	final MSmartListener listener;

	public FamilyVoidResponseHandlerAlt(final MSmartFamilyUserManagerImpl manager, final Type type, final MSmartListener listener) {
		super(type);
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(final String rawJsonResponse, final BaseResult baseResult) {
		listener.onComplete();
	}

	@Override
	public final void onFailure(final MSmartError error) {
		listener.onError(error.getErrorCode(), error.getErrorMsg());
	}
}
