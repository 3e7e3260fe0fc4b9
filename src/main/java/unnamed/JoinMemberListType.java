/*
 * TypeToken subclass that captures BaseResult<HomeMemberGetResult> for the join flow's member-list
 * handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;

final class JoinMemberListType extends TypeToken<BaseResult<HomeMemberGetResult>> {
    final FamilyMemberJoinTask owner;

    JoinMemberListType(FamilyMemberJoinTask outerInstance) {
        this.owner = outerInstance;
    }
}
