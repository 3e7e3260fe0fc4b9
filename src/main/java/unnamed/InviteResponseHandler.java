/*
 * Handles the reply to accepting or declining a family invitation. Success needs no action here. A
 * failure is stored in the InviteResponseTask's error field, which runRespond returns unless a
 * later handler writes over it.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;

import java.lang.reflect.Type;

final class InviteResponseHandler extends BaseJsonHttpResponseHandler<Void> {
    final InviteResponseTask task;

    InviteResponseHandler(InviteResponseTask task, Type type) {
        super(type);
        this.task = task;
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onSuccess(String rawJsonData, BaseResult<Void> response) {
    }

    @Override // com.loopj.android.http.BaseJsonHttpResponseHandler
    public final void onFailure(MSmartError error) {
        this.task.error = error;
    }
}
