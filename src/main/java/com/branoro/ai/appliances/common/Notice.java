/*
 * Carries one message between modules: source and target module numbers, a command id, a status
 * whose parity marks request or response, a result code, a timestamp that pairs a request with its
 * replies, a timeout, a type tag and a payload. Setters return the same instance so calls chain,
 * and NoticeExchanger builds the expected reply from a copy of a request through reverseModule and
 * feedbackStatus. equals compares most fields exactly, while match lets zero fields act as
 * wildcards.
 */
package com.branoro.ai.appliances.common;

import com.branoro.ai.appliances.utility.HelperLog;

import java.io.Serializable;
import java.util.Random;

/**
 * 通用通知/消息，用于模块间和模块内交互，采用命令和数据分开传递的方式；
 */

public class Notice implements INotice, IResult, Serializable {

    private static final long serialVersionUID = -2652020865434410600L;

    public static final String NAME = "Notice";

    /**
     * Exclusive bound of the random stamp prefix, which therefore runs from 0 to 9998; it is also
     * the seed of sRandom.
     */
    public static final int RANDOM_MAX = 9999;

    private static Random sRandom = new Random(RANDOM_MAX);

    public int mSource;

    public int mTarget;

    public int mId;

    /**
     * Zero or negative is neither kind: isRequests and isResponses both return false, and match
     * treats zero as any status.
     */
    public int mStatus; // positive even = request, positive odd = response

    public int mResult;

    public long mTimestamp;


    public long mTimeout;

    public short mType;

    public Object mData;

    public Notice(){
	}
    
    public Notice(long timestamp){
        mTimestamp = timestamp;
    }

    public Notice(int id, long timestamp){
        mId = id;
        mTimestamp = timestamp;
    }

    public Notice(int id, int status, long timestamp) {
        mId = id;
        mStatus = status;
        mTimestamp = timestamp;
    }

    /**
     * A null source leaves every field at its default; otherwise the payload reference is shared
     * with the original, not duplicated.
     */
    public Notice(Notice notice) {
        if(null != notice){
            mSource = notice.mSource;
            mTarget = notice.mTarget;
            mId = notice.mId;
            mStatus = notice.mStatus;
            mResult = notice.mResult;
            mTimestamp = notice.mTimestamp;
            mTimeout = notice.mTimeout;
            mType = notice.mType;
            mData = notice.mData;
        }
    }

    /**
     * The overloads below delegate here. Without a status they use 2, so they build requests.
     * Without a result they use -1, so isOk stays false until a result is set.
     */
    public Notice(int source, int target, int id, int status, int result, long timestamp, short type, Object data){
        mSource = source;
        mTarget = target;
        mId = id;
        mStatus = status;
        mTimestamp = timestamp;
        mResult = result;
        mType = type;
        mData = data;
    }
    
    public Notice(int source, int target, int id){
        this(source, target, id, 2, -1, randomStamp(), (short) 0, null);
    }

    public Notice(int source, int target, int id, long timestamp){
        this(source, target, id, 2, -1, timestamp, (short) 0, null);
    }

    public Notice(int source, int target, int id, short type, Object data){
        this(source, target, id, 2, -1, randomStamp(), type, data);
    }

    public Notice(int source, int target, int id, long timestamp, short type, Object data){
        this(source, target, id, 2, -1, timestamp, type, data);
    }
    
    public Notice(int source, int target, int id, int status, short type, Object data){
        this(source, target, id, status, -1, randomStamp(), type, data);
    }

    public Notice(int source, int target, int id, int status, long timestamp, short type, Object data){
        this(source, target, id, status, -1, timestamp, type, data);
    }

    public Notice(int source, int target, int id, int status){
        this(source, target, id, status, -1, randomStamp(), (short) 0, null);
    }

    public Notice(int source, int target, int id, int status, long timestamp){
        this(source, target, id, status, -1, timestamp, (short) 0, null);
    }

    public Notice(int source, int target, int id, int status, int result, short type, Object data){
        this(source, target, id, status, result, randomStamp(), type, data);
    }

    /**
     * The full field dump is built only when HelperLog.SAVE_TO_FILE is true; otherwise just NAME
     * is returned.
     */
    public String toString() {
        return HelperLog.SAVE_TO_FILE ? new StringBuffer().append("Notice<").append("mSource:").append(mSource)
                .append(",mTarget:").append(mTarget).append(",mId:").append(mId).append(",mStatus:").append(mStatus)
                .append(",mResult:").append(mResult).append(",mTimestamp:").append(mTimestamp)
                .append(",mTimeout:").append(mTimeout).append(",mType:").append(mType).append(",mData:").append(mData)
                .append(super.toString()).append(">").toString() : NAME;
    }

    /**
     * mResult and mTimeout are ignored, so a copy that differs only in them still counts as equal;
     * a null payload equals only another null.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Notice) {
            Notice n = (Notice) obj;
            if (n.mSource == mSource && n.mTarget == mTarget
                    && n.mId == mId && n.mStatus == mStatus
                    && n.mTimestamp == mTimestamp && n.mType == mType
                    && ((n.mData == null && mData == null)
                    || (n.mData != null && mData != null && n.mData.equals(mData)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Source, target, type, result and payload are ignored, so a notice with id 7, status 0 and
     * timestamp 0 matches any notice with id 7.
     */
    public boolean match(Object obj) {
        if (obj instanceof Notice) {
            Notice n = (Notice) obj;
            // a zero id, status or timestamp on either side acts as a wildcard
            if ((n.mId == mId || n.mId == 0 || mId == 0)
                    && (n.mStatus == mStatus || n.mStatus == 0 || mStatus == 0)
                    && (n.mTimestamp == mTimestamp || n.mTimestamp == 0L || mTimestamp == 0L)) {
                return true;
            }
        }
        return false;
    }

    public Notice setSource(int src){
        mSource = src;
        return this;
    }

    public Notice setTarget(int dst){
        mTarget = dst;
        return this;
    }

    public  Notice setId(int Id) {
        mId = Id;
        return this;
    }

    public Notice setStatus(int status) {
        mStatus = status;
        return this;
    }

    public Notice reverseModule(){
        int tmp = mSource;
        mSource = mTarget;
        mTarget = tmp;
        return this;
    }

    /**
     * An even request status becomes the next odd value, so 2 becomes 3; all other statuses are
     * left as they are.
     */
    public Notice feedbackStatus(){
        if(isRequests()){
            mStatus++;
        }
        return this;
    }

    /**
     * The mask's lowest bit is clear, so parity is kept and the notice stays a request; status 2
     * becomes 1000000002, for which isMulti returns true.
     */
    public Notice multiStatus(){
        if(isRequests()){
            mStatus |= 0x3b9aca00;
        }
        return this;
    }
    
    public Notice setResult(int rst) {
        mResult = rst;
        return this;
    }

    public Notice setTimestamp(long newStamp){
        mTimestamp = newStamp;
        return this;
    }

    public Notice newTimestamp(){
        mTimestamp = randomStamp(mTimestamp);
        return this;
    }

    public Notice setTimeout(long timout) {
        mTimeout = timout;
        return this;
    }

    public Notice setType(short type) {
        mType = type;
        return this;
    }

    public Notice setData(Object data) {
        mData = data;
        return this;
    }

    public boolean isRequests() {
        return mStatus > 0 && (mStatus & 1) == 0 ? true : false;
    }

    public boolean isResponses() {
        return mStatus > 0 && (mStatus & 1) == 1 ? true : false;
    }
    
    /**
     * The mask equals 1000000000, so this holds only when every mask bit is set in the status,
     * whatever the other bits are.
     */
    public boolean isMulti(){
        return (mStatus & 0x3b9aca00) == 1000000000;
    }

    public boolean isOk() {
        return mResult == 0;
    }
    
    /**
     * Computed in long, so hashcode 12 and stamp 345 give 12000345.
     */
    public static long hashStamp(int hashcode, int stamp){
        return hashcode * 1000000L + stamp;
    }

    public static long randomStamp(){
        return randomStamp(0);
    }
    
    /**
     * A zero offset becomes the current time in milliseconds. The result is a prefix from 0 to
     * 9998 times 10^14 plus the offset, so prefix 3 and offset 42 give 300000000000042.
     * newTimestamp passes the current stamp, so a nonzero stamp keeps its value and gains another
     * prefix on top.
     */
    public static long randomStamp(long offset){
        if(0 == offset){
            offset = System.currentTimeMillis();
        }
        return ((long)Math.abs(sRandom.nextInt()) % (RANDOM_MAX)) * 100000000000000L + offset;
    }
    
}
