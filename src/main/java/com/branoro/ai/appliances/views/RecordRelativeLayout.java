/*
 * Compound view that switches between a speak button and a Wave view to start and stop speech
 * recognition. Tapping the speak button calls record, which drives the hosting ActivityMain and
 * starts SpeechRecognizerManager with the activity's list map. Tapping the wave stops recognition
 * and brings the button back. Both paths cast getContext() to ActivityMain, so the view must be
 * created with that activity as its context, or a ClassCastException is thrown.
 */
package com.branoro.ai.appliances.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.activitys.ActivityMain;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.msmartssk.openapi.voice.SpeechRecognizerManager;
import com.branoro.view.Wave;

import java.util.List;
import java.util.Map;

public class RecordRelativeLayout extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "RecordRelativeLayout";
    private View mSpeak;
    private Wave mWave;

    public RecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // In the layout editor nothing is inflated, so mSpeak and mWave stay null and the public
        // methods must not be called.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.record_speak_wave, this, true);
            mSpeak = findViewById(R.id.record_speak);
            mWave = (Wave) findViewById(R.id.wave);
            mWave.setOnClickListener(this);
            mSpeak.setOnClickListener(this);
        }
    }

    public void clearUi(){
        mWave.setVisibility(View.GONE);
        mSpeak.setVisibility(View.VISIBLE);
        mWave.postWave(false);
    }

    /**
     * The activity's speaking is stopped first, then recognition starts with the activity's list
     * map, and the timeout, tip and reset follow before the UI switches to the wave.
     */
    public void record() {
        ((ActivityMain) getContext()).stopSpeeking();
        List<Map<String, Object>> listMap = ((ActivityMain)getContext()).getListMap();
        HelperLog.i(TAG,"开始录音 startRecorde---"+listMap);
        SpeechRecognizerManager.getInstance().start(listMap);
        ((ActivityMain)getContext()).startSpeekTimeout();
        ((ActivityMain)getContext()).playTip();
        ((ActivityMain)getContext()).resetSay();
        mWave.setVisibility(View.VISIBLE);
        mSpeak.setVisibility(View.GONE);
        mWave.postWave(true);
        mWave.toggleSpeakTip(true);
    }

    /**
     * Passes the given value straight to the wave view, so initView must already have inflated it.
     */
    public void setWaveValue(int value){
        mWave.setAValue(value);
    }

    public void setTip(boolean b){
        mWave.toggleSpeakTip(b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wave:
                stopRecord();
                break;
            case R.id.record_speak:
                record();
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors record: it plays the tip, resets, clears the timeout and stops the recognizer before
     * clearUi restores the speak button.
     */
    private void stopRecord(){
        ((ActivityMain)getContext()).playTip();
        ((ActivityMain)getContext()).resetSay();
        ((ActivityMain)getContext()).clearSpeekTimeout();
        SpeechRecognizerManager.getInstance().stop();
        clearUi();
    }
}
