package com.branoro.ai.appliances.remote;

import com.branoro.ai.appliances.data.DataHttp;

/** Gets a cloud request back with its answer (or its error) filled in. */
public interface IResponse {
    int onResponse(DataHttp data);
}
