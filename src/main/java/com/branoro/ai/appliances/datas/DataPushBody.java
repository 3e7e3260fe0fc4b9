/*
 * Abstract DataPush subclass adding only its own serialVersionUID.
 */
package com.branoro.ai.appliances.datas;

abstract public class DataPushBody extends DataPush
{
	private static final long serialVersionUID = 4093882290235665184L;

}
