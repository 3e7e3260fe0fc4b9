/*
 * Describes a card with a main value and image resource, a sub name resource and value, and a list
 * of icon-and-name properties.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType2 extends DataPluginCardBase {

	private static final long serialVersionUID = -8914609449056928978L;

	public String mMainValue;

	public int mMainImage;

	public int mSubName;

	public String mSubValue;

	public Vector<PluginProperty> mPropertyIcons;

	/**
	 * A separate type from the PluginProperty classes of the other card types, though it has the
	 * same two fields.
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
