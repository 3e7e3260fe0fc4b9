/*
 * Base push message carrying plain text in mMsg; its parseBody ignores the response and returns
 * this, so subclasses override it to read their fields.
 */
package com.branoro.ai.appliances.datas;

public class DataPushMsg extends DataPushBody {
	private static final long serialVersionUID = 4350819159134252379L;

	public String mMsg;

	@Override
	protected DataPush parseBody(String response) {

		return this;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("DataPushMsg<")
				.append(" mMsg:").append(mMsg)
				.append(super.toString()).append(" >").toString();
	}
	
	
}
