/*
 * Builds the paths of audio files in AUDIO_DIR. The file suffix is read once, when the class
 * loads, from shared preferences under the name "Audio" (inherited from IAudio), with ".amr" as
 * the default. The two getAudioPath overloads give the same result for the same name: account 7 at
 * time 1000 gives AUDIO_DIR + "7-1000.amr", and so does the name "7-1000". ModelAudioRecorder
 * strips the directory and suffix to get that name back.
 */
package com.branoro.ai.appliances.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.branoro.ai.appliances.utility.MideaApplication;

public class Audio extends FileBase implements IAudio {

    public static final String AUDIO_SUFFIX = "Audio_Suffix";

    private static final String AUDIO_SUFFIX_DEFAULT = POINT + "amr";

    /**
     * Fixed for the life of the process; a preference saved later has no effect until the class
     * loads again.
     */
    private static String sAudioSuffix;

    static {
        SharedPreferences sp = MideaApplication.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sAudioSuffix = sp.getString(AUDIO_SUFFIX, AUDIO_SUFFIX_DEFAULT);
    }

    public static String getAudioSuffix() {
        return sAudioSuffix;
    }

    public static String getAudioPath(long acountID) {
        StringBuilder sb = new StringBuilder()
                .append(AUDIO_DIR)
                .append(acountID)
                .append('-')
                .append(System.currentTimeMillis())
                .append(sAudioSuffix);
        return sb.toString();
    }

    public static String getAudioPath(String audioName) {
        StringBuilder sb = new StringBuilder()
                .append(AUDIO_DIR)
                .append(audioName)
                .append(sAudioSuffix);
        return sb.toString();
    }

}
