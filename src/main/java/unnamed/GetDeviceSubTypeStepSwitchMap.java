/*
 * Maps the ordinals of three GetDeviceSubTypeStep constants to case numbers 1 to 3, so a switch
 * can branch on the array value; all other slots stay 0.
 */
package unnamed;

import com.branoro.msmartsdk.middleware.device.family.configure.msc.GetDeviceSubTypeStep;

public final class GetDeviceSubTypeStepSwitchMap {
  public static final int[] $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$GetDeviceSubTypeStep = new int[GetDeviceSubTypeStep.values().length];
  static {
    // A NoSuchFieldError for one constant is caught on its own, leaving only that slot at 0.
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$GetDeviceSubTypeStep[GetDeviceSubTypeStep.FIND_DEVICE_IN_ROUTER.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$GetDeviceSubTypeStep[GetDeviceSubTypeStep.WRITE_DEVICE_ID.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$GetDeviceSubTypeStep[GetDeviceSubTypeStep.GET_AO_INFORMATION.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
  }
}
