package com.branoro.ai.appliances.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/** Opens the QR code scanner for a result, asking for the camera first when it is not granted. */
public class CaptureCapability {

	public static void startActivityForResultCheckCameraPermissions(Activity activity, int requestCode, Intent intent) {
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, requestCode);
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
