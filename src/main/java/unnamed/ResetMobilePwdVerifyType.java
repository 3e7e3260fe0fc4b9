/*
 * Gson type token for BaseResult<ResetMobilePwdVerify>, so the verify handler can read the typed
 * reset id.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.ResetMobilePwdVerify;

final class ResetMobilePwdVerifyType extends
        TypeToken<BaseResult<ResetMobilePwdVerify>> {

    ResetMobilePwdVerifyType(ResetMobilePwdTask resetmobilepwdtask) {
        task = resetmobilepwdtask;
    }

    final ResetMobilePwdTask task;
}
