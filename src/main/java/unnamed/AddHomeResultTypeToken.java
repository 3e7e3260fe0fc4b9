/*
 * Gson TypeToken that captures the generic type BaseResult<AddHomeResult>, so getType() can be
 * passed to a JSON response handler such as AddFamilyHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.AddHomeResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

public final class AddHomeResultTypeToken extends TypeToken<BaseResult<AddHomeResult>> {
	final MSmartFamilyManagerImpl manager;

	public AddHomeResultTypeToken(MSmartFamilyManagerImpl impl) {
		manager = impl;
	}
}
