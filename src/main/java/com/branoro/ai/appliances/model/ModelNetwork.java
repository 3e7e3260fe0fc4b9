/*
 * Handles the connectivity notices 73010, 73011 and 73012 through a NoticeListener. The
 * constructor registers a matcher for each of them and gives the listener one inform entry, one
 * listen entry and one ignore entry. doDisposeNotice passes each of these notices to the listener
 * and then pops the queued notices. matchNotice adds a rule of its own for 73011 and leaves all
 * other matching to the superclass.
 */
package com.branoro.ai.appliances.model;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeListener;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.utility.HelperLog;

public class ModelNetwork extends ModelBase {
    private final static String TAG = "ModelNetwork";

    NoticeListener mNoticeListener;

    public ModelNetwork() {
        addNoticeMatcher(73010, 2);
        addNoticeMatcher(73011, 1000000002);
        addNoticeMatcher(73012, 2);

        //set connectivity listener
        mNoticeListener = new NoticeListener(this);

        // The listener is built from this model and then receives one entry of each kind: inform
        // for 73010 (with short 23 and no data), listen for 73011 and ignore for 73012.
        mNoticeListener.inform(new Notice(0,
                        0,
                        73010,
                        0L,
                        (short) 23,
                        null)
        );

        mNoticeListener.listen(new Notice(0,
                        0,
                        73011,
                        1000000002,
                        0L)
        );

        mNoticeListener.ignore(new Notice(0,
                        0,
                        73012,
                        2,
                        0L)
        );

    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        int ret;
        int noticeID = notice.mId;

        switch (noticeID) {
            case 73010:
            case 73011:
            case 73012:
                HelperLog.log(TAG, "doDisposeNotice", "CONNECTIVITY notice :" + notice);
                ret = mNoticeListener.disposeNotice(notice);
                // Pops the notices that match a default NoticeMatcher; if none come back, ret
                // becomes 9 no matter what the listener returned.
                Notice[] noticesListen = popNotices(new NoticeMatcher());

                if (null == noticesListen) {
                    ret = 9;
                }

                break;
            default:
                ret = super.doDisposeNotice(notice);
                break;
        }

        return ret;
    }

    @Override
    protected boolean matchNotice(Notice notice, Object object) {
        boolean matched = false;

        // For a 73011 notice, any Notice object with id 73010 matches; otherwise a matcher built
        // from that object's timestamp decides.
        if (73011 == notice.mId) {
            if (object instanceof Notice) {
                if (73010
                        == ((Notice) object).mId) {
                    matched = true;
                } else {
                    NoticeMatcher matcher =
                            new NoticeMatcher(((Notice) object).mTimestamp);
                    matched = matcher.match(notice);
                }
            }
        }

        // When the rule above finds no match, the superclass still gets to decide.
        return (matched)? true:super.matchNotice(notice, object);
    }

}
