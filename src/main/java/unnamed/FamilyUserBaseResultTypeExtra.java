/*
 * Another Gson type token for raw BaseResult without a type argument. Its getType() lets a reply
 * handler parse the wrapper when no typed result is wanted.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.branoro.msmartsdk.common.net.http.models.BaseResult;
import com.branoro.msmartsdk.middleware.user.family.MSmartFamilyUserManagerImpl;

public final class FamilyUserBaseResultTypeExtra extends TypeToken<BaseResult> {
   final MSmartFamilyUserManagerImpl userManager;

   public FamilyUserBaseResultTypeExtra(MSmartFamilyUserManagerImpl manager) {
      this.userManager = manager;
   }
}
