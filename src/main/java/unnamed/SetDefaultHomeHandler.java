/*
 * Handles the reply to a set-default-home request. On success it marks the first family in the
 * supplied list as the default home. On failure it logs and records the error on the user manager.
 * The caller must place the home being made default at index 0, because the handler has no other
 * way to tell which entry was meant.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.List;

public final class SetDefaultHomeHandler extends BaseJsonHttpResponseHandler<Void> {
   final MSmartFamilyUserManagerImpl userManager;
   final List families;

   public SetDefaultHomeHandler(MSmartFamilyUserManagerImpl manager, Type type, List list) {
      super(type);
      this.userManager = manager;
      this.families = list;
   }

   /**
    * Only index 0 is flagged, and other entries keep their current flag, so an earlier default is
    * not cleared here. An empty list makes get(0) throw IndexOutOfBoundsException.
    */
   @Override
   public final void onSuccess(String rawJsonResponse, BaseResult<Void> response) {
      ((DataFamily) this.families.get(0)).setIsDefaultFamily(true);
   }

   @Override
   public final void onFailure(MSmartError error) {
      LogUtils.e("MSmartFamilyUserManagerImpl", "set default home failed : code = " + error.getErrorCode() + "  msg = " + error.getErrorMsg());
      MSmartFamilyUserManagerImpl.recordError(this.userManager, error);
   }
}
