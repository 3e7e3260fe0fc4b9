/*
 * Serves as the common serializable base for the bean classes, and lets any subclass be wrapped in
 * an Android Bundle under a key the caller picks.
 */
package com.branoro.ai.appliances.data;

import android.os.Bundle;

/**
 * 本地数据库的抽象类<br>
 * 数据类型都要继承此类<br>
 * sql数据对应的bean类
 */
public abstract class Data implements IData{

	private static final long serialVersionUID = 1482473266669687414L;
	public static final String NAME = "Data";

	/**
	 * Puts this object into a new Bundle as a Serializable under the given key. The caller reads
	 * it back with that same key.
	 */
	public Bundle toBundle(String name) {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(name, this);
		return mBundle;
	}
}
