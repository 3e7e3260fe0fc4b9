/*
 * Immutable pattern of id, status and timestamp used to find notices, where a zero field matches
 * anything. The low bit of status marks a request (even) or a response (odd), and feedbackStatus
 * turns a request pattern into the one that matches its response.
 */
package com.branoro.ai.appliances.common;

/**
 * Notice matcher
 * for notice match
 */

public class NoticeMatcher implements INotice {
    /** notice status */
    public final int mStatus;
    /** cache notice id */
    public final int mId;
    /** notice generate time stamp */
    public final long mTimestamp;

    /** hashcode */
    private int hashCode;

    /**
     * An all-zero matcher matches any object, since every field is a wildcard.
     */
    public NoticeMatcher() {
        this(0, 0, 0);
    }

    public NoticeMatcher(NoticeMatcher matcher) {
        mId = matcher.mId;
        mStatus = matcher.mStatus;
        mTimestamp = matcher.mTimestamp;
    }

    public NoticeMatcher(int id, int status) {
        this(id, status, 0);
    }

    public NoticeMatcher(int id, int status, long timestamp) {
        mId = id;
        mStatus = status;
        mTimestamp = timestamp;
    }

    public NoticeMatcher(long timestamp) {
        this(0, 0, timestamp);
    }

    public NoticeMatcher(Notice notice) {
        mId = notice.mId;
        mStatus = notice.mStatus;
        mTimestamp = notice.mTimestamp;
    }

    @Override
    public String toString() {
        StringBuffer formatter = new StringBuffer();
        formatter.append("NoticeMatcher").append("<");
        formatter.append("mId:").append(mId);
        formatter.append(",mStatus:").append(mStatus);
        formatter.append(",mTimestamp:").append(mTimestamp);
        return formatter.append(super.toString()).append(">").toString();
    }

    /**
     * 判断元素是否匹配
     * @param object 元素
     * @return true, 匹配; false, 不是匹配元素
     */
    public boolean match(Object object) {
        int id = 0;
        int status = 0;
        long timestamp = 0;

        // other objects are compared as id 0, status 0, timestamp 0
        if (object instanceof Notice) {
            Notice notice = (Notice) object;
            id = notice.mId;
            status = notice.mStatus;
            timestamp = notice.mTimestamp;
        } else if (object instanceof NoticeMatcher){
            NoticeMatcher same = (NoticeMatcher) object;
            id = same.mId;
            status = same.mStatus;
            timestamp = same.mTimestamp;
        }

        // E.g. a matcher (7, 0, 0) matches every notice with id 7 whatever its status and
        // timestamp, while (7, 4, 0) also needs status 4.
        return (mId == 0 || mId == id) && /* id = 0 always true */
                (mStatus == 0 || mStatus == status) && /* status = 0 always true */
                (mTimestamp == 0 || mTimestamp == timestamp); /* ts = 0 always true */
    }

    /**
     * 获取反馈状态
     * @return 反馈状态
     */
    public NoticeMatcher feedbackStatus() {
        // A request status becomes the next odd value, e.g. 4 becomes 5; a response matcher is
        // returned unchanged.
        return isRequests() ? new NoticeMatcher(mId, mStatus + 1, mTimestamp) : this;
    }

    /**
     * 是否请求
     * @return true, 请求; false, 响应
     */
    public boolean isRequests() {
        return (mStatus & 1) == 0;
    }

    /**
     * 是否响应
     * @return true, 响应; false, 请求
     */
    public boolean isResponses() {
        return (mStatus & 1) == 1;
    }

    public boolean isMulti() {
        // True only when every bit of 1000000000 is also set in mStatus.
        return (mStatus & (1000000000)) == 1000000000;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NoticeMatcher that = (NoticeMatcher) o;

        if (mId != that.mId)
            return false;

        if (mStatus != that.mStatus)
            return false;
        if (mTimestamp != that.mTimestamp)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computed once and cached; the fields are final so the value stays valid, though a hash
        // that works out to 0 is recomputed on each call.
        if (hashCode == 0) {
            int result = mId;
            // The shift applies to the sum of id and status; e.g. id 1 and status 2 give 3 << 18 =
            // 786432 before the timestamp is folded in.
            result = result + mStatus << 18;
            result = result + (int) (mTimestamp ^ (mTimestamp >>> 32));
            this.hashCode = result;
        }

        return hashCode;
    }
}
