package com.branoro.msmartsdk.common.net.http;

import com.branoro.msmartsdk.BuildConfig;
import com.branoro.msmartsdk.common.exception.MSmartError;
import com.branoro.msmartsdk.common.utils.Urls;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * Posts a cloud command and returns when the handler has run (for AsyncTask.doInBackground). The
 * form with an earlier error skips the request when that error is set, so a chain of posts stops
 * at its first failure.
 */
public class SyncClient {

    private static final SyncHttpClient client = new SyncHttpClient();

    static {
        client.setTimeout(BuildConfig.HTTP_TIME_OUT);
    }

    public static void post(String command, RequestParams params, ResponseHandlerInterface handler) {
        client.post(Urls.SERVER_HOST + "/" + command, params, handler);
    }

    public static void post(String command, RequestParams params, ResponseHandlerInterface handler, MSmartError previousError) {
        if (previousError == null) {
            post(command, params, handler);
        }
    }
}
