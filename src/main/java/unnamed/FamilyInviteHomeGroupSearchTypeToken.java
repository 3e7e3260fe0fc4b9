/*
 * Supplies FamilyInviteTask with the parse type for a home group search reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeGroup;
import com.branoro.msmartsdk.common.net.http.models.HomeNumberSearch;

/**
 * Subclassing keeps the nested generic arguments, so getType() returns
 * BaseResult<HomeGroup<HomeNumberSearch>>.
 */
final class FamilyInviteHomeGroupSearchTypeToken extends TypeToken<BaseResult<HomeGroup<HomeNumberSearch>>> {
	final FamilyInviteTask task;

	/**
	 * The task is only stored here. getType() depends on the superclass declaration alone.
	 */
	FamilyInviteHomeGroupSearchTypeToken(FamilyInviteTask familyInviteTask) {
		task = familyInviteTask;
	}
}
