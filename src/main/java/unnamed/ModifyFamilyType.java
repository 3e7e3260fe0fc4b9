package unnamed;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.google.gson.reflect.TypeToken;

/** The reply type of a home modification, whose body is not read. */
final class ModifyFamilyType extends TypeToken<BaseResult> {

    final ModifyFamilyTask owner;

    ModifyFamilyType(ModifyFamilyTask owner) {
        this.owner = owner;
    }
}
