/*
 * Serializable pair of a name and a path, both public fields set at construction.
 */
package com.branoro.ai.appliances.fragments.card.bean;

import java.io.Serializable;

public class BgImageBean implements Serializable {
	
	public String name;
	
	public String path;
	
	public BgImageBean(String name, String path) {
		super();
		this.name = name;
		this.path = path;
	}
}
