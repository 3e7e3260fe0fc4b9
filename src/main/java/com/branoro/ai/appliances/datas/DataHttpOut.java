/*
 * Base for requests built on DataHttpMain. It appends appId=1000 after the parent's body, and
 * subclasses add their parameters after it.
 */
package com.branoro.ai.appliances.datas;

public abstract class DataHttpOut extends DataHttpMain {
	private static final String APP_ID = "appId";
	private static final long serialVersionUID = 6041768999791134197L;
	public DataHttpOut(String u) {
		super(u);
	}

	@Override
	public String getEntity() {
		String e = super.getEntity();
		e += "&" + APP_ID + "=" + 1000;
		return e;
	}
}
