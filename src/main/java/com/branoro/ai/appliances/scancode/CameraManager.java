/*
 * Keeps one application-wide Camera for the scan screens, and init must run before get returns it.
 * openDriver opens the camera and attaches the preview surface, while startPreview and stopPreview
 * track whether the preview runs. requestPreviewFrame asks for one frame at a time and sends it to
 * a Handler, and buildLuminanceSource wraps such a frame for ZXing decoding. The preview methods
 * do nothing until openDriver has opened a camera.
 */
package com.branoro.ai.appliances.scancode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The one camera of the scan screens: opens it on a preview surface and hands preview frames to a
 * decode handler.
 */
public final class CameraManager {
    /**
     * Null until init; get returns null before that.
     */
    private static CameraManager sCameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (sCameraManager == null) {
            // The application context is kept, so the singleton does not hold on to an activity;
            // later init calls are ignored.
            sCameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() returns null on a device without a back-facing camera, and this turns
            // that into an IOException.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        // Runs on every call even when the camera is already open, so a new surface replaces the
        // old one.
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first resets the previewing flag and clears any pending frame callback
            // before release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a requested frame from being delivered
            // after the preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what, with the frame as obj. */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // The callback fires once, so the decoder has to call this again for each following
            // frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(what, data).sendToTarget();
                }
            });
        }
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        // Needs an open camera; with camera null this throws. The crop is the whole frame, so a
        // 640x480 preview gives a 640x480 luminance source, not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
    }
}
