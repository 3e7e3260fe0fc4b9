/*
 * Describes a card with a main value and unit, a sub name resource and value, and a list of
 * icon-and-name properties.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType1 extends DataPluginCardBase {

	private static final long serialVersionUID = -4642227344147669008L;

	public String mMainValue;

	public String mMainUnit;

	public int mSubName;

	public String mSubValue;

	public Vector<PluginProperty> mPropertyIcons;

	/**
	 * A separate type from the same-named nested classes in the other card types, so instances are
	 * not interchangeable between them.
	 */
	public static class PluginProperty implements Serializable {

		private static final long serialVersionUID = 7227194540554068466L;

		public int mPropertyIcon;

		public String mPropertyName;

		public PluginProperty(int propertyIcon, String propertyName) {
			this.mPropertyIcon = propertyIcon;
			this.mPropertyName = propertyName;
		}

	}
}
