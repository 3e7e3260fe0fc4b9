package com.branoro.msmartsdk.common.net.http;

import com.branoro.msmartsdk.BuildConfig;
import com.branoro.msmartsdk.common.utils.Urls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/** Posts a cloud command without blocking; the handler is called on the calling thread's looper. */
public class AsyncClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(BuildConfig.HTTP_TIME_OUT);
    }

    public static void post(String command, RequestParams params, ResponseHandlerInterface handler) {
        client.post(Urls.SERVER_HOST + "/" + command, params, handler);
    }
}
