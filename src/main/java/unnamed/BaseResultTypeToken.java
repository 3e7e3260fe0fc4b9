/*
 * Gson TypeToken subclass that captures BaseResult, so DeleteAndConfigureDirectApTask can hand
 * getType() to its delete response handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

final class BaseResultTypeToken
        extends TypeToken<BaseResult> {
    final DeleteAndConfigureDirectApTask task;

    BaseResultTypeToken(DeleteAndConfigureDirectApTask deleteAndConfigureDirectApTask) {
        this.task = deleteAndConfigureDirectApTask;
    }
}
