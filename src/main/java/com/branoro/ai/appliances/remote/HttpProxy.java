/*
 * Forwards responder registration and requests to the IHttpPolicy given at construction and
 * returns its result codes unchanged, so that policy must not be null.
 */
package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.common.IResult;
import com.branoro.ai.appliances.data.DataHttp;

public class HttpProxy implements IResult
{

    private IHttpPolicy mHttpPolicy;

    public HttpProxy(IHttpPolicy httpPolicy)
    {
        mHttpPolicy = httpPolicy;
    }

    public int setResponser(IResponse response)
    {
        return mHttpPolicy.setResponder(response);
    }

    public int request(DataHttp http)
    {
        return mHttpPolicy.request(http);
    }
}
