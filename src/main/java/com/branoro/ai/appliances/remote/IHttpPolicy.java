package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.data.DataHttp;

/** How a request is sent (HttpProxy's policy): it keeps the session alive around the requester. */
public interface IHttpPolicy extends IResponse, IComplete {
    int setResponder(IResponse response);

    int request(DataHttp data);
}
