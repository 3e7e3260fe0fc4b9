/*
 * Frees what an object holds, such as a bound service, when it is no longer needed.
 */
package com.branoro.ai.binddevice.sdk.common;

public interface IRelease {

    void release();
}
