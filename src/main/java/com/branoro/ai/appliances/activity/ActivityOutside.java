/*
 * Empty abstract ActivityPhone subclass that adds no behavior of its own.
 */
package com.branoro.ai.appliances.activity;

public abstract class ActivityOutside extends ActivityPhone {

	
}
