/*
 * Builds, once at class initialization, a lookup table from each AddJDDeviceStep constant's
 * ordinal to a fixed number from 1 to 9, so that a switch over those numbers can pick a branch per
 * step. The array has one slot per enum constant. Any slot that no assignment reaches keeps the
 * int default 0, which matches none of the numbers 1 to 9.
 */
package unnamed;

import com.branoro.msmartsdk.middleware.device.family.configure.msc.AddJDDeviceStep;

// Maps AddJDDeviceStep ordinals to switch case labels.
public final class AddJDDeviceStepOrdinalMap { public static final int[] $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep = new int[AddJDDeviceStep.values().length];
  static
  {
    // Each assignment has its own try. If the enum loaded at runtime lacks a constant, the
    // NoSuchFieldError is swallowed and only that entry is skipped. For example, without
    // ENABLE_WIFI its slot stays 0 and FIND_ROUTER_AP is still set to 2.
    try { $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.ENABLE_WIFI.ordinal()] = 1; }
    catch (NoSuchFieldError localNoSuchFieldError)
    {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.FIND_ROUTER_AP.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError1) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.CONNECT_MIDEA_AP.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError2) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.GET_BASE_INFORMATION.ordinal()] = 4; } catch (NoSuchFieldError localNoSuchFieldError3) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.WRITE_DEVICE_ID.ordinal()] = 5; } catch (NoSuchFieldError localNoSuchFieldError4) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.WRITE_WIFI_CONFIGURE.ordinal()] = 6; } catch (NoSuchFieldError localNoSuchFieldError5) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.SWIFT_AP_TO_STA.ordinal()] = 7; } catch (NoSuchFieldError localNoSuchFieldError6) {
    }

    try {
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.CONNECT_ROUTER_AP.ordinal()] = 8; } catch (NoSuchFieldError localNoSuchFieldError7) {
    }

    try {
      // FIND_DEVICE_IN_ROUTER gets the highest number, 9. The numbers follow the order written
      // here, not the enum's ordinals.
      $SwitchMap$com$midea$msmartsdk$middleware$device$family$configure$msc$AddJDDeviceStep[AddJDDeviceStep.FIND_DEVICE_IN_ROUTER.ordinal()] = 9;
    } catch (NoSuchFieldError localNoSuchFieldError8)
    {
    }
  }
}
