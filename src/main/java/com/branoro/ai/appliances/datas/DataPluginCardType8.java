/*
 * Like type 1 but with an attached dialog setting, holding a main value and unit, a sub name and
 * value, and property icons.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType8 extends DataPluginCardBase{

	private static final long serialVersionUID = -4642227344147669008L;

	/**
	 * Uses the DialogSetting class nested in DataPluginCardBase, reached unqualified through
	 * inheritance.
	 */
	public DialogSetting mDialogSetting;
	
	public String mMainValue;

	public String mMainUnit;

	public int mSubName;

	public String mSubValue;

	public Vector<PluginProperty> mPropertyIcons;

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
