/*
 * Declares a subclass of NoticeDispatcher for the view package that adds no members and inherits
 * all of its behaviour.
 */
package com.branoro.ai.appliances.view;

import com.branoro.ai.appliances.common.NoticeDispatcher;

public class ViewDispatcher extends NoticeDispatcher {
}
