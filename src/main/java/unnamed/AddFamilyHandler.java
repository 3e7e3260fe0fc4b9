/*
 * Handles the server reply to a create-family request. On success it copies the returned home id
 * and number into the pending DataFamily, stores that family in the local family database under
 * the logged-in user, and passes a map form of it to the caller's listener. On failure it logs the
 * error and forwards its code and message to the same listener.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AddHomeResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartMapListener;

import java.lang.reflect.Type;

public final class AddFamilyHandler extends
		BaseJsonHttpResponseHandler<AddHomeResult> {
	final MSmartFamilyManagerImpl manager;
	final DataFamily family;
	final MSmartMapListener listener;

	/**
	 * The Type, such as AddHomeResultTypeToken's, tells the base handler how to parse the JSON
	 * body into BaseResult<AddHomeResult>.
	 */
	public AddFamilyHandler(MSmartFamilyManagerImpl instance, Type t,
			DataFamily dataFamily, MSmartMapListener addlistener) {
		super(t);
		manager = instance;
		family = dataFamily;
		listener = addlistener;
	}

	public final void onFailure(MSmartError error) {
		LogUtils.e("MSmartFamilyManagerImpl", "create family member failed : code = " + error.getErrorCode() + " | msg= "
				+ error.getErrorMsg());
		listener.onError(error.getErrorCode(), error.getErrorMsg());
	}

	public final void onSuccess(String responseBody, BaseResult<AddHomeResult> result) {
		family.setFamilyId(((AddHomeResult) ((BaseResult) result).getResult())
				.getHomeId());
		family.setFamilyNumber(((AddHomeResult) ((BaseResult) result).getResult())
				.getNumber());
		// The id and number are set before this insert, so both the stored entity and the map sent
		// to the listener carry the values the server assigned.
		MSmartFamilyManagerImpl.getFamilyDB().insertFamily(MSmartFamilyManagerImpl.getLoginUserId(manager), 0x3e9,
				family.getFamilyEntity(), false);
		listener.onComplete(Util.convertDataFamilyToMap(family));
	}
}
