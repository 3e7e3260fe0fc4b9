/*
 * MediaRecorder whose source, output format, encoder, channel count and sampling rate come from
 * shared preferences named "AudioRecorder". The preferences are read once, when the class loads,
 * and the built-in defaults fill any missing key. Callers create an instance, call init with the
 * output path, then call prepare and start, as ModelAudioRecorder does.
 */
package com.branoro.ai.appliances.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;

import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.File;

public class AudioRecorder extends MediaRecorder implements IAudio {

    public static final String AUDIO_SOURCE = "Audio_Source";
    public static final String AUDIO_FORMAT = "Audio_Format";
    public static final String AUDIO_ENCODER = "Audio_Encoder";
    public static final String AUDIO_CHANNEL = "Audio_Channel";
    public static final String AUDIO_RATE = "Audio_Rate";

    public static final String NAME = "AudioRecorder";

    private static final int    AUDIO_SOURCE_DEFAULT = 1;
    private static final int    AUDIO_FORMAT_DEFAULT = 3;
    private static final int    AUDIO_ENCODER_DEFAULT = 1;
    private static final int    AUDIO_CHANNEL_DEFAULT = 1;
    /**
     * Passed to setAudioSamplingRate, so 8000 samples per second when the preference is absent.
     */
    private static final int    AUDIO_RATE_DEFAULT = 8000;

    private static int sAudioSource;
    private static int sAudioEncoder;
    private static int sAudioChannel;
    private static int sAudioRate;
    private static int sAudioFormat;

    static {
        SharedPreferences sp = MideaApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sAudioSource = sp.getInt(AUDIO_SOURCE, AUDIO_SOURCE_DEFAULT);
        sAudioEncoder = sp.getInt(AUDIO_ENCODER, AUDIO_ENCODER_DEFAULT);
        sAudioChannel = sp.getInt(AUDIO_CHANNEL, AUDIO_CHANNEL_DEFAULT);
        sAudioRate = sp.getInt(AUDIO_RATE, AUDIO_RATE_DEFAULT);
        sAudioFormat = sp.getInt(AUDIO_FORMAT, AUDIO_FORMAT_DEFAULT);

        // Makes sure the recording directory exists before any recorder is given an output file
        // inside it.
        File file = new File(AUDIO_DIR);
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * MediaRecorder requires this order: the source before the output format, the format before
     * the encoder, and all of them plus the output file before prepare.
     */
    public void init (String fileFullPath) {
        setAudioSource(sAudioSource);
        setOutputFormat(sAudioFormat);
        setAudioEncoder(sAudioEncoder);
        setAudioChannels(sAudioChannel);
        setAudioSamplingRate(sAudioRate);
        setOutputFile(fileFullPath);
    }

}
