/*
 * Appliance message with one extra integer start parameter, kept apart from the inherited public
 * startParameter.
 */
package com.branoro.ai.appliances.datas;

public class DataMessageActivityStart extends DataMessageAppliances{

	private static final long serialVersionUID = -1950361615309403446L;
	
	private int startParameter1 = 0;//启动参数1
	
	/**
	 * Writes only startParameter1, leaving the inherited startParameter unchanged.
	 */
	public void setStartParam(int param1){
		this.startParameter1 = param1;
	}
	
	public int getStartParam(){
		return startParameter1;
	}
	
	/**
	 * 构造函数
	 */
	public DataMessageActivityStart() {
		super();
	}

	/**
	 * Copies header and body, but startParameter1 stays 0.
	 */
	public DataMessageActivityStart(DataMessageAppliances dataMessage) {
		super(dataMessage);
	}

	public DataMessageActivityStart(byte deviceType, String deviceID, short messageType) {
		super(deviceType, deviceID, messageType);
	}

}
