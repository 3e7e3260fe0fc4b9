/*
 * Declares a boolean validity check for a QR code string, plus IRelease and IReset.
 */
package com.branoro.ai.binddevice.sdk.managers;

import com.branoro.ai.binddevice.sdk.common.IRelease;
import com.branoro.ai.binddevice.sdk.common.IReset;

public interface IQRCodeManager extends IRelease, IReset {

    boolean checkValid(String qrcode);
}
