/*
 * Plays audio files in response to notice 70090, which starts playback, and notice 70091, which
 * stops it. doDisposeNotice checks each request and hands valid ones to the shared runner with
 * postNotice(notice, this); the runner then calls asyncDisposeNotice, which does the work and
 * posts a feedback copy of the request. Each feedback is a copy with the module reversed, feedback
 * status set and a result code. mPlayer and mFilePath describe the current playback and are shared
 * by the runner side and the completion callback, which posts notice 70093 and stops the player.
 */
package com.branoro.ai.appliances.model;

import android.media.MediaPlayer;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.IOException;

public class ModelAudioPlayer extends ModelFileBase implements INoticeAsyncDisposer, MediaPlayer.OnCompletionListener {
    private final static String TAG = "ModelAudioPlayer";

    private String mFilePath = null;
    private AudioPlayer mPlayer = null;

    public ModelAudioPlayer() {
        addNoticeMatcher(new NoticeMatcher(70090, 2));
        addNoticeMatcher(new NoticeMatcher(70091, 2));
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the player this model currently owns counts; a callback from any other player is
        // ignored.
        if (null != mPlayer && mediaPlayer.equals(mPlayer)) {
            postNotice(new Notice(3, 2, 70093));
            stopPlaying();
        }
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = 2;
        int noticeID = notice.mId;

        switch (noticeID) {
            case 70090:
                if (2 == notice.mStatus ) {
                    // A start request needs type 2 with a name as data; if it has neither, ret
                    // becomes 3 and, unlike a rejected stop, no feedback notice is posted.
                    if (2 == notice.mType && null != notice.mData) {
                        ret = postNotice(notice, this);
                    } else {
                        ret = 3;
                    }
                }

                break;
            case 70091:
                if (2 == notice.mStatus ) {
                    if (2 == notice.mType && null != notice.mData) {
                        // The stop request must name the file now playing: "7-1000" matches
                        // ".../Audio/7-1000.amr". When nothing is playing mFilePath is null, so
                        // every stop is rejected with result 3.
                        if (null != mFilePath
                                && mFilePath.contains((String)notice.mData)) {
                            ret = postNotice(notice, this);
                        } else {
                            HelperLog.log(TAG, "asyncDisposeNotice",
                                    3,
                                    "file mismatch:" + mFilePath + "!=" + notice.mData);
                            ret = 3;
                            postNotice(new Notice(notice)
                                    .reverseModule()
                                    .feedbackStatus()
                                    .setResult(ret));
                        }

                    } else {
                        ret = 3;
                        postNotice(new Notice(notice)
                                .reverseModule()
                                .feedbackStatus()
                                .setResult(ret));
                    }
                }

                break;
            default:
                ret = super.doDisposeNotice(notice);
                break;
        }

        return ret;
    }

    @Override
    public int asyncDisposeNotice(Notice notice) {
        int ret = 2;
        int noticeID = notice.mId;

        switch (noticeID) {
            case 70090:
                if (2 == notice.mStatus ) {
                    // Any current playback is stopped first, so at most one player exists.
                    stopPlaying();
                    ret = startPlaying((String) notice.mData);
                    postNotice(new Notice(notice)
                            .reverseModule()
                            .feedbackStatus()
                            .setResult(ret)
                            .setType((short) 2)
                            .setData(mFilePath.replace(Audio.AUDIO_DIR, "")));
                }

                break;
            case 70091:
                if (2 == notice.mStatus ) {
                    // Saved because stopPlaying clears mFilePath; this feedback carries the full
                    // path, not the trimmed name used at start.
                    String filePath = mFilePath;
                    ret = stopPlaying();
                    postNotice(new Notice(notice)
                            .reverseModule()
                            .feedbackStatus()
                            .setResult(ret)
                            .setType((short) 2)
                            .setData(filePath));
                }

                break;
            default:
                break;
        }

        return ret;
    }

    private int startPlaying(String audioName) {
        // Returns 0 when playback started, or 52 on an IOException, after which the player is
        // released but mFilePath keeps the attempted path.
        int ret = 0;

        try {
            mFilePath = Audio.getAudioPath(audioName);
            mPlayer = new AudioPlayer();
            mPlayer.setDataSource(mFilePath);
            mPlayer.setOnCompletionListener(this);

            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            ret = 52;
            if (null != mPlayer) {
                mPlayer.release();
                mPlayer = null;
            }
        }

        return ret;
    }

    private int stopPlaying() {
        // Returns 1 when no player exists, 0 after stopping it, and 52 if stop throws, in which
        // case mPlayer and mFilePath stay set.
        int ret = 1;

        try {
            if (null != mPlayer) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
                mFilePath = null;
                ret = 0;
                // Runs only when a player was actually stopped.
                popSelfDisposer();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ret = 52;
        }

        return ret;
    }

}
