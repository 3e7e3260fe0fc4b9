/*
 * Lets a data object supply the string it is sorted by.
 */
package com.branoro.ai.appliances.datas;

public interface DataSortKey {
	/** 返回排序用的字符串 */
	String getSortKey();
}
