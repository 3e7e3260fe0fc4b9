/*
 * Forwards HTTP work carried by notices to HttpProxy objects and pairs each answer with the notice
 * that started it. For a notice in the handled id set with status 2, doDisposeNotice takes the
 * DataHttp from mData, sends it through a proxy keyed by the DataHttp hash code, and caches the
 * notice. The proxy calls back onResponse, which frees the proxy, pops the cached notice and posts
 * a reversed feedback copy with result 0. A status-3 notice with the same id logs a timeout, pops
 * the cached notice by id and timestamp, frees its proxy and posts feedback. Separately, onEnable
 * schedules a 74200 notice, and each status-2 74200 refreshes the session through InnerProxy and
 * schedules the next one.
 */
package com.branoro.ai.appliances.remotes;

import android.util.SparseArray;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpPlugin;
import com.branoro.ai.appliances.remote.HttpProxy;
import com.branoro.ai.appliances.remote.IResponse;
import com.branoro.ai.appliances.remote.RemoteHttpRequest;
import com.branoro.ai.appliances.utility.HelperLog;

public class RemoteHttpAppliances extends RemoteHttpRequest implements IResponse {
	private static final String TAG = "RemoteHttpAppliances";

//  session 过期时限
    private static final long SESSION_TIMEOUT_MS = 10 * 60 * 1000;// 10分钟

    /**
     * Holds one HttpProxy per DataHttp hash code. getOrCreateProxy adds the entry, and
     * releaseProxy removes it after a response, a failed send or a timeout.
     */
    SparseArray<HttpProxy> proxies = new SparseArray<>();

    public RemoteHttpAppliances() {
        // Each id is registered with value 2, the same status that doDisposeNotice treats as a new
        // outgoing request.
        registerNotice(73132, 2);
        registerNotice(73115, 2);
        registerNotice(73113, 2);
        registerNotice(73302, 2);
        registerNotice(73013, 2);
        registerNotice(73502, 2);
        registerNotice(73307, 2);
        registerNotice(73310, 2);
        registerNotice(73300, 2);
        registerNotice(73301, 2);
        registerNotice(73204, 2);
        registerNotice(73202, 2);
        registerNotice(73205, 2);
        registerNotice(73118, 2);
        registerNotice(73119, 2);
        registerNotice(73117, 2);
        registerNotice(73200, 2);
        registerNotice(73201, 2);
        registerNotice(73803, 2);
        registerNotice(73209, 2);
        registerNotice(73305, 2);
        registerNotice(73210, 2);
        registerNotice(73804, 2);
        registerNotice(73900, 2);
        registerNotice(73901, 2);
        registerNotice(73909, 2);
        registerNotice(73908, 2);
        registerNotice(73211, 2);
        registerNotice(73120, 2);
        registerNotice(73311, 2);
        registerNotice(73315, 2);
        registerNotice(73800, 2);
        registerNotice(73506, 2);
        registerNotice(73507, 2);
        registerNotice(73508, 2);
        registerNotice(73314, 2);
        registerNotice(73503, 2);
        registerNotice(73805, 2);
        registerNotice(73511, 2);
        registerNotice(73515, 2);
        registerNotice(73516, 2);
        registerNotice(73213, 2);
        registerNotice(73214, 2);
        registerNotice(74200, 2);
        registerNotice(73215, 2);
        registerNotice(73217, 2);
        registerNotice(73216, 2);
        registerNotice(73317, 2);
        registerNotice(73512, 2);
        registerNotice(73134, 2);
        registerNotice(73321, 2);
        registerNotice(75300, 2);
        registerNotice(73952, 2);
        registerNotice(73135, 2);
        registerNotice(73136, 2);
        registerNotice(73137, 2);
        registerNotice(73138, 2);
        registerNotice(73139, 2);
        registerNotice(73140, 2);
    }

    @Override
    public int onResponse(DataHttp dataHttp) {
        // The result is 3 when dataHttp is null, 2 when no cached notice pairs with it, and 0
        // otherwise, even when checkResponse rejects the reply.
        int ret = 3;

        if (dataHttp == null) {
            HelperLog.log(TAG, "onResponse", ret, dataHttp);
        } else {
            // Freeing the proxy first clears its responder. A later callback from that proxy then
            // no longer reaches this object, whether or not a cached notice is found.
            releaseProxy(dataHttp);

            // Looks up the cached outgoing notice that pairs with this DataHttp. That notice was
            // cached in doDisposeNotice after a send result of 0 or 4.
            Notice noticeCache = popNotice(dataHttp);
            if (noticeCache == null) {
                HelperLog.log(TAG, "onResponse", ret = 2, "popNotice null, dataHttp:", dataHttp);
            } else {
                ret = 0;
                HelperLog.log(TAG, "onResponse", ret, " popNotice ok noticeCache:", noticeCache);
                // The reply is a copy of the cached request with its module reversed, its status
                // turned to feedback and result 0.
                Notice noticeRes = new Notice(noticeCache).reverseModule().feedbackStatus().setResult(ret);
                // When checkResponse refuses the reply, nothing is posted and only a log line with
                // code 1 is written.
                if (checkResponse(noticeRes, true)) {
                    HelperLog.log(TAG, "onResponse", ret, "return noticeRes:", noticeRes);
                    postNotice(noticeRes);
                } else {
                    HelperLog.log(TAG, "onResponse", 1, "mismatch notice:", noticeCache);
                }
            }
        }
        return ret;
    }

    @Override
    protected void onEnable() {
        scheduleNotice(new Notice(4, 4, 74200), 0, SESSION_TIMEOUT_MS); // UPDATE_SESSION 在onEnable()中
        HelperLog.info(TAG, "onEnable", " UPDATE_SESSION this:" + this.hashCode());
    }

    @Override
    protected int doDisposeNotice(Notice notice) {
        // Stays 2 for a listed id whose status is neither 2 nor 3, and for 74200 it is overwritten
        // to 0.
        int ret = 2;

        switch (notice.mId) {
            case 73013:
            case 73113:
            case 73115:
            case 73117:
            case 73118:
            case 73119:
            case 73120:
            case 73132:
            case 73134:
            case 73135:
            case 73136:
            case 73137:
            case 73138:
            case 73139:
            case 73140:
            case 73200:
            case 73201:
            case 73202:
            case 73203:
            case 73204:
            case 73205:
            case 73209:
            case 73210:
            case 73211:
            case 73213:
            case 73214:
            case 73215:
            case 73216:
            case 73217:
            case 73300:
            case 73301:
            case 73302:
            case 73305:
            case 73307:
            case 73310:
            case 73311:
            case 73314:
            case 73315:
            case 73317:
            case 73321:
            case 73502:
            case 73503:
            case 73506:
            case 73507:
            case 73508:
            case 73511:
            case 73512:
            case 73515:
            case 73516:
            case 73800:
            case 73803:
            case 73804:
            case 73805:
            case 73900:
            case 73901:
            case 73908:
            case 73909:
            case 73952:
            case 75300:
                if (notice.mStatus == 2) {
                    HelperLog.log(TAG, "doDisposeNotice", " HTTP_IO notice:", notice);

                    DataHttp dataHttp = null;
                    // Type 36 carries the DataHttp directly, and type 37 wraps it in a
                    // DataHttpPlugin. Any other type, or null data, leaves dataHttp null so the
                    // send is skipped.
                    if (notice.mType == 36 && notice.mData != null) {
                        dataHttp = (DataHttp) notice.mData;
                    } else if (notice.mType == 37 && notice.mData != null) {
                        dataHttp = ((DataHttpPlugin) notice.mData).mDataHttp;
                    }

                    // With no DataHttp the result is 3 and no proxy is created. Otherwise the
                    // proxy's request result decides whether the notice is cached or answered at
                    // once.
                    ret = dataHttp != null ? getOrCreateProxy(dataHttp).request(dataHttp) : 3;

                    // On success, or 4 (sent after the session login), the request waits in the
                    // cache for onResponse or the 15 * 1000 = 15000 ms pairing. On any other
                    // result the sender gets that result back at once.
                    if (ret == 0 || ret == 4) {
                        cacheNotice(notice);
                        HelperLog.log(TAG, "doDisposeNotice", " cacheNotice noticeCache:", notice);
                        prePairNotice(notice, 15 * 1000);
                        HelperLog.log(TAG, "doDisposeNotice", "prePairNotice notice:", notice);
                    } else {
                        // When dataHttp is null, releaseProxy just returns 3 and touches no map
                        // entry.
                        releaseProxy(dataHttp);
                        postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(ret));
                    }

                    // The outcome has already been delivered, either by caching or by the posted
                    // feedback, so the dispose step itself reports success.
                    ret = 0;
                } else if (notice.mStatus == 3) {
                    if(notice.mId == 73302) {
                        HelperLog.info("HomeList","Remote 超时");
                    }
                    HelperLog.info(TAG, "!!!!!!!!!!!!!!!!!!!!!!! TIME OUT !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", notice);
                    HelperLog.info(TAG, "doDisposeNotice HTTP_IO_RESPONSE:", notice);
                    // A key notice built from only the id and timestamp finds the cached request
                    // that this timeout belongs to.
                    Notice noticeCache = popNotice(new Notice(notice.mId, notice.mTimestamp));
                    if (noticeCache == null) {
                        HelperLog.log(TAG, "doDisposeNotice", notice.mResult, " HTTP_IO RESPONSE popNotice ng noticeCache:", notice);
                    } else {
                        HelperLog.log(TAG, "doDisposeNotice", notice.mResult, " HTTP_IO RESPONSE popNotice ok noticeCache:", noticeCache);
                    }
                    // Uses the same type 36 and type 37 unwrapping as the send path, so the proxy
                    // created for the request is the one removed.
                    if (noticeCache != null && noticeCache.mType == 36 && noticeCache.mData != null) {
                        releaseProxy((DataHttp) noticeCache.mData);
                    } else if (noticeCache != null && noticeCache.mType == 37 && noticeCache.mData != null) {
                        releaseProxy(((DataHttpPlugin) noticeCache.mData).mDataHttp);
                    }
                    if (noticeCache != null) {
                        // The check uses a copy with only the status turned to feedback. The
                        // posted copy also has its module reversed and keeps the cached result,
                        // since setResult is not called.
                        Notice noticeRes = new Notice(noticeCache).feedbackStatus();
                        if (checkResponse(noticeRes, true)) {
                            HelperLog.info(TAG, "!!!!!!!!!!!!!!!!!!!!!!! TIME OUT RETURN !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", notice);
                            HelperLog.info(TAG, new Notice(noticeCache).reverseModule().feedbackStatus() + "");
                            postNotice(new Notice(noticeCache).reverseModule().feedbackStatus());
                        }
                    }
                    HelperLog.log(TAG, "doDisposeNotice", "HTTP_IO timeout notice:", notice);

                    ret = 0;
                }
                break;

            case 74200:
                if (notice.mStatus == 2) {
                    // Each status-2 74200 refreshes the session and schedules the next 74200. This
                    // keeps the chain started in onEnable going, while any other status is only
                    // logged.
                    InnerProxy.update(null);
                    scheduleNotice(new Notice(4, 4, 74200), 0, SESSION_TIMEOUT_MS);
                    HelperLog.log(TAG, "doDisposeNotice", "UPDATE_SESSION req notice:", notice);
                } else {
                    HelperLog.log(TAG, "doDisposeNotice", "UPDATE_SESSION res notice:", notice);
                }
                ret = 0;
                break;

            default:
                ret = super.doDisposeNotice(notice);
        }

        return ret;
    }

    /**
     * Returns null for a null DataHttp. Otherwise it reuses the proxy stored under the hash code,
     * or creates one with a new HttpPolicy and this object as responder, so answers come back to
     * onResponse.
     */
    protected HttpProxy getOrCreateProxy(DataHttp dataHttp) {
        HttpProxy proxy = null;

        if (dataHttp != null) {
            proxy = proxies.get(dataHttp.hashCode());
            if (proxy == null) {
                proxy = new HttpProxy(new HttpPolicy());
                proxy.setResponser(this);
                proxies.put(dataHttp.hashCode(), proxy);
            }
        }

        return proxy;
    }

    /**
     * Returns 3 for null input, 55 when no proxy is stored under the hash code, and 0 after
     * clearing the responder and removing the entry.
     */
    protected int releaseProxy(DataHttp dataHttp) {
        int ret;

        if (dataHttp == null) {
            ret = 3;
        } else {
            HttpProxy proxy = proxies.get(dataHttp.hashCode());
            if (proxy != null) {
                proxy.setResponser(null);
                proxies.remove(dataHttp.hashCode());
                ret = 0;
            } else {
                ret = 55;
            }
        }

        return ret;
    }
}
