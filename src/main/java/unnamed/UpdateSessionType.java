/*
 * Gson TypeToken for the raw BaseResult type, used as the type UpdateSessionHandler parses into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class UpdateSessionType extends TypeToken<BaseResult> {

    final UpdateSessionTask task;

    UpdateSessionType(UpdateSessionTask task)
    {
        this.task = task;
    }

}
