/*
 * Opens the camera on each resume and releases it on each pause, showing its preview on the
 * surface once both exist. Frames come one at a time through one-shot preview callbacks. A frame
 * with no code arms the callback again, and the first decoded code ends the screen.
 */
package com.branoro.ai.appliances.activitys;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.base.ActivityMBase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a code with the camera and returns its text as the result extra "result". Callers start
 * it for result once the camera permission is granted.
 */
public class ActivityCapture extends ActivityMBase implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader is reused for every frame and is reset after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open can throw if the camera is busy or unavailable, and it returns null on
            // devices without a back camera; both cases end the screen with a message.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            showStringMsg(R.string.no_scan_result);
            finish();
            return;
        }
        // The surface may not exist yet, in which case surfaceCreated attaches the preview later.
        showPreview();
        mCamera.startPreview();
        // Only one frame is delivered per arming, so onPreviewFrame has to re-arm it to keep
        // scanning.
        mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing so that no frame arrives for a
            // released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void showPreview() {
        // Called from both onResume and surfaceCreated, and it acts only once both the camera and
        // the holder are present, whichever comes first.
        if (mCamera != null && mHolder != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame buffer is read as luminance over the full preview size, so no crop is applied.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The final false means the image is not mirrored horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // Any code format the reader supports is accepted; the first one found is returned as
            // the "result" extra.
            String text = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: look at the next one.
            camera.setOneShotPreviewCallback(this);
        } finally {
            // Runs on success and failure alike, so state from one frame never carries into the
            // next.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a camera opened later in onResume can still attach to this surface.
        mHolder = holder;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that showPreview does not attach a camera to a surface that is gone.
        mHolder = null;
    }
}
