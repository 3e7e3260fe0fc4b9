/*
 * Gson type token for a raw BaseResult, giving the response type that family-user results are
 * parsed into; it keeps a reference to its manager.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class FamilyBaseResultTypeToken extends TypeToken<BaseResult> {
	final MSmartFamilyUserManagerImpl manager;

	public FamilyBaseResultTypeToken(final MSmartFamilyUserManagerImpl manager) {
		this.manager = manager;
	}
}
