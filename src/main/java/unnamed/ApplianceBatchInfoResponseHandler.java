/*
 * Converts the server reply for a batch appliance info request into Bundle callbacks on the
 * request that created it. A parsed result list goes out under the key resultList, and an error
 * goes out under Code.BUNDLE_KEY_ERROR. This is the same Bundle shape the request itself uses for
 * errors thrown while posting.
 */
package unnamed;

import android.os.Bundle;

import com.branoro.msmartsdk.common.exception.Code;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.ApplianceBatchInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.ApplianceInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

final class ApplianceBatchInfoResponseHandler extends BaseJsonHttpResponseHandler<ApplianceBatchInfoGetResult> {
   final ApplianceBatchInfoRequest request;

   ApplianceBatchInfoResponseHandler(ApplianceBatchInfoRequest req, Type type) {
      super(type);
      this.request = req;
   }

   @Override
   public final void onSuccess(String rawJsonResponse, BaseResult<ApplianceBatchInfoGetResult> response) {
      List<ApplianceInfoGetResult> rawList = response.getResult().getList();
      Bundle d = new Bundle();
      // The list is cast to Serializable so that it fits in a Bundle. DeviceInfoUpdateHandler
      // reads its results under this same resultList key.
      d.putSerializable("resultList", (Serializable) rawList);
      request.callOnSuccess(d);
   }

   @Override
   public final void onFailure(MSmartError error) {
      Bundle b = new Bundle();
      b.putSerializable(Code.BUNDLE_KEY_ERROR, error);
      request.callOnFailed(b);
   }
}
