/*
 * First step of a family switch: checks the server's family list to see whether the user belongs
 * to the target family. On a match it fills the switch task's inFamily, family, roleId and
 * isDefault fields, which later steps and the task read. It also saves the family locally if it is
 * not stored yet. With no match, or on failure, it leaves an error on the task.
 */
package unnamed;

import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.externalLibs.asyncHttp.BaseJsonHttpResponseHandler;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.common.net.http.models.HomeListGetResult;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.family.MSmartFamilyManagerImpl;

import java.lang.reflect.Type;
import java.util.Iterator;

final class SwitchFamilyListHandler extends BaseJsonHttpResponseHandler<HomeListGetResult> {
    final SwitchFamilyTask owner;

    SwitchFamilyListHandler(SwitchFamilyTask outerInstance, Type type) {
        super(type);

        this.owner = outerInstance;
    }

    @Override
    public final void onSuccess(String rawJson, BaseResult<HomeListGetResult> response) {
        LogUtils.i("MSmartFamilyManagerImpl", "switch current family, first query from network success!!!");

        Iterator iterator = response.getResult().getList().iterator();

        while (iterator.hasNext()) {
            HomeListGetResult.Container it = (HomeListGetResult.Container) iterator.next();
            // The comparison ignores case, so "AB12" matches "ab12"; a null familyId on the task
            // would throw here.
            if (this.owner.familyId.equalsIgnoreCase(it.getId())) {
                this.owner.inFamily = true;
                this.owner.family = it.getDataFamily();
                // roleId keeps its constructor value 1002 unless the server role parses to 1001;
                // for example, "1001" gives 1001 and "1003" leaves 1002. A non-numeric role throws
                // NumberFormatException.
                if (Integer.parseInt(it.getRoleId()) == 1001) {
                    this.owner.roleId = 1001;
                }

                // Only the value "1" sets isDefault; "0" leaves it false.
                if (Integer.parseInt(it.getIsDefault()) == 1) {
                    this.owner.isDefault = true;
                }
                // Stops at the first matching family, so a later duplicate id cannot overwrite the
                // fields.
                break;
            }
        }

        if (!this.owner.inFamily) {
            LogUtils.i("MSmartFamilyManagerImpl", "from network not in this family!!!");
            // Error 3302 is set here even though the request itself succeeded.
            this.owner.error = new MSmartError(3302);
        } else {
            LogUtils.i("MSmartFamilyManagerImpl", "from network already in this family!!!");
            // The family is inserted only when no local row exists for that id; an existing row is
            // neither duplicated nor updated.
            if (MSmartFamilyManagerImpl.getFamilyDB().queryFamilyByFamilyId(Long.valueOf(Long.parseLong(this.owner.familyId))) == null) {
                MSmartFamilyManagerImpl.getFamilyDB().insertFamily(MSmartFamilyManagerImpl.getUserId(this.owner.manager), this.owner.roleId, this.owner.family.getFamilyEntity(), this.owner.isDefault);
            }
        }
    }

    @Override
    public final void onFailure(MSmartError error) {
        LogUtils.e("MSmartFamilyManagerImpl", "switch current family failed, first query from network failed : code= " + error.getErrorCode() + " | msg= " + error.getErrorMsg());
        this.owner.error = error;
    }
}
