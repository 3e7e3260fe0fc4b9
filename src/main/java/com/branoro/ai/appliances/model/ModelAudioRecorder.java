/*
 * Records, stops and deletes audio files in response to notices 70080 (start), 70081 (stop) and
 * 70082 (delete). doDisposeNotice checks each request, answers a rejected one at once with a
 * feedback notice, hands an accepted one to the shared runner, and returns 0 for any of the three
 * with status 2. asyncDisposeNotice then uses the recorder and posts the result. The start
 * feedback carries the file name without its directory and suffix. Stop and delete requests must
 * send that same name back, and getAudioPath(String) turns it into a full path again.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.INoticeAsyncDisposer;
import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.MideaApplication;

import java.io.File;
import java.io.IOException;

public class ModelAudioRecorder extends ModelFileBase implements INoticeAsyncDisposer {
    private final static String TAG = "ModelAudioRecorder";

    private String mFilePath = null;
    private AudioRecorder mRecorder = null;


    public ModelAudioRecorder() {
        addNoticeMatcher(new NoticeMatcher(70080, 2));
        addNoticeMatcher(new NoticeMatcher(70081, 2));
        addNoticeMatcher(new NoticeMatcher(70082, 2));

    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret = 2;
        int noticeID = notice.mId;

        switch (noticeID) {
            case 70080:
                if (2 == notice.mStatus ) {
                    // mFilePath is non-null only while a recording runs: startRecording clears it
                    // on failure and stopRecording on success.
                    if (null == mFilePath) {
                        postNotice(notice, this);
                    } else {
                        // a recording is already running
                        postNotice(new Notice(notice)
                                .reverseModule()
                                .feedbackStatus()
                                .setResult(53));
                    }
                    ret = 0;
                }

                break;
            case 70081:
                if (2 == notice.mStatus ) {
                    int status = 0;

                    if (2 == notice.mType && null != notice.mData) {
                        // A stop must name the file now recording, for example "7-1700" against
                        // ".../Audio/7-1700.amr"; any other name, or no recording, gives result 3.
                        if (null != mFilePath
                                && mFilePath.contains((String)notice.mData)) {
                            postNotice(notice, this);
                        } else {
                            HelperLog.log(TAG, "asyncDisposeNotice",
                                    3,
                                    "file mismatch:" + mFilePath + "!=" + notice.mData);
                            status = 3;
                        }

                    } else {
                        status = 3;
                    }

                    // Feedback is posted here only for a rejected stop; an accepted one gets its
                    // feedback from asyncDisposeNotice.
                    if (status != 0) {
                        postNotice(new Notice(notice)
                                .reverseModule()
                                .feedbackStatus()
                                .setResult(status));
                    }
                    ret = 0;
                }

                break;
            case 70082:
                if (2 == notice.mStatus ) {
                    // A delete needs type 2 with a name as data and does not require a recording
                    // to exist.
                    if (2 != notice.mType || null == notice.mData) {
                        postNotice(new Notice(notice)
                                .reverseModule()
                                .feedbackStatus()
                                .setResult(3));
                    } else {
                        postNotice(notice, this);
                    }
                    ret = 0;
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
            case 70080:
                if (2 == notice.mStatus ) {
                    int result = startRecording();
                    postNotice(new Notice(notice)
                            .reverseModule()
                            .feedbackStatus()
                            .setResult(result)
                            .setType((short) 2)
                            .setData(null == mFilePath ? null
                                    : mFilePath.replace(Audio.AUDIO_DIR, "").replace(Audio.getAudioSuffix(), "")));
                    ret = 0;
                }

                break;
            case 70081:
                if (2 == notice.mStatus ) {
                    int result = stopRecording();
                    postNotice(new Notice(notice)
                            .reverseModule()
                            .feedbackStatus()
                            .setResult(result));
                    // Runs whatever the stop result was; after a successful stop, stopRecording
                    // has already called it once.
                    popSelfDisposer();
                    ret = 0;
                }

                break;
            case 70082:
                if (2 == notice.mStatus ) {
                    int result;
                    // Checked again here, so a notice that reaches this point without type 2 and
                    // data gets result 3 rather than a cast of null.
                    if (2 == notice.mType && null != notice.mData) {
                        result = deleteRecording((String) notice.mData);
                    } else {
                        result = 3;
                    }

                    postNotice(new Notice(notice)
                            .reverseModule()
                            .feedbackStatus()
                            .setResult(result));

                    popSelfDisposer();
                    ret = 0;
                }

                break;
            default:
                ret = super.doDisposeNotice(notice);
                break;
        }

        return ret;
    }

    private int startRecording() {
        int ret = 0;

        try {
            // A new recorder is made for each recording, and the file name comes from the account
            // ID and the current time.
            mRecorder = new AudioRecorder();
            mFilePath = Audio.getAudioPath(MideaApplication.getAcountID());
            mRecorder.init(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            ret = 52;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ret = 52;
        }

        // On failure both fields are cleared, so the next start request is not refused as already
        // running.
        if (0 != ret) {
            if (null != mRecorder) {
                mRecorder.release();
                mRecorder = null;
            }
            mFilePath = null;
        }

        return  ret;
    }

    private int stopRecording() {
        // Returns 1 when no recorder exists, 0 after stopping and releasing it, and 52 if stop
        // throws, which leaves both fields set.
        int ret = 1;

        try {
            if (null != mRecorder) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                mFilePath = null;
                ret = 0;
                popSelfDisposer();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ret = 52;
        }

        return ret;
    }

    private int deleteRecording(String audioName) {
        File file = new File(Audio.getAudioPath(audioName));
        // Result 0 if the file was removed, 1 otherwise, including when no file has that name.
        boolean deleted = file.delete();

        return (deleted)? 0:1;
    }
}
