/*
 * Drives a scan loop one preview frame at a time. The constructor sets the decode hints, starts
 * the preview and asks CameraManager for a frame, which comes back as a MSG_DECODE message holding
 * the frame bytes. A frame that fails to decode leads to a request for the next one. A decoded
 * frame goes to the activity's handleDecode and ends the loop until restartPreviewAndDecode is
 * called. quitSynchronously stops the preview and makes any later frames be ignored.
 */
package com.branoro.ai.appliances.utilitys;

import android.os.Handler;
import android.os.Message;

import com.branoro.ai.appliances.activitys.ActivityBindCapture;
import com.branoro.ai.appliances.scancode.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of ActivityBindCapture: starts the preview, decodes preview frames until one holds
 * a code, and hands that to the screen's handleDecode.
 */
public final class BindCaptureActivityHandler extends Handler {
    private static final int MSG_DECODE = 1;

    private final ActivityBindCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared by quitSynchronously; handleMessage drops frames while it is false.
     */
    private boolean running = true;

    public BindCaptureActivityHandler(ActivityBindCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // An empty or null format list adds no hint, leaving the reader to try every format it
        // supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != MSG_DECODE || !running) {
            return;
        }
        Result result = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource((byte[]) message.obj)));
            result = reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            result = null;
        } finally {
            // Runs after success and failure alike, so state from this frame does not carry into
            // the next.
            reader.reset();
        }
        if (result != null) {
            activity.handleDecode(result, null);
        } else {
            // A failed frame asks for one more, which keeps the loop going until a code is found
            // or quitSynchronously runs.
            CameraManager.get().requestPreviewFrame(this, MSG_DECODE);
        }
    }

    public void restartPreviewAndDecode() {
        running = true;
        CameraManager.get().requestPreviewFrame(this, MSG_DECODE);
        activity.drawViewfinder();
    }

    public void quitSynchronously() {
        // Cleared before the preview stops and queued frames are removed, so a frame already on
        // its way is dropped.
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(MSG_DECODE);
    }
}
