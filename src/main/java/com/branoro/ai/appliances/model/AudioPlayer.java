/*
 * MediaPlayer subclass whose only addition is a NAME constant.
 */
package com.branoro.ai.appliances.model;

import android.media.MediaPlayer;

public class AudioPlayer extends MediaPlayer implements IAudio {
    public static final String NAME = "AudioPlayer";
}
