// Stand-in for the iFlytek MSC speech synthesizer (not served by any registry; no audio here). A
// session "speaks" its text on the main looper: begin, progress, then completion. Each spoken text
// is kept in SPOKEN, as a loudspeaker would make it heard.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    public static final List<String> SPOKEN = new ArrayList<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SynthesizerListener listener;
    private boolean speaking;
    private boolean paused;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener l) {
        stopSpeaking();
        listener = l;
        speaking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                SPOKEN.add(text);
                if (l != null) {
                    l.onSpeakBegin();
                    l.onBufferProgress(100, 0, text.length(), null);
                }
                finishWhenResumed();
            }
        });
        return 0;
    }

    private void finishWhenResumed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                speaking = false;
                SynthesizerListener l = listener;
                listener = null;
                if (l != null) {
                    // Playback progress jumps straight to 100 in a single callback with zero text
                    // positions, while the iFlytek synthesizer reports it step by step as the
                    // audio plays.
                    l.onSpeakProgress(100, 0, 0);
                    l.onCompleted(null);
                }
            }
        });
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            if (listener != null) {
                listener.onSpeakPaused();
            }
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            if (listener != null) {
                listener.onSpeakResumed();
            }
            finishWhenResumed();
        }
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
        speaking = false;
        paused = false;
        listener = null;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
