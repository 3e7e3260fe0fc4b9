/*
 * BaseBean subclass holding one UpdateResultBean result, reachable directly or through its getter
 * and setter.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;

public class UpdateVersionBean extends BaseBean implements Serializable{

	public UpdateResultBean result;

	public UpdateResultBean getResult() {
		return result;
	}

	public void setResult(UpdateResultBean result) {
		this.result = result;
	}

}
