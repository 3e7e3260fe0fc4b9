package unnamed;

import com.branoro.msmartsdk.common.datas.DataFamily;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;

/**
 * After the cloud took the new name and description (the task's name field holds the home id),
 * the home from the fetched list gets them, locally too, and becomes the task's result.
 */
final class ModifyFamilyHandler extends BaseJsonHttpResponseHandler<Void> {

    final ModifyFamilyTask owner;

    ModifyFamilyHandler(ModifyFamilyTask owner, Type type) {
        super(type);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String rawJsonData, BaseResult<Void> response) {
        for (DataFamily family : this.owner.families) {
            if (String.valueOf(family.getFamilyId()).equals(this.owner.name)) {
                family.setFamilyName(this.owner.description);
                family.setFamilyDesc(this.owner.icon);
                MSmartFamilyManagerImpl.getFamilyDB().updateFamilyEntity(family.getFamilyEntity());
                this.owner.family = family;
                return;
            }
        }
        this.owner.error = new MSmartError(3302);
    }

    @Override
    public void onFailure(MSmartError error) {
        this.owner.error = error;
    }
}
