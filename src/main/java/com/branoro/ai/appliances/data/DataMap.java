/*
 * A HashMap from string keys to arbitrary values that implements IData, so it can carry bean
 * fields between the Data classes by key.
 */
package com.branoro.ai.appliances.data;

import java.util.HashMap;

/**
 * 提供对于数据库查询的dataBean
 * 和{@linkplain Data}一样，同样是java数据库表域的抽象化
 */
public class DataMap extends HashMap<String, Object> implements IData {

	private static final long serialVersionUID = 867243220531443734L;

	public DataMap() {
		super();
	}

	/**
	 * Copies every entry of the given map into a new map; the values themselves are shared, not
	 * copied.
	 */
	public DataMap(DataMap data) {
		super();
		putAll(data);
	}

	public Object get(String key, Object valueDefault) {
		Object value = get(key);

		// A key that is missing and a key stored with a null value both return the default.
		if (value == null) {
			value = valueDefault;
		}

		return value;
	}

}
