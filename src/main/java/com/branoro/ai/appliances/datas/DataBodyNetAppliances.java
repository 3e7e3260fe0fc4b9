/*
 * Base class for network message bodies, and a static registry that maps an integer message type
 * to a body class name. A static block registers the known types when the class loads; getBody
 * looks a type up, passes the class name to HelperReflect.getObject and casts the result,
 * returning null for unregistered types. The base toBytes emits one zero byte and toObject returns
 * this unchanged, and subclasses override both.
 */
package com.branoro.ai.appliances.datas;

import android.util.SparseArray;

import com.branoro.ai.binddevice.sdk.utility.HelperReflect;

/**
 * 电器消息数据
 */

public class DataBodyNetAppliances extends DataBodyAppliances implements IDataBodyNetAppliances, IDataHeaderAppliances {
	public static final String NAME = "DataBodyNetAppliances";
	private static final long serialVersionUID = -6719541467016999157L;

	/**
	 * Keyed by message type; calling putBody again with an existing type replaces the earlier
	 * class name.
	 */
	private static SparseArray<String> sDevBodyNames = new SparseArray<String>();

	public DataBodyNetAppliances() { 
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataBodyNetAppliances<");
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
	public byte[] toBytes() {
		// Single zero byte as the default payload when a subclass does not override toBytes.
		byte[] bs = new byte[] {0x00};
		return bs;
	}

	@Override
	public DataBodyAppliances toObject(byte[] data) {
		return this;
	}
	
    static {
        // 配网
        DataBodyNetAppliances.putBody(-32664,  "com.branoro.ai.appliances.datas.DataBodyNetConfigWifiResponse");
        DataBodyNetAppliances.putBody(-32639,  "com.branoro.ai.appliances.datas.DataBodyNetSwitchWifiModeResponse");
        DataBodyNetAppliances.putBody(-32646,  "com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse");
        // Both 0x7A and -32646 map to the broadcast response class, so either message type yields
        // the same parser.
        DataBodyNetAppliances.putBody(0x7A,  "com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse");
        DataBodyNetAppliances.putBody(0xB0,  "com.branoro.ai.appliances.datas.DataBodyNetLanRouterRequest");
        DataBodyNetAppliances.putBody(-32622,  "com.branoro.ai.appliances.datas.DataBodyNetLanRouterResponse");
        
        // 分配设备ID
        DataBodyNetAppliances.putBody(-32701,  "com.branoro.ai.appliances.datas.DataBodyNetAssignDevIDResponse");
    }
	
	/** 增加解析类 */
    public static void putBody(final int msgType, final String bodyName) {
        sDevBodyNames.put(msgType, bodyName);
    }
    
    /** 返回解析类 */
    public static DataBodyNetAppliances getBody(final int msgType) {
        String key = sDevBodyNames.get(msgType);
        if (key == null) {
            return null;
        } else {
            // The cast requires the registered class to extend DataBodyNetAppliances; any other
            // class makes it throw ClassCastException.
            return (DataBodyNetAppliances)HelperReflect.getObject(key);
        }
    }
    
}
