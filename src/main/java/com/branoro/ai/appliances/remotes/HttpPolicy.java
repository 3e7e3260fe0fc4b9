/*
 * Sits between callers and an HttpRequester and holds requests back until the session is ready.
 * request() checks connectivity first. For a DataHttpIn request with no session id, it queues the
 * request and starts a login through InnerProxy. A response with error code 3105 starts an update
 * and one with 3106 starts a login, each for the last requested item. InnerProxy reports back
 * through onComplete, which resends or forwards the queue; currentRequest and pendingRequests are
 * the state shared across these calls.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.data.DataHttp;
import com.branoro.ai.appliances.datas.DataHttpIn;
import com.branoro.ai.appliances.datas.DataHttpMain;
import com.branoro.ai.appliances.remote.HttpRequester;
import com.branoro.ai.appliances.remote.IHttpPolicy;
import com.branoro.ai.appliances.remote.IResponse;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;
import java.util.List;

public class HttpPolicy implements IHttpPolicy {
    private static final String LOG_TAG = "HttpExecuter";

    private HttpRequester requester;
    private IResponse responder;
    /**
     * Last argument passed to request(); waitFor called from onResponse queues this object, not
     * the response.
     */
    private DataHttp currentRequest;
    /**
     * Requests parked while a login or update runs; onComplete copies and clears it.
     */
    private final List<DataHttp> pendingRequests = new ArrayList<>();

    public HttpPolicy() {
        requester = new HttpRequester();
        // Routes the requester's responses through onResponse so session errors are seen before
        // the responder gets them.
        requester.setResponser(this);
    }

    @Override
    public int setResponder(IResponse http) {
        responder = http;
        return 0;
    }

    @Override
    public int onResponse(DataHttp data) {
        if (data != null && data instanceof DataHttpMain) {
            DataHttpMain dataHttp = (DataHttpMain) data;
            if (dataHttp.mErrorCode != 0) {
                if (dataHttp.mErrorCode == 3105) {
                    return waitFor(currentRequest, true);
                } else if (dataHttp.mErrorCode == 3106) {
                    return waitFor(currentRequest, false);
                }

            }
        }
        // Returns 2 when no responder has been set.
        return responder != null ? responder.onResponse(data) : 2;
    }


    @Override
    public int onComplete(int error, String action) {
        HelperLog.logResult(LOG_TAG, "onComplete", error, "action :" + action);
        // 0 from update or login resends through the requester. Any other code hands the stored
        // request objects, not a server response, to the responder.
        List<DataHttp> waiting = new ArrayList<>(pendingRequests);
        pendingRequests.clear();
        // When nothing was queued, for example because the queue was already drained,
        // currentRequest alone is resent or reported.
        if (waiting.isEmpty()) {
            waiting.add(currentRequest);
        }
        int result = 0;
        for (DataHttp item : waiting) {
            if (error == 0) {
                requester.request(item);
            } else if (responder != null) {
                result = responder.onResponse(item);
            }
        }
        return result;
    }

    private int waitFor(DataHttp data, boolean update) {
        // Queued before the manager starts because a run can finish synchronously and call
        // onComplete at once, which must already find the request here.
        pendingRequests.add(data);
        int result = update ? InnerProxy.update(this) : InnerProxy.login(this);
        // When the run did not start, the request is taken back out so a later onComplete cannot
        // resend it.
        if (result != 0) {
            pendingRequests.remove(data);
        }
        return result;
    }

    @Override
    public int request(DataHttp data) {
        int result;

        if (data == null) {
            result = 3;
        } else {
            currentRequest = data;
            if (CheckIsNetConnected.getInstance().mIsConnected) {//有网络情况
                if (data instanceof DataHttpIn && (DataHttpIn.sSessionId == null || DataHttpIn.sSessionId.isEmpty())) {
                    // 4 means the request waits for the login to finish; 61 means the login run
                    // returned non-zero.
                    result = (waitFor(data, false) == 0) ? 4 : 61;
                } else {
                    HelperLog.logAction(LOG_TAG, "request", " Net connect success");
                    result = requester.request(currentRequest);
                }
            } else {
                // 40 when offline, as 3 above is for a null request.
                result = 40;
                HelperLog.logAction(LOG_TAG, "request", " Net connect failed");
            }
        }
        return result;
    }
}
