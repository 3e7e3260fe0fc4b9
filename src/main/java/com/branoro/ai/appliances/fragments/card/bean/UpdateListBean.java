/*
 * Serializable wrapper around a list of UpdateResultBean entries, reachable as a public field or
 * through its getter and setter.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateListBean implements Serializable {

	public List<UpdateResultBean> list;

	public List<UpdateResultBean> getList() {
		return list;
	}

	public void setList(List<UpdateResultBean> list) {
		this.list = list;
	}

}
