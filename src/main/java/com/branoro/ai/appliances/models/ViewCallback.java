/*
 * A single-method callback that delivers a ModelData result to a view.
 */
package com.branoro.ai.appliances.models;

public interface ViewCallback {
	void callBack(ModelData params);
}
