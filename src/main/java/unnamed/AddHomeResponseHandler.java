/*
 * Handles the server reply to an add-home request. On success it copies the returned home id and
 * number onto the pending family object and appends that object to a caller-supplied list. On
 * failure it logs and hands the error to the user manager. The family and list are shared with the
 * code that built the handler, which reads them after the reply arrives.
 */
package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.AddHomeResult;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

import java.lang.reflect.Type;
import java.util.List;

public final class AddHomeResponseHandler extends BaseJsonHttpResponseHandler<AddHomeResult> {
    final MSmartFamilyUserManagerImpl userManager;
    final DataFamily family;
    final List families;

    public AddHomeResponseHandler(MSmartFamilyUserManagerImpl manager, Type type, DataFamily dataFamily, List list) {
        super(type);
        this.userManager = manager;
        this.family = dataFamily;
        this.families = list;
    }

    @Override
    public final void onSuccess(String rawJsonResponse, BaseResult<AddHomeResult> response) {
        // Both values are set before the add, so the entry already carries its id and number when
        // it appears in the list.
        this.family.setFamilyId(response.getResult().getHomeId());
        this.family.setFamilyNumber(response.getResult().getNumber());
        this.families.add(this.family);
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyUserManagerImpl", "add home failed : code = " + error.getErrorCode() + "   msg = " + error.getErrorMsg());
        // Failure leaves the list unchanged and reaches no listener; the error goes only to the
        // manager through its static recordError helper.
        MSmartFamilyUserManagerImpl.recordError(this.userManager, error);
    }
}
