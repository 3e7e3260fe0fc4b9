/*
 * Holds a lookup table from AddMSCDeviceStep ordinals to fixed case numbers 1 through 9, filled
 * once in the static initializer. A switch on the step can index the array by ordinal() and branch
 * on the number instead of on the constant's position. Steps not listed keep 0.
 */
package unnamed;

import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddMSCDeviceStep;

public final class AddMSCDeviceStepSwitchMap {
  /**
   * Sized by values().length, so every constant has a slot even when it gets no case number.
   */
  public static final int[] $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep = new int[AddMSCDeviceStep.values().length];
  static {
    // Each assignment sits in its own try block. A constant that fails to resolve at run time
    // throws NoSuchFieldError only for its own slot, which stays 0, while the later entries are
    // still filled.
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.ENABLE_WIFI.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.CONNECT_ROUTER_AP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.MSC_MULTI_BROADCAST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.GET_UDP_RESPONSE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.WRITE_DEVICE_ID.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.GET_AO_INFORMATION.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.CHANNEL_IS_CREATE.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.INSERT_SQLITE.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddMSCDeviceStep[AddMSCDeviceStep.REMOVE_DEVICE_CHANNEL.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
  }
}
