/*
 * Abstract base for a text-to-speech engine. Subclasses create it from a Context, speak text,
 * report and control playback through pause, resume and stop, and release it in destroy.
 */
package com.branoro.msmartssk.mideavoice;

import android.content.Context;

import com.branoro.msmartssk.common.listener.MsmartSynthesisListener;

public abstract class SpeechSynthesisService {

    public abstract void createSynthesizer(Context context);

    public abstract void startSpeaking(String text);

    public abstract void setSynthesisListener(MsmartSynthesisListener listener);

    public abstract boolean isSpeaking();

    public abstract void pauseSpeaking();

    public abstract void resumeSpeaking();

    public abstract void stopSpeaking();

    public abstract void destroy();
}
