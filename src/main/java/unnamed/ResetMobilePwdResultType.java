/*
 * Gson type token for a raw BaseResult, given to ResetMobilePwdHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class ResetMobilePwdResultType extends
        TypeToken<BaseResult> {

    ResetMobilePwdResultType(ResetMobilePwdTask resetmobilepwdtask) {
        task = resetmobilepwdtask;
    }

    final ResetMobilePwdTask task;
}
