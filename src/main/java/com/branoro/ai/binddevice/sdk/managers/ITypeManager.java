/*
 * Declares a lookup from a device type byte to its name, plus IRelease and IReset.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

public interface ITypeManager extends IRelease, IReset {

    String getTypeName(byte deviceType);
}
