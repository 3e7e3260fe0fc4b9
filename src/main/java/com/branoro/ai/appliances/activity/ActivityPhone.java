/*
 * Empty abstract layer over ActivityBase that adds no fields or methods.
 */
package com.branoro.ai.appliances.activity;

public abstract class ActivityPhone extends ActivityBase {

	
	
	
	
}
