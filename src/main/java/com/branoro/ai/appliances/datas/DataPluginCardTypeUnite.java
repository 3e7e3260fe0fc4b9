/*
 * Like type 1, with main value, unit, sub name and value and property icons, plus device subtype,
 * power-off state and an error message id.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardTypeUnite extends DataPluginCardBase{

	private static final long serialVersionUID = -4642227344147669008L;

	public String mMainValue;

	public String mMainUnit;

	public int mSubName;

	public String mSubValue;

	public Vector<PluginProperty> mPropertyIcons;
	
	/**
	 * An int here, while the message header constructors take the subtype as a short.
	 */
	public int deviceSubType;
	
	public boolean isPowerOff;
	
	public int mErrorMsgId;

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
