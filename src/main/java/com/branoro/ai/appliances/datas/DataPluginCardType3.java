/*
 * Describes a card made of a list of rows. Each row has two left lines, a big and a small right
 * text, and an up-or-down flag.
 */
package com.branoro.ai.appliances.datas;

import java.io.Serializable;
import java.util.Vector;

public class DataPluginCardType3 extends DataPluginCardBase {

	private static final long serialVersionUID = -8914609449056928978L;

	/**
	 * Starts null until a caller assigns it.
	 */
	public Vector<PluginType3Content> mPluginType3Content;

	public static class PluginType3Content implements Serializable {
		private static final long serialVersionUID = 1798454149275016573L;

		public String mLeftline1Text;

		public String mLeftline2Text;

		public String mRightBigText;

		public String mRightSmallText;

		public boolean mUpOrDown;

		/**
		 * Stores all five arguments as given; the no-argument form leaves the texts null and
		 * mUpOrDown false.
		 */
		public PluginType3Content(String leftline1Text, String leftline2Text, String rightBigText,
				String rightSmallText,boolean upordown) {
			this.mLeftline1Text = leftline1Text;
			this.mLeftline2Text = leftline2Text;
			this.mRightBigText = rightBigText;
			this.mRightSmallText = rightSmallText;
			this.mUpOrDown = upordown;
		}

		public PluginType3Content() {
			super();
		}
	}
}
