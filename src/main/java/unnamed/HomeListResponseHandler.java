/*
 * Collects the homes returned by a home list request into a caller-supplied list, appending them
 * after any entries already there. On failure it leaves the list alone and passes the error to the
 * user manager's recordError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.List;

public final class HomeListResponseHandler extends BaseJsonHttpResponseHandler<HomeListGetResult> {
   final MSmartFamilyUserManagerImpl userManager;
    final List families;

   public HomeListResponseHandler(MSmartFamilyUserManagerImpl manager, Type type, List list) {
      super(type);
      this.userManager = manager;
      this.families = list;
   }

   @Override
   public final void onSuccess(String rawJsonResponse, BaseResult<HomeListGetResult> response) {
      List data = response.getResult().getDataFamilyList();
      // The entries are appended rather than replacing the list's contents. Reusing the same list
      // for a second reply therefore adds that reply's homes again.
      this.families.addAll(data);
   }

   @Override
   public final void onFailure(MSmartError error) {
      MSmartFamilyUserManagerImpl.recordError(this.userManager, error);
   }
}
