/*
 * Empty abstract base type held in Subject's observer list.
 */
package com.branoro.msmartssk.common.observer;

public abstract class Observer {

}
