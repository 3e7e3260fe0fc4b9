/*
 * Stand-in for the Baidu mobile statistics client's send strategy (the served version lacks the
 * Fragment calls the app makes, so the whole client is a stand-in). Only the value the app uses.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
