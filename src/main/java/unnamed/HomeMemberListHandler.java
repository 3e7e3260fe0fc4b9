/*
 * Stores the members of one home locally. For each member in the server reply, it inserts a user
 * record into the user database. It then inserts a membership row into the family database that
 * links that user and role to this home. The home entity and its default flag come from the
 * DataFamily given at construction. On failure the error is logged and recorded on the user
 * manager, and nothing is written.
 */
package unnamed;

import com.branoro.msmartsdk.common.content.User;
import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeMemberGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.List;

public final class HomeMemberListHandler extends BaseJsonHttpResponseHandler<HomeMemberGetResult> {
   final MSmartFamilyUserManagerImpl userManager;
   final DataFamily family;

   public HomeMemberListHandler(MSmartFamilyUserManagerImpl manager, Type type, DataFamily dataFamily) {
      super(type);
      this.userManager = manager;
      this.family = dataFamily;
   }

   @Override
   public final void onSuccess(String rawJsonResponse, BaseResult<HomeMemberGetResult> response) {
      List<HomeMemberGetResult.Container> data = response.getResult().getList();

      // Each member's user row is written before its membership row. An empty member list writes
      // nothing.
      for (Object aData : data) {
         HomeMemberGetResult.Container mem = (HomeMemberGetResult.Container) aData;
         // Only the user id, nickname, email and mobile come from the reply; the five other string
         // fields of User are filled with empty strings. The id is unboxed with longValue, so a
         // member with no id throws NullPointerException.
         MSmartFamilyUserManagerImpl.getUserDb().insertUser(
               new User(mem.getUserId().longValue(), mem.getNickname(), "", "", "", "", "", mem.getEmail(), mem.getMobile()));
         MSmartFamilyUserManagerImpl.getFamilyDb().insertFamily(mem.getUserId(), mem.getRoleId(), this.family.getFamilyEntity(), this.family.isDefaultFamily());
      }

   }

   @Override
   public final void onFailure(MSmartError error) {
      LogUtils.e("MSmartFamilyUserManagerImpl", "get home members failed : code =" + error.getErrorCode() + "| msg = " + error.getErrorMsg());
      MSmartFamilyUserManagerImpl.recordError(this.userManager, error);
   }
}
