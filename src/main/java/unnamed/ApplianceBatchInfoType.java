/*
 * Gson type token whose getType() yields BaseResult of ApplianceBatchInfoGetResult, the generic
 * type the batch info response handler parses into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.ApplianceBatchInfoGetResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ApplianceBatchInfoType extends TypeToken<BaseResult<ApplianceBatchInfoGetResult>> {
   final ApplianceBatchInfoRequest request;

   ApplianceBatchInfoType(ApplianceBatchInfoRequest req) {
      this.request = req;
   }
}
