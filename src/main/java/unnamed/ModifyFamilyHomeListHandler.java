/*
 * Collects the home list reply into owner.families, the list that ModifyFamilyHandler later
 * searches for the home whose id matches. A failed fetch stores its MSmartError on the owner
 * instead, so the home list must be fetched before the modification reply is handled.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;

import java.lang.reflect.Type;

/** Keeps the user's homes for the modification that follows. */
final class ModifyFamilyHomeListHandler extends BaseJsonHttpResponseHandler<HomeListGetResult> {

    final ModifyFamilyTask owner;

    ModifyFamilyHomeListHandler(ModifyFamilyTask owner, Type type) {
        super(type);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<HomeListGetResult> response) {
        // addAll appends, so a second reply on the same task would leave each home in the list
        // twice.
        this.owner.families.addAll(response.getResult().getDataFamilyList());
    }

    @Override
    public void onFailure(MSmartError error) {
        this.owner.error = error;
    }
}
