package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;

/**
 * Common head of a cloud JSON answer: its error code and message; subclasses add the result.
 */
public class BaseBean implements Serializable {

	public int errorCode;

	public String msg;
}
