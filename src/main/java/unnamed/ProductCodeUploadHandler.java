/*
 * Reports the outcome of a product code upload to a listener that takes no data. Success is logged
 * and onComplete is called. Failure is logged with code and message and forwarded to onError.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.server.family.MSmartFamilyServerManagerImpl;
import com.branoro.msmartsdk.openapi.MSmartListener;

import java.lang.reflect.Type;

public final class ProductCodeUploadHandler extends BaseJsonHttpResponseHandler<Void> {
    public ProductCodeUploadHandler(MSmartFamilyServerManagerImpl manager, Type type, MSmartListener listener) {
        super(type);
        this.manager = manager;
        this.listener = listener;
    }

    final MSmartFamilyServerManagerImpl manager;

    final MSmartListener listener;

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<Void> baseResult) {
        LogUtils.d("MSmartFamilyServerManagerImpl", "upload productCode success");
        // Only the fact of success is passed on; the Void body is not read.
        listener.onComplete();
    }

    @Override
    public final void onFailure(MSmartError error) {
        // This message reads "update productCode" while the success message reads "upload", which
        // matters when searching the logs for both outcomes.
        LogUtils.e("MSmartFamilyServerManagerImpl", "update productCode failed : errorCode = " + error.getErrorCode()
                + ", errorMsg = " + error.getErrorMsg());
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }
}
