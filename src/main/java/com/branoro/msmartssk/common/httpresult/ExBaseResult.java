package com.branoro.msmartssk.common.httpresult;

import com.branoro.msmartsdk.common.net.http.models.BaseResult;

/**
 * Server answer of the assistant (scene mode) API: the SDK's {errorCode, msg, result} shape.
 */
public class ExBaseResult<T> extends BaseResult<T> {
}
