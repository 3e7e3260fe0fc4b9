/*
 * Single-method contract whose release() takes no arguments and returns nothing; each implementer
 * defines what it does.
 */
package com.branoro.ai.binddevice.sdk.utility;

public interface IRelease {

	void release();
}
