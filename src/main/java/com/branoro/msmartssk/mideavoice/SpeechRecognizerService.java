/*
 * Abstract base for a speech recognizer. Subclasses create it from a Context, take parameters and
 * a listener, start, stop or cancel recognition, and destroy it. The base itself only stores a
 * partner name and a protected value that subclasses can read.
 */
package com.branoro.msmartssk.mideavoice;

import android.content.Context;

import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;

import java.util.List;
import java.util.Map;

public abstract class SpeechRecognizerService {
    protected int mVadEos = 800;
    private String mPartner = "xunfei";

    public void setPartner(String partner) {
        mPartner = partner;
    }

    public abstract void createRecognizer(Context context);

    public abstract void setSpeechParams(Map<String, String> map);

    public abstract void setSpeechRecognizerListener(MsmartRecognizerListener listener);

    public abstract void startSpeechRecognizer(List<Map<String, Object>> list);

    public abstract void stopSpeechRecognizer();

    public abstract void cancelSpeechRecognizer();

    public abstract void destroy();
}
