/*
 * Declares an empty class with no fields or methods.
 */
package com.branoro.ai.binddevice.sdk.managers;

public class MessageManager {
}
