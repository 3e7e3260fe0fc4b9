/*
 * BaseBean subclass whose public result field carries an UpdateListBean.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;

public class UpdateCheckBean extends BaseBean implements Serializable {

	public UpdateListBean result;

	public UpdateListBean getResult() {
		return result;
	}
}
