/*
 * Turns raw device data into app objects and into spoken-style Chinese status text. getDevice and
 * fromUartData each test a one-byte device type code against the same 26 codes. They build the
 * matching device or state class and fall back to a generic ExDataDevice or DataDeviceState for
 * anything else; fromUartData also copies the frame's message type onto the state.
 * getDeviceFromList and getDevControlIntent are linear searches that return the first match or
 * null. getDeviceStateText describes a whole state, while getStateText describes only the function
 * ids a caller lists, after a prefix chosen from the state's data type that trimPrefix shortens
 * when a power phrase follows.
 */
package com.branoro.msmartssk.common.datas;

import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartssk.common.datas.device.ExDataDevice;
import com.branoro.msmartssk.common.datas.device.MideaAirConditioner;
import com.branoro.msmartssk.common.datas.device.MideaAirConditionerFans;
import com.branoro.msmartssk.common.datas.device.MideaAirDryer;
import com.branoro.msmartssk.common.datas.device.MideaAirPurifier;
import com.branoro.msmartssk.common.datas.device.MideaAirWaterHeater;
import com.branoro.msmartssk.common.datas.device.MideaCurtain;
import com.branoro.msmartssk.common.datas.device.MideaDishWasher;
import com.branoro.msmartssk.common.datas.device.MideaDurmWasher;
import com.branoro.msmartssk.common.datas.device.MideaElectricFan;
import com.branoro.msmartssk.common.datas.device.MideaElectricWaterHeater;
import com.branoro.msmartssk.common.datas.device.MideaHeater;
import com.branoro.msmartssk.common.datas.device.MideaHood;
import com.branoro.msmartssk.common.datas.device.MideaHumidifier;
import com.branoro.msmartssk.common.datas.device.MideaInduction;
import com.branoro.msmartssk.common.datas.device.MideaInductionCooker;
import com.branoro.msmartssk.common.datas.device.MideaMDV;
import com.branoro.msmartssk.common.datas.device.MideaMicrowaveOven;
import com.branoro.msmartssk.common.datas.device.MideaOven;
import com.branoro.msmartssk.common.datas.device.MideaPlug;
import com.branoro.msmartssk.common.datas.device.MideaPressureCooker;
import com.branoro.msmartssk.common.datas.device.MideaRefrigerator;
import com.branoro.msmartssk.common.datas.device.MideaRiceCooker;
import com.branoro.msmartssk.common.datas.device.MideaSoybeanMachine;
import com.branoro.msmartssk.common.datas.device.MideaSteamer;
import com.branoro.msmartssk.common.datas.device.MideaToster;
import com.branoro.msmartssk.common.datas.device.MideaWaterPurifier;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerFansState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirConditionerState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirDryerState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirPurifierState;
import com.branoro.msmartssk.common.datas.device.state.MideaAirWaterHeaterState;
import com.branoro.msmartssk.common.datas.device.state.MideaCurtainState;
import com.branoro.msmartssk.common.datas.device.state.MideaDishWasherState;
import com.branoro.msmartssk.common.datas.device.state.MideaDurmWasherState;
import com.branoro.msmartssk.common.datas.device.state.MideaElectricFanState;
import com.branoro.msmartssk.common.datas.device.state.MideaElectricWaterHeaterState;
import com.branoro.msmartssk.common.datas.device.state.MideaHeaterState;
import com.branoro.msmartssk.common.datas.device.state.MideaHoodState;
import com.branoro.msmartssk.common.datas.device.state.MideaHumidifierState;
import com.branoro.msmartssk.common.datas.device.state.MideaInductionCookerState;
import com.branoro.msmartssk.common.datas.device.state.MideaInductionState;
import com.branoro.msmartssk.common.datas.device.state.MideaMDVState;
import com.branoro.msmartssk.common.datas.device.state.MideaMicrowaveOvenState;
import com.branoro.msmartssk.common.datas.device.state.MideaOvenState;
import com.branoro.msmartssk.common.datas.device.state.MideaPlugState;
import com.branoro.msmartssk.common.datas.device.state.MideaPressureCookerState;
import com.branoro.msmartssk.common.datas.device.state.MideaRefrigeratorState;
import com.branoro.msmartssk.common.datas.device.state.MideaRiceCookerState;
import com.branoro.msmartssk.common.datas.device.state.MideaSoybeanMachineState;
import com.branoro.msmartssk.common.datas.device.state.MideaSteamerState;
import com.branoro.msmartssk.common.datas.device.state.MideaTosterState;
import com.branoro.msmartssk.common.datas.device.state.MideaWaterPurifierState;
import com.branoro.msmartssk.common.net.UartDataFormat;
import com.branoro.msmartssk.mideavoice.utility.DeviceControlIntent;

import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields, so nothing is kept between calls and no method depends
 * on another having been called first.
 */
public class DataUtil {

    /**
     * 根据设备的属性来创建1个设备类
     */
    public static ExDataDevice getDevice(Map<String, Object> map) {
        // 0x00 is the value kept when map is null; it matches none of the codes below, so a null
        // map yields a plain ExDataDevice built from null. A non-null map with no "deviceType"
        // entry throws NullPointerException at the toString call on the next line and never
        // reaches that fallback.
        byte type = 0x00;
        if (map != null) {
            // The entry's toString is used, so the stored value can be any object whose text form
            // is the hex code; Util.hexStringToByte turns that text into the single byte compared
            // below.
            type = Util.hexStringToByte(map.get("deviceType").toString());
        }
        ExDataDevice device;
        // Each constant is cast to byte because Java bytes are signed: the literal 0xAC is the int
        // 172, while a byte with those bits is -84, so an uncast test such as type == 0xAC could
        // never be true for codes from 0x80 up. The chain returns on the first match, so its order
        // matters only if two branches share a code. A new device kind needs a branch here and,
        // for its frames to be parsed, a matching branch in fromUartData.
        if (type == (byte) 0xAC) {
            //空调
            device = new MideaAirConditioner(map);
        } else if (type == (byte) 0xA1) {
            //除湿机
            device = new MideaAirDryer(map);
        } else if (type == (byte) 0xFC) {
            //空气净化器
            device = new MideaAirPurifier(map);
        } else if (type == (byte) 0xFA) {
            //电风扇
            device = new MideaElectricFan(map);
        } else if (type == (byte) 0xFD) {
            //加湿器
            device = new MideaHumidifier(map);
        } else if (type == (byte) 0xFB) {
            //暖风机
            device = new MideaHeater(map);
        } else if (type == (byte) 0xFE) {
            //空调扇或冷风扇
            device = new MideaAirConditionerFans(map);
        } else if (type == (byte) 0xE1) {
            //洗碗机
            device = new MideaDishWasher(map);
        } else if (type == (byte) 0xB9) {
            //多头炉
            device = new MideaInduction(map);
        } else if (type == (byte) 0xEB) {
            //电磁炉
            device = new MideaInductionCooker(map);
        } else if (type == (byte) 0xB0) {
            //微波炉
            device = new MideaMicrowaveOven(map);
        } else if (type == (byte) 0xB1) {
            //大烤箱
            device = new MideaOven(map);
        } else if (type == (byte) 0xCA) {
            //冰箱
            device = new MideaRefrigerator(map);
        } else if (type == (byte) 0xB4) {
            //小烤箱
            device = new MideaToster(map);
        } else if (type == (byte) 0xEA) {
            //电饭煲
            device = new MideaRiceCooker(map);
        } else if (type == (byte) 0xB2) {
            //蒸汽炉
            device = new MideaSteamer(map);
        } else if (type == (byte) 0xB6) {
            //抽油烟机
            device = new MideaHood(map);
        } else if (type == (byte) 0xEC) {
            //压力锅
            device = new MideaPressureCooker(map);
        } else if (type == (byte)0xEF) {
            //豆浆机
            device = new MideaSoybeanMachine(map);
        } else if (type == (byte)0xDB) {
            //洗衣机
            device = new MideaDurmWasher(map);
        } else if (type == (byte)0xE2) {
            //电热水器
            device = new MideaElectricWaterHeater(map);
        } else if (type == (byte)0xED) {
            //净饮机
            device = new MideaWaterPurifier(map);
        } else if (type == (byte)0xCD) {
            //空气能热水器
            device = new MideaAirWaterHeater(map);
        } else if (type == (byte)0x10) {
            //智能插座
            device = new MideaPlug(map);
        } else if (type == (byte)0x14) {
            //智能窗帘
            device = new MideaCurtain(map);
        } else if (type == (byte)0xCC) {
            //中央空调
            device = new MideaMDV(map);
        } else {
            // Reached for any code outside the 26 above, including the 0x00 default and 0xB3,
            // which getDeviceNameByDeviceType can name but which has no dedicated class here.
            device = new ExDataDevice(map);
        }
        // device is assigned on every path, so the result is never null; a failure can only
        // surface as an exception from a constructor or from the map lookup.
        return device;
    }

    /**
     * 从字节数组中提取出设备的实际状态类
     */
    public static DataDeviceState fromUartData(byte[] data) {
        // null is the result for a null array, an array under 11 bytes, or a frame that
        // UartDataFormat.toObject turns down by returning null, so callers must check for it.
        DataDeviceState state = null;
        // The 11-byte minimum is checked before parsing, so a 10-byte buffer returns null without
        // calling toObject; longer buffers are left to toObject to judge.
        if(null!=data&&data.length>=11){
            UartDataFormat uartDataFromat = UartDataFormat.toObject(data);
            if(uartDataFromat!=null){
                // Dispatch uses the deviceType byte of the parsed frame and hands the whole frame
                // to the matching state class's own fromUartData, which decodes the fields. The
                // byte casts are needed for the same signed-byte reason as in getDevice.
                if (uartDataFromat.deviceType == (byte) 0xAC) {
                    state = MideaAirConditionerState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xFC) {
                    state = MideaAirPurifierState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xFA) {
                    state = MideaElectricFanState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xA1) {
                    state = MideaAirDryerState.fromUartData(uartDataFromat);
                }  else if (uartDataFromat.deviceType == (byte) 0xFD) {
                    state = MideaHumidifierState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xFB) {
                    state = MideaHeaterState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xFE) {
                    state = MideaAirConditionerFansState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xDB) {
                    state = MideaDurmWasherState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xE2) {
                    state = MideaElectricWaterHeaterState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xED) {
                    state = MideaWaterPurifierState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xCD) {
                    state = MideaAirWaterHeaterState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB0) {
                    state = MideaMicrowaveOvenState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB1) {
                    state = MideaOvenState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB4) {
                    state = MideaTosterState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB9) {
                    state = MideaInductionState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xEB) {
                    state = MideaInductionCookerState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xCA) {
                    state = MideaRefrigeratorState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xE1) {
                    state = MideaDishWasherState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xEA) {
                    state = MideaRiceCookerState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB2) {
                    state = MideaSteamerState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xB6) {
                    state = MideaHoodState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte) 0xEC) {
                    state = MideaPressureCookerState.fromUartData(uartDataFromat);
                } else if (uartDataFromat.deviceType == (byte)0xEF) {
                    state = MideaSoybeanMachineState.fromUartData(uartDataFromat);
                } else if(uartDataFromat.deviceType==(byte)0x10){
                    state = MideaPlugState.fromUartData(uartDataFromat);
                } else if(uartDataFromat.deviceType==(byte)0xCC){
                    state = MideaMDVState.fromUartData(uartDataFromat);
                } else if(uartDataFromat.deviceType==(byte)0x14){
                    state = MideaCurtainState.fromUartData(uartDataFromat);
                } else { //未知设备
                    // Unknown types still get a plain DataDeviceState, so the setDataType call
                    // below has an object to work on and callers can still read the message type
                    // of frames from devices this class does not model.
                    state = new DataDeviceState();
                }
                // Runs after the branch for every parsed frame, so each fromUartData above must
                // return a non-null state. getStateText reads this value back through getDataType:
                // 0x03 or 0x04 selects the "当前状态：" prefix, 0x02 selects "已设置：", and any other
                // value selects no prefix.
                state.setDataType(uartDataFromat.messageTypeCode);
            }
        }
        return state;
    }

    /**
     * 从设备列表中找出匹配的设备ID的设备信息
     */
    public static ExDataDevice getDeviceFromList(String id, List<ExDataDevice> deviceList) {
        // A null id, a null list or an empty list each return null at once, without scanning.
        if (id == null || deviceList == null || deviceList.size() == 0) {
            return null;
        }
        // Linear scan in list order; if two entries share an ID, the earliest one is returned.
        for (int i = 0; i < deviceList.size(); i++) {
            // equals is called on the caller's id, which is known to be non-null here, so an entry
            // whose deviceID is null is skipped; a null element in the list itself would throw.
            // The comparison is exact and case-sensitive.
            if (id.equals(deviceList.get(i).deviceID)) {
                return deviceList.get(i);
            }
        }
        // No match also returns null, the same as bad input, so callers cannot tell the two cases
        // apart.
        return null;
    }

    /**
     * 从后台已发送的对设备的查询，控制设备的队列中找到对应设备的查询，控制设备的信息
     */
    public static DeviceControlIntent getDevControlIntent(List<DeviceControlIntent> queue, String devId, short messageId) {
        // Same guards as getDeviceFromList; messageId is a primitive short, so it needs no null
        // check.
        if (queue == null || queue.size() == 0 || devId == null) {
            return null;
        }
        for (int i = 0; i < queue.size(); i++) {
            // An entry matches only when its deviceId equals devId and its messageId equals
            // messageId, so two pending requests to one device are told apart by message id. For
            // example, with entries ("A", 5) and ("A", 6) in the queue, asking for ("A", 6)
            // returns the second. The match is returned but stays in the queue; taking it out is
            // up to the caller.
            if (devId.equals(queue.get(i).deviceId) && messageId == queue.get(i).messageId) {
                return queue.get(i);
            }
        }
        return null;
    }

    /**
     * 根据设备类型数字取出设备类型的文字说明
     */
    public static String getDeviceNameByDeviceType(byte type) {
        // Every branch below, including the final else, overwrites name, so the empty starting
        // value never reaches the caller.
        String name ="";
        // Same codes and signed-byte casts as getDevice, plus 0xB3.
        if(type==(byte)0xAC){
            name = "空调";
        }else if(type==(byte)0xA1){
            name = "除湿机";
        }else if(type==(byte)0xFC){
            name = "空气净化器";
        }else if(type==(byte)0xFA){
            name = "电风扇";
        }else if(type==(byte)0xFD){
            name = "加湿器";
        }else if(type==(byte)0xFB){
            name = "取暖器";
        }else if(type==(byte)0xFE){
            name = "空调扇或冷风扇";
        }else if(type==(byte)0xE1){
            name = "洗碗机";
        }else if(type==(byte)0xB9){
            name = "多头炉";
        }else if(type==(byte)0xEB){
            name = "电磁炉";
        }else if(type==(byte)0xB0){
            name = "微波炉";
        }else if(type==(byte)0xB1){
            name = "大烤箱";
        }else if(type==(byte)0xCA){
            name = "冰箱";
        }else if(type==(byte)0xB4){
            name = "小烤箱";
        }else if(type==(byte)0xEA){
            name = "电饭煲";
        }else if(type==(byte)0xB2){
            name = "蒸汽炉";
        }else if(type==(byte)0xB6){
            name = "抽油烟机";
        }else if(type==(byte)0xEC){
            name = "压力锅";
        }else if(type==(byte)0xEF){
            name = "豆浆机";
        }else if(type==(byte)0xB3){
            name = "消毒柜";
        }else if(type==(byte)0xDB){
            name = "洗衣机";
        }else if(type==(byte)0xE2){
            name = "电热水器";
        }else if(type==(byte)0xED){
            name = "净饮机";
        }else if(type==(byte)0xCD){
            name = "空气能热水器";
        }else if(type==(byte)0x10){
            name = "智能插座";
        }else if(type==(byte)0x14){
            name = "智能窗帘";
        }else if(type==(byte)0xCC){
            name = "中央空调";
        }else {
            // Any other code, including any negative byte not listed, gives "未知设备" (unknown
            // device).
            name = "未知设备";
        }
        return name;
    }

    /**
     * 取出设备状态参数的文字描述
     */
    public static String getDeviceStateText(DataDeviceState deviceState) {
        // A null input returns null. Any other input returns a string, which is empty when the
        // state is none of the handled subclasses or when its status bytes match none of the
        // listed values.
        String text = null;
        if (deviceState == null) {
            return text;
        }
        // One builder collects phrases in a fixed order for each device type. Each phrase carries
        // its own Chinese comma or full stop, so phrases are joined with no extra separator.
        StringBuilder stateText = new StringBuilder();
        // The chain tests the runtime class. The generic DataDeviceState that fromUartData builds
        // for unknown types matches none of these branches, so it yields an empty string.
        if (deviceState instanceof MideaAirConditionerState) {

            // Mode, fan and temperatures are described only when power is 0x01. Power 0x00 gives
            // just "关闭，" (off), and any other power byte adds nothing for the air conditioner.
            if(((MideaAirConditionerState) deviceState).getPower()==(byte)0x01) {
                stateText.append("打开，");
                // A mode byte outside these five adds no mode phrase, while the fan and
                // temperature phrases still follow.
                if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x20) {
                    stateText.append("模式:自动，");
                }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x40){
                    stateText.append("模式:制冷，");
                }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0xa0){
                    stateText.append("模式:送风，");
                }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x80){
                    stateText.append("模式:制热，");
                }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x60){
                    stateText.append("模式:抽湿，");
                }
                // 101 and 102 are decimal literals within byte range, and both read as automatic
                // fan for the air conditioner; the purifier branch below reads 101 as fixed fan
                // instead.
                if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)101){
                    stateText.append("自动风，");
                }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)102){
                    stateText.append("自动风，");
                }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x50){
                    stateText.append("高风，");
                }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x3C){
                    stateText.append("中风，");
                }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x28){
                    stateText.append("低风，");
                }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)20){
                    stateText.append("静音风，");
                }
                // The set temperature is joined in whatever numeric form getTemperature returns.
                // The indoor reading is cast to int first, which drops any fraction: if the getter
                // returned 25.7, the text would show 25.
                stateText.append("设定温度：" + ((MideaAirConditionerState) deviceState).getTemperature() + "度，");
                stateText.append("当前温度：" + (int) ((MideaAirConditionerState) deviceState).getIndoorTemperature()  + "度，");

            }else if(((MideaAirConditionerState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaAirPurifierState) {

            // The purifier uses the same power gate: its details appear only for 0x01, and 0x00
            // gives "关闭，".
            if(((MideaAirPurifierState) deviceState).getPower()==(byte)0x01) {
                stateText.append("打开，");
                if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x10) {
                    stateText.append("模式:自动，");
                }else if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x20){
                    stateText.append("模式:手动，");
                }else if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x30){
                    stateText.append("模式:睡眠，");
                }
                if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)102){
                    stateText.append("自动风，");
                }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)101){
                    stateText.append("固定风，");
                }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x50){
                    stateText.append("高风，");
                }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x3C){
                    stateText.append("中风，");
                }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x28){
                    stateText.append("低风，");
                }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)20){
                    stateText.append("静音风，");
                }
                // Anion reads 0x40 as on and 0x00 as off; any other value prints nothing.
                if(((MideaAirPurifierState) deviceState).getAnion()==(byte)0x00){
                    stateText.append("负离子关闭，");
                }else if(((MideaAirPurifierState) deviceState).getAnion()==(byte)0x40) {
                    stateText.append("负离子打开，");
                }
                // PM2.5 and TVOC are printed as plain numbers. The TVOC phrase is the last one for
                // this device and has no trailing separator.
                int pm25 = ((MideaAirPurifierState) deviceState).getPm25();
                stateText.append("PM2.5："+pm25+",");
                int tvoc = ((MideaAirPurifierState) deviceState).getTvoc();
                stateText.append("挥发气体指数："+tvoc);

            }else if(((MideaAirPurifierState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaAirDryerState) {

            // The dehumidifier maps mode codes 0x01 to 0x04 to set, continuous, automatic and
            // clothes-drying dehumidifying.
            if(((MideaAirDryerState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
                if(((MideaAirDryerState) deviceState).getMode()==(byte)0x03){
                    stateText.append("自动除湿，");
                }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x04){
                    stateText.append("干衣除湿，");
                }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x02){
                    stateText.append("连续除湿，");
                }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x01){
                    stateText.append("设定除湿，");
                }

                if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x50){
                    stateText.append("高风，");
                }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x3C){
                    stateText.append("中风，");
                }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x28){
                    stateText.append("低风，");
                }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)20){
                    stateText.append("静音风，");
                }
                if(((MideaAirDryerState) deviceState).getAnion()==(byte)0x00){
                    stateText.append("负离子关闭，");
                }else if(((MideaAirDryerState) deviceState).getAnion()==(byte)0x40) {
                    stateText.append("负离子打开，");
                }
                // getCurHumidity returns a signed byte, so 0x37 prints as 55; a raw byte of 0x80
                // or higher would print as a negative number.
                byte humidity = ((MideaAirDryerState) deviceState).getCurHumidity();
                stateText.append("当前湿度："+humidity+"%,");

            }else if(((MideaAirDryerState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaHumidifierState) {

            // Only three fan levels are described for the humidifier here; there is no silent
            // level.
            if(((MideaHumidifierState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
                if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x50){
                    stateText.append("高风，");
                }else if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x3C){
                    stateText.append("中风，");
                }else if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x28){
                    stateText.append("低风，");
                }

                // Only set-points 0x28, 0x32, 0x3C and 0x64 are described, with the percentages
                // written in the texts; any other value adds nothing.
                if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x3C){
                    stateText.append("设定湿度：60%，");
                }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x32){
                    stateText.append("设定湿度：50%，");
                }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x28){
                    stateText.append("设定湿度：40%，");
                }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x64){
                    stateText.append("设定湿度：100%，");
                }

                byte humidity = ((MideaHumidifierState) deviceState).getCurHumidity();
                stateText.append("当前湿度："+humidity+"%,");

            }else if(((MideaHumidifierState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaCurtainState) {//智能窗帘

            // No power byte is read for the curtain; its work status alone gives open, closed or
            // stopped.
            if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x01){
                stateText.append("状态：打开，");
            }else if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x02){
                stateText.append("状态：关闭，");
            }else if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x03){
                stateText.append("状态：停止，");
            }

        }else if (deviceState instanceof MideaPlugState) {

            // The plug reports power only: 0x01 on, 0x00 off.
            if(((MideaPlugState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
            }else if(((MideaPlugState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaElectricFanState) {

            if(((MideaElectricFanState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
                // The gear number is added only in normal mode (0x02). For example, mode 0x02 with
                // gear 3 yields "正常风，3档，"; the other modes print no gear.
                if(((MideaElectricFanState) deviceState).getMode()==(byte)0x02){//挡数
                    stateText.append("正常风，");
                    byte gear = ((MideaElectricFanState) deviceState).getGear();
                    stateText.append(gear+"档，");
                }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x04){
                    stateText.append("自然风，");
                }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x08){
                    stateText.append("舒适风，");
                }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x06){
                    stateText.append("睡眠风，");
                }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x0A){
                    stateText.append("静音风，");
                }

                // Swing codes 0x13, 0x23 and 0x33 map to 30, 60 and 90 degrees. The stop code 0x02
                // is described only by getStateText.
                if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x13){
                    stateText.append("30度摇头，");
                }else if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x23){
                    stateText.append("60度摇头，");
                }else if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x33){
                    stateText.append("90度摇头，");
                }

            }else if(((MideaElectricFanState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaHeaterState) {

            // The heater's on code is 0x01 and its off code is 0x02, unlike most devices here,
            // which use 0x00 for off; a heater power of 0x00 adds nothing.
            if(((MideaHeaterState) deviceState).getPower()==(byte)0x01){//挡数，当前温度，设定温度
                stateText.append("打开，");
                byte gear = ((MideaHeaterState) deviceState).getGear();
                byte curTemp = ((MideaHeaterState) deviceState).getCurTemp();
                byte temp = ((MideaHeaterState) deviceState).getTemperature();
                // gr starts as the gear's decimal text and is replaced only for the two named
                // levels. Gear 0x02 gives "档位：高暖风档，..." and gear 3 gives "档位：3档，...".
                String gr = gear+"";
                if(gear==(byte)0x02){
                    gr = "高暖风";
                }else if(gear==(byte)0x01){
                    gr = "低暖风";
                }
                // This phrase ends the heater's text with no trailing separator.
                stateText.append("档位："+gr+"档，设定温度"+temp+"度,当前温度："+curTemp+"度");

            }else if(((MideaHeaterState) deviceState).getPower()==(byte)0x02){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaElectricWaterHeaterState) {

            if(((MideaElectricWaterHeaterState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
                byte temperature = ((MideaElectricWaterHeaterState) deviceState).getTemperature();
                stateText.append("设定温度："+temperature+"度,");
                byte curTemp = ((MideaElectricWaterHeaterState) deviceState).getCurTemp();
                stateText.append("当前水温："+curTemp+"度,");
                // The byte from getHeatWaterLevel is printed as a percentage: 0x4B gives
                // "当前热水量：75%,".
                byte hotWaterTemp = ((MideaElectricWaterHeaterState) deviceState).getHeatWaterLevel();
                stateText.append("当前热水量："+hotWaterTemp+"%,");

            }else if(((MideaElectricWaterHeaterState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaHoodState) {

            // The hood is gated on its work status rather than a power byte, and its gear text
            // appears only while that status is 0x01.
            if(((MideaHoodState) deviceState).getWorkstatus()==(byte)0x01){
                stateText.append("打开，");
                if(((MideaHoodState) deviceState).getGear()==(byte)0x01){
                    stateText.append("风速1档，");
                }else if(((MideaHoodState) deviceState).getGear()==(byte)0x02){
                    stateText.append("风速2档，");
                }else if(((MideaHoodState) deviceState).getGear()==(byte)0x03){
                    stateText.append("风速3档，");
                }else if(((MideaHoodState) deviceState).getGear()==(byte)0x04){
                    stateText.append("风速4档，");
                }

            }else if(((MideaHoodState) deviceState).getWorkstatus()==(byte)0x00){
                stateText.append("关闭，");
            }

            // Lighting is tested outside the work-status check, so a hood that is off can still
            // report "照明灯打开，" (light on).
            if (((MideaHoodState) deviceState).getFloodlight() == (byte) 0x80) {
                stateText.append("照明灯打开，");
            } else if (((MideaHoodState) deviceState).getFloodlight() == (byte) 0x00) {
                stateText.append("照明灯关闭，");
            }

        }else if (deviceState instanceof MideaTosterState) {

            // No power byte is read for the toaster. Its work status alone picks one phrase, and a
            // status outside the listed codes adds nothing.
            MideaTosterState s = (MideaTosterState) deviceState;
            if (s.getWorkStatus() == (byte) 0x01) {
                stateText.append("打开待机中，");
            } else if (s.getWorkStatus() == (byte) 0x07) {
                stateText.append("关闭省电中，");
            } else if (s.getWorkStatus() == (byte) 0x05) {
                stateText.append("已童锁，");
            } else if (s.getWorkStatus() == (byte) 0x02) {
                stateText.append("正在工作中，");
            } else if (s.getWorkStatus() == (byte) 0x01) {
                stateText.append("停止工作，");
            }

        }else if (deviceState instanceof MideaDishWasherState) {//洗碗机

            if(((MideaDishWasherState) deviceState).getPower()==(byte)0x01){
                stateText.append("打开，");
                byte runningState = ((MideaDishWasherState) deviceState).getRunningState();
                byte program = ((MideaDishWasherState) deviceState).getProgram();
                // The wash program is named only while running (0x01) or paused (0x02); in standby
                // or fault the program byte is ignored.
                if(runningState==(byte)0x01||runningState==(byte)0x02){
                    if(program==(byte)0x06){
                        stateText.append("90分钟洗，");
                    }else if(program==(byte)0x04){
                        stateText.append("经济洗，");
                    }else if(program==(byte)0x05){
                        stateText.append("玻璃洗，");
                    }else if(program==(byte)0x03){
                        stateText.append("标准洗，");
                    }else if(program==(byte)0x07){
                        stateText.append("快速洗，");
                    }else if(program==(byte)0x08){
                        stateText.append("预冲洗，");
                    }else if(program==(byte)0x02){
                        stateText.append("强力洗，");
                    }
                }

                // The running state is added after the program. A locked dishwasher running the
                // standard wash therefore reads "打开，标准洗，运行中，已上锁。".
                if(runningState==(byte)0x03){
                    stateText.append("待机中，");
                }else if(runningState==(byte)0x01){
                    stateText.append("运行中，");
                }else if(runningState==(byte)0x02){
                    stateText.append("运行暂停中，");
                }else if(runningState==(byte)0x04){
                    stateText.append("故障中，");
                }

                // The dishwasher uses 0x01 for locked. Other devices use other lock codes:
                // getStateText reads 0x20 for the drum washer, and the steamer uses 0x50.
                byte lock = ((MideaDishWasherState) deviceState).getLock();
                if(lock==(byte)0x01){
                    stateText.append("已上锁。");
                }else if(lock==(byte)0x00){
                    stateText.append("未锁。");
                }

            }else if(((MideaDishWasherState) deviceState).getPower()==(byte)0x00){
                stateText.append("关闭，");
            }

        }else if (deviceState instanceof MideaRefrigeratorState) {//智能冰箱

            MideaRefrigeratorState refrigerator = (MideaRefrigeratorState)deviceState;
            // For the cold storage room, 0x00 reads as on and 0x01 as off. Its mode, temperatures
            // and door are given only when it is on.
            if(refrigerator.getStoragePower()==(byte)0x00){//冷藏室
                stateText.append("冷藏室电源打开，");
                if(refrigerator.getStorageMode()==(byte)0x01){
                    stateText.append("速冷模式，");
                }
                // Both temperatures are cast to int before joining, so they print as whole numbers
                // with any fraction dropped.
                stateText.append("设定温度："+(int) refrigerator.getStorageTemperature()+"度，当前温度："+(int) refrigerator.getStorageCurTemp()+"度，");
                if(refrigerator.getStorgeDoorStatus()==(byte)0x01){
                    stateText.append("门打开；");
                }else if(refrigerator.getStorgeDoorStatus()==(byte)0x00){
                    stateText.append("门关闭；");
                }
            }else if(refrigerator.getStoragePower()==(byte)0x01){
                stateText.append("冷藏室电源关闭；");
            }

            // The freezer phrase is added without testing any freezer power byte; only its mode,
            // temperatures and door vary.
            stateText.append("冷冻室电源打开，");//冷冻室
            if(refrigerator.getFreezingMode()==(byte)0x02){
                stateText.append("速冻模式；");
            }else if(refrigerator.getFreezingMode()==(byte)0x04){
                stateText.append("智能模式；");
            }
            stateText.append("设定温度："+(int) refrigerator.getFreezingTemperature()+"度，当前温度："+(int) refrigerator.getFreezingCurTemp()+"度，");
            // The freezer door reads 0x02 as open, while the storage door uses 0x01 and the
            // variable-temperature room door uses 0x04.
            if(refrigerator.getFreezingDoorStatus()==(byte)0x02){
                stateText.append("门打开；");
            }else if(refrigerator.getFreezingDoorStatus()==(byte)0x00){
                stateText.append("门关闭；");
            }

            // The variable-temperature room reads 0x00 as on and 0x04 as off, and its door is
            // reported only when it is on.
            if(refrigerator.getVariablePower()==(byte)0x00){//变温室
                stateText.append("变温室电源打开，");
                if(refrigerator.getVariableDoorStatus()==(byte)0x04){
                    stateText.append("门打开，");
                }else if(refrigerator.getVariableDoorStatus()==(byte)0x00){
                    stateText.append("门关闭。");
                }
            }else if(refrigerator.getVariablePower()==(byte)0x04){
                stateText.append("变温室电源关闭。");
            }

        }else if (deviceState instanceof MideaRiceCookerState) {

            // The rice cooker is described by its mode alone, with 0x1b read as idle; no power
            // byte is read.
            MideaRiceCookerState v = (MideaRiceCookerState)deviceState;
            if(v.getMode()==(byte)0x02){
                stateText.append("煮饭中。");
            }else if(v.getMode()==(byte)0x06){
                stateText.append("煮粥中。");
            }else if(v.getMode()==(byte)0x07){
                stateText.append("正在煲汤。");
            }else if(v.getMode()==(byte)0x08){
                stateText.append("蒸煮。");
            }else if(v.getMode()==(byte)0x0A){
                stateText.append("正在做蛋糕。");
            }else if(v.getMode()==(byte)0x1b){
                stateText.append("空闲中。");
            }

        }else if (deviceState instanceof MideaSteamerState) {

            MideaSteamerState t = (MideaSteamerState)deviceState;
            // The steamer's work status, lock and mode are tested separately, so one call can give
            // up to three sentences, for example paused, child-locked and steaming fish.
            if(t.getWorkStatus()==(byte)0x03){
                stateText.append("暂停中。");
            }else if(t.getWorkStatus()==(byte)0x01){
                stateText.append("空闲中。");
            }else if(t.getWorkStatus()==(byte)0x07){
                stateText.append("关机省电中。");
            }

            // Lock 0x50 means child lock; any other lock value adds nothing here.
            if(t.getLock()==(byte)0x50){
                stateText.append("已童锁。");
            }

            if(t.getMode()==(byte)0x03){
                stateText.append("蒸鱼中。");
            }else if(t.getMode()==(byte)0x04){
                stateText.append("蒸肉中。");
            }else if(t.getMode()==(byte)0x05){
                stateText.append("正在蒸水蛋。");
            }else if(t.getMode()==(byte)0x06){
                stateText.append("正在蒸海鲜。");
            }else if(t.getMode()==(byte)0x09){
                stateText.append("正在蒸红薯。");
            }else if(t.getMode()==(byte)0x0a){
                stateText.append("正在蒸米饭。");
            }

        }else if (deviceState instanceof MideaDurmWasherState) {

            MideaDurmWasherState t = (MideaDurmWasherState)deviceState;
            // For the drum washer, power 0x01 describes work status and program, and 0x00 gives
            // "已关闭，". Any other power byte gives an error text asking the user to check.
            if(t.getPower()==(byte)0x01) {
                stateText.append("打开，");
                if(t.getWorkStatus()==(byte)0x00){
                    stateText.append("空闲中，");
                }else if(t.getWorkStatus()==(byte)0x01){
                    stateText.append("待机中，");
                }else if(t.getWorkStatus()==(byte)0x02){
                    stateText.append("启动中，");
                }else if(t.getWorkStatus()==(byte)0x03){
                    stateText.append("暂停中，");
                }
                // In standby (work status 0x01) the program is left out. Otherwise a program code
                // not in the list gives "程序未设置。" (program not set) rather than nothing.
                if(t.getWorkStatus()!=(byte)0x01) {//不是待机，则要列出程序
                    if (t.getProgram() == (byte)0x00) {
                        stateText.append("程序：棉麻。");
                    } else if (t.getProgram() == (byte)0x01) {
                        stateText.append("程序：节能。");
                    } else if (t.getProgram() == (byte)0x02) {
                        stateText.append("程序：快洗15分钟。");
                    } else if (t.getProgram() == (byte)0x03) {
                        stateText.append("程序：混合洗。");
                    } else if (t.getProgram() == (byte)0x05) {
                        stateText.append("程序：羊毛。");
                    } else if (t.getProgram() == (byte)0x07) {
                        stateText.append("程序：简自洁。");
                    } else if (t.getProgram() == (byte)0x08) {
                        stateText.append("程序：运动服。");
                    } else if (t.getProgram() == (byte)0x09) {
                        stateText.append("程序：单脱水。");
                    } else if (t.getProgram() == (byte)0x0a) {
                        stateText.append("程序：漂洗加脱水。");
                    } else if (t.getProgram() == (byte)0x0b) {
                        stateText.append("程序：大件。");
                    } else if (t.getProgram() == (byte)0x0c) {
                        stateText.append("程序：婴儿服。");
                    } else if (t.getProgram() == (byte)0x0f) {
                        stateText.append("程序：羽绒服。");
                    } else if (t.getProgram() == (byte)0x10) {
                        stateText.append("程序：护色。");
                    } else if (t.getProgram() == (byte)0x11) {
                        stateText.append("程序：智能洗。");
                    } else if (t.getProgram() == (byte)0x12) {
                        stateText.append("程序：速洗45分钟。");
                    } else if (t.getProgram() == (byte)0x1c) {
                        stateText.append("程序：衬衫。");
                    } else {
                        stateText.append("程序未设置。");
                    }
                }

            }else if(t.getPower()==(byte)0x00){
                stateText.append("已关闭，");
            }else{
                stateText.append("状态故障或命令有误，请检查");
            }

        }

        // A state type with no branch reaches this point with an empty builder and returns "".
        text = stateText.toString();
        return text;
    }

    /**
     * 取出已设置过的可控制参数的状态文字描述，可以只是部分控制参数，由funcitonList的功能项数据决定。
     * 未列出的功能项按电源状态处理。
     */
    public static String getStateText(List<Integer> funcitonList, DataDeviceState deviceState) {
        // Returns null for a null or empty function list or a null state. Otherwise it returns a
        // string, which may be only the prefix when no id adds text.
        String text = null;
        if (funcitonList == null || funcitonList.size() == 0 || deviceState == null) {
            return text;
        }
        StringBuilder stateText = new StringBuilder();

        // The prefix comes from the data type that fromUartData copied from the frame. trimPrefix
        // acts only on the 0x02 form, "已设置：", so a "当前状态：" prefix stays whole before a power
        // phrase.
        if(deviceState.getDataType()==(byte)0x03||deviceState.getDataType()==(byte)0x04){
            stateText.append("当前状态：");
        }else if(deviceState.getDataType()==(byte)0x02){
            stateText.append("已设置：");
        }

        // For device types with a loop, each id in funcitonList adds its phrase in list order, and
        // a repeated id repeats its phrase. Any id without its own case falls to default, which is
        // the power text. For example, data type 0x02, list [2003, 2000], mode 0x40 and set
        // temperature 26 give "已设置：制冷模式，设定温度：26度，".
        if (deviceState instanceof MideaAirConditionerState) {//空调
            for (int functionId : funcitonList) {
                switch (functionId) {
                    // Although written first, default runs only when no case label matches,
                    // because a Java switch does not depend on label order. Each case ends in
                    // break, so nothing falls through.
                    default://电源
                        if(((MideaAirConditionerState) deviceState).getPower()==(byte)0x01) {
                            // The power text replaces the prefix instead of following it.
                            // trimPrefix deletes characters 1 to 3 when the builder starts with
                            // "已设置：", so it becomes "已" and the result reads "已打开，". Any
                            // other start of the builder is left as it is. If a power id comes
                            // after other ids in the list, the text those ids appended stays after
                            // the shortened prefix.
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    // The mode texts here take the "xx模式" form rather than getDeviceStateText's
                    // "模式:xx".
                    case 2003://模式
                        if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x20) {
                            stateText.append("自动模式，");
                        }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x40){
                            stateText.append("制冷模式，");
                        }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0xa0){
                            stateText.append("送风模式，");
                        }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x80){
                            stateText.append("制热模式，");
                        }else if(((MideaAirConditionerState) deviceState).getMode()==(byte)0x60){
                            stateText.append("抽湿模式，");
                        }
                        break;
                    case 2000://设定温度
                        stateText.append("设定温度："+((MideaAirConditionerState) deviceState).getTemperature()+"度，");
                        break;
                    case 2016://室内温度
                        // Indoor and outdoor temperatures are joined without the int cast used in
                        // getDeviceStateText, so they print in the getter's own numeric form and a
                        // fractional value keeps its decimals.
                        stateText.append("当前室温："+((MideaAirConditionerState) deviceState).getIndoorTemperature()+"度，");
                        break;
                    case 2024://室外温度
                        stateText.append("室外温度："+((MideaAirConditionerState) deviceState).getOutdoorTemperature()+"度，");
                        break;
                    // Same fan codes and texts as getDeviceStateText, with 101 and 102 both read
                    // as automatic.
                    case 2001://风速
                        if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)101){
                            stateText.append("自动风，");
                        }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)102){
                            stateText.append("自动风，");
                        }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x50){
                            stateText.append("高风，");
                        }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x3C){
                            stateText.append("中风，");
                        }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)0x28){
                            stateText.append("低风，");
                        }else if(((MideaAirConditionerState) deviceState).getFanspeed()==(byte)20){
                            stateText.append("静音风，");
                        }
                        break;
                    // One id reports both swing directions. Up-down is on at 0x0c and left-right
                    // is on at 0x03, and each is off at 0x00; an unmatched value leaves its label
                    // with no status after it.
                    case 2002://摆风
                        stateText.append("上下摆风");
                        if(((MideaAirConditionerState) deviceState).getExtraSwingUd()==(byte)0x0c) {
                            stateText.append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getExtraSwingUd()==(byte)0x00){
                            stateText.append("关闭，");
                        }
                        stateText.append("左右摆风");
                        if(((MideaAirConditionerState) deviceState).getExtraSwingLr()==(byte)0x03) {
                            stateText.append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getExtraSwingLr()==(byte)0x00){
                            stateText.append("关闭，");
                        }
                        break;
                    // ECO reads 0x80 as on, drying (5141) reads 0x04 and air purifying (5143)
                    // reads 0x20. Each prints its label followed by 打开 (on) or 关闭 (off), and an
                    // unmatched value leaves only the label.
                    case 5005://ECO
                        stateText.append("ECO功能");
                        if(((MideaAirConditionerState) deviceState).getExtraEco()==(byte)0x80) {
                            stateText.append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getExtraEco()==(byte)0x00){
                            stateText.append("关闭，");
                        }
                        break;
                    case 5141://干燥
                        stateText.append("干燥功能");
                        if(((MideaAirConditionerState) deviceState).getExtraDry()==(byte)0x04) {
                            stateText.append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getExtraDry()==(byte)0x00){
                            stateText.append("关闭，");
                        }
                        break;
                    case 5143://空气净化
                        stateText.append("空气净化功能");
                        if(((MideaAirConditionerState) deviceState).getExtraPurifier()==(byte)0x20) {
                            stateText.append("打开，");
                        }else if(((MideaAirConditionerState) deviceState).getExtraPurifier()==(byte)0x00){
                            stateText.append("关闭，");
                        }
                        break;
                }
            }

        }else if (deviceState instanceof MideaAirPurifierState) {//空气净化器
            // Purifier ids are 2003 mode, 2001 fan, 2018 PM2.5 and 2030 anion; any other id gives
            // the power text.
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaAirPurifierState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaAirPurifierState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2003://模式
                        if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x10) {
                            stateText.append("自动模式，");
                        }else if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x20){
                            stateText.append("手动模式，");
                        }else if(((MideaAirPurifierState) deviceState).getMode()==(byte)0x30){
                            stateText.append("睡眠模式，");
                        }
                        break;
                    case 2001://风速
                        if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)102){
                            stateText.append("自动风，");
                        }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)101){
                            stateText.append("固定风，");
                        }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x50){
                            stateText.append("高风，");
                        }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x3C){
                            stateText.append("中风，");
                        }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)0x28){
                            stateText.append("低风，");
                        }else if(((MideaAirPurifierState) deviceState).getFanspeed()==(byte)20){
                            stateText.append("静音风，");
                        }
                        break;
                    case 2018://PM2.5
                        int pm25 = ((MideaAirPurifierState) deviceState).getPm25();
                        // The PM2.5 phrase has no trailing separator, so the next phrase follows
                        // it directly.
                        stateText.append("实时PM2.5:"+pm25+"");
                        break;
                    case 2030://负离子
                        if(((MideaAirPurifierState) deviceState).getAnion()==(byte)0x00){
                            stateText.append("负离子关闭，");
                        }else if(((MideaAirPurifierState) deviceState).getAnion()==(byte)0x40){
                            stateText.append("负离子打开，");
                        }
                        break;
                }
            }

        }else if (deviceState instanceof MideaAirDryerState) {//除湿机
            // Dehumidifier ids are 2003 mode, 2001 fan, 2014 current humidity and 2030 anion; any
            // other id gives the power text.
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaAirDryerState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaAirDryerState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2003://模式
                        if(((MideaAirDryerState) deviceState).getMode()==(byte)0x03){
                            stateText.append("自动除湿模式，");
                        }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x04){
                            stateText.append("干衣除湿模式，");
                        }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x02){
                            stateText.append("连续除湿模式，");
                        }else if(((MideaAirDryerState) deviceState).getMode()==(byte)0x01){
                            stateText.append("设定除湿模式，");
                        }

                        break;
                    case 2001://风速
                        if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x50){
                            stateText.append("高风，");
                        }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x3C){
                            stateText.append("中风，");
                        }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)0x28){
                            stateText.append("低风，");
                        }else if(((MideaAirDryerState) deviceState).getFanspeed()==(byte)20){
                            stateText.append("静音风，");
                        }
                        break;
                    case 2014://当前湿度
                        byte humidity = ((MideaAirDryerState) deviceState).getCurHumidity();
                        stateText.append("当前湿度："+humidity+"%,");
                        break;
                    case 2030://负离子
                        if(((MideaAirDryerState) deviceState).getAnion()==(byte)0x00){
                            stateText.append("负离子关闭，");
                        }else if(((MideaAirDryerState) deviceState).getAnion()==(byte)0x40){
                            stateText.append("负离子打开，");
                        }
                        break;
                }
            }

        }else if (deviceState instanceof MideaHumidifierState) {//加湿器
            // Humidifier ids are 2001 fan, 2014 current humidity and 2005 set humidity; any other
            // id gives the power text.
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaHumidifierState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaHumidifierState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2001://风速
                        if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x50){
                            stateText.append("高风，");
                        }else if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x3C){
                            stateText.append("中风，");
                        }else if(((MideaHumidifierState) deviceState).getFanspeed()==(byte)0x28){
                            stateText.append("低风，");
                        }
                        break;
                    case 2014://当前湿度
                        byte humidity = ((MideaHumidifierState) deviceState).getCurHumidity();
                        stateText.append("当前湿度："+humidity+"%,");
                        break;
                    case 2005://设定湿度
                        // Only the same four set-points as getDeviceStateText are named here,
                        // worded as "设定湿度为".
                        if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x3C){
                            stateText.append("设定湿度为60%，");
                        }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x32){
                            stateText.append("设定湿度为50%，");
                        }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x28){
                            stateText.append("设定湿度为40%，");
                        }else if(((MideaHumidifierState) deviceState).getSetHumidity()==(byte)0x64){
                            stateText.append("设定湿度为100%，");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaCurtainState) {
            // The curtain ignores the function list and describes only its work status. It does
            // not call trimPrefix, so with data type 0x02 the text is "已设置：打开，".
            if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x01){
                stateText.append("打开，");
            }else if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x02){
                stateText.append("关闭，");
            }else if(((MideaCurtainState) deviceState).getWorkStatus()==(byte)0x03){
                stateText.append("停止，");
            }
        }else if (deviceState instanceof MideaPlugState) {
            // The plug also ignores the list but does call trimPrefix, so data type 0x02 with
            // power 0x01 yields "已打开，".
            if(((MideaPlugState) deviceState).getPower()==(byte)0x01) {
                trimPrefix(stateText).append("打开，");
            }else if(((MideaPlugState) deviceState).getPower()==(byte)0x0){
                trimPrefix(stateText).append("关闭，");
            }

        }else if (deviceState instanceof MideaElectricFanState) {//电风扇
            // Fan ids are 2003 mode, 2007 gear and 2002 swing; any other id gives the power text.
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaElectricFanState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaElectricFanState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2003://模式
                        if(((MideaElectricFanState) deviceState).getMode()==(byte)0x02){//挡数
                            stateText.append("正常风，");
                            // Mode id 2003 already adds the gear in normal mode, so a list holding
                            // both 2003 and 2007 prints the gear twice.
                            byte gear = ((MideaElectricFanState) deviceState).getGear();
                            stateText.append(gear+"档，");
                        }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x04){
                            stateText.append("自然风，");
                        }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x08){
                            stateText.append("舒适风，");
                        }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x06){
                            stateText.append("睡眠风，");
                        }else if(((MideaElectricFanState) deviceState).getMode()==(byte)0x0A){
                            stateText.append("静音风，");
                        }
                        break;
                    case 2007://档位
                        // The gear is widened to int, which prints the same digits as the byte.
                        int gear = ((MideaElectricFanState) deviceState).getGear();
                        stateText.append(gear+"档，");
                        break;
                    case 2002://摇头
                        // Besides the three angles, 0x02 is read here as swinging stopped;
                        // getDeviceStateText does not describe that code.
                        if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x13){
                            stateText.append("30度摇头，");
                        }else if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x23){
                            stateText.append("60度摇头，");
                        }else if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x33){
                            stateText.append("90度摇头，");
                        }else if(((MideaElectricFanState) deviceState).getSwingAngle()==(byte)0x02){
                            stateText.append("停止摇头，");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaHeaterState) {//暖风机
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        // The heater's off code is 0x02 here too, and a power of 0x00 adds
                        // nothing.
                        if(((MideaHeaterState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaHeaterState) deviceState).getPower()==(byte)0x02){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2000://设定温度
                        byte temp = ((MideaHeaterState) deviceState).getTemperature();
                        stateText.append("设定温度："+temp+"度，");
                        break;
                    case 2016://当前温度
                        byte curTemp = ((MideaHeaterState) deviceState).getCurTemp();
                        stateText.append("当前温度："+curTemp+"度，");
                        break;
                    case 2007://档位
                        byte gear = ((MideaHeaterState) deviceState).getGear();
                        String gr = gear+"";
                        if(gear==(byte)0x02){
                            gr = "高暖风，";
                        }else if(gear==(byte)0x01){
                            gr = "低暖风，";
                        }
                        // The two named gears carry their own trailing comma in gr, while a plain
                        // numeric gear such as 3 gives "档位:3" with no separator.
                        stateText.append("档位:"+gr);
                        break;
                }
            }
        }else if (deviceState instanceof MideaElectricWaterHeaterState) {//电热水器
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        // Water heater ids are 2000 set temperature, 2016 water temperature and
                        // 2020 hot-water level; any other id gives the power text.
                        if(((MideaElectricWaterHeaterState) deviceState).getPower()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaElectricWaterHeaterState) deviceState).getPower()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2000://设定温度
                        byte temp = ((MideaElectricWaterHeaterState) deviceState).getTemperature();
                        stateText.append("设定温度为"+temp+"度，");
                        break;
                    case 2016://当前水温
                        byte curTemp = ((MideaElectricWaterHeaterState) deviceState).getCurTemp();
                        stateText.append("当前水温："+curTemp+"度,");
                        break;
                    case 2020://热水量
                        byte hotWaterSize = ((MideaElectricWaterHeaterState) deviceState).getHeatWaterLevel();
                        stateText.append("当前热水量："+hotWaterSize+"%,");
                        break;
                }
            }
        }else if (deviceState instanceof MideaHoodState) {//抽油烟机
            // The hood's default reads its work status and uses trimPrefix like a power byte. Ids
            // 2007 and 2028 give the gear and the light independently of that status.
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaHoodState) deviceState).getWorkstatus()==(byte)0x01) {
                            trimPrefix(stateText).append("打开，");
                        }else if(((MideaHoodState) deviceState).getWorkstatus()==(byte)0x0){
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2007://风速档位
                        if(((MideaHoodState) deviceState).getGear()==(byte)0x01){
                            stateText.append("风速1档，");
                        }else if(((MideaHoodState) deviceState).getGear()==(byte)0x02){
                            stateText.append("风速2档，");
                        }else if(((MideaHoodState) deviceState).getGear()==(byte)0x03){
                            stateText.append("风速3档，");
                        }else if(((MideaHoodState) deviceState).getGear()==(byte)0x04){
                            stateText.append("风速4档，");
                        }
                        break;
                    case 2028://照明灯
                        if(((MideaHoodState) deviceState).getFloodlight()==(byte)0x80) {
                            stateText.append("照明灯打开，");
                        }else if(((MideaHoodState) deviceState).getFloodlight()==(byte)0x00){
                            stateText.append("照明灯关闭，");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaTosterState) {//小烤箱
            // For the toaster, default describes the work status rather than power and does not
            // call trimPrefix, so the prefix stays whole.
            MideaTosterState s = (MideaTosterState) deviceState;
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://工作状态
                        if (s.getWorkStatus() == (byte) 0x01) {
                            stateText.append("打开待机中，");
                        } else if (s.getWorkStatus() == (byte) 0x07) {
                            stateText.append("关闭省电中，");
                        } else if (s.getWorkStatus() == (byte) 0x05) {
                            stateText.append("已童锁，");
                        } else if (s.getWorkStatus() == (byte) 0x02) {
                            stateText.append("正在工作中，");
                        } else if (s.getWorkStatus() == (byte) 0x01) {
                            stateText.append("停止工作，");
                        }
                        break;
                    case 2000://温度
                        String st = s.getTemperature() + "";
                        // The temperature and mode texts add a note that the toaster must be
                        // started for the setting to take effect.
                        stateText.append("温度为" + st + "度。需启动小烤箱，参数才能生效。");
                        break;
                    case 2003://模式
                        if (s.getMode() == (byte) 0x0a) {
                            stateText.append("模式：单下管发热。需启动小烤箱，参数才能生效。");
                        } else if (s.getMode() == (byte) 0x05) {
                            stateText.append("模式：单上管发热。需启动小烤箱，参数才能生效。");
                        } else if (s.getMode() == (byte) 0x07) {
                            stateText.append("模式：旋转烧烤。需启动小烤箱，参数才能生效。");
                        } else if (s.getMode() == (byte) 0x08) {
                            stateText.append("模式：热风烧烤。需启动小烤箱，参数才能生效。");
                        } else if (s.getMode() == (byte) 0x01) {
                            stateText.append("模式：上下管发热。需启动小烤箱，参数才能生效。");
                        } else if (s.getMode() == (byte) 0x09) {
                            stateText.append("模式：发酵。需启动小烤箱，参数才能生效。");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaDishWasherState) {//洗碗机
            for (int functionId : funcitonList) {
                switch (functionId) {
                    // The dishwasher's default gives power, program and running state without
                    // calling trimPrefix. It leaves out the lock, which has its own id, 2006.
                    default://电源
                        if(((MideaDishWasherState) deviceState).getPower()==(byte)0x01) {
                            stateText.append("打开，");
                            byte runningState = ((MideaDishWasherState) deviceState).getRunningState();
                            byte program = ((MideaDishWasherState) deviceState).getProgram();
                            if(runningState==(byte)0x01||runningState==(byte)0x02){
                                if(program==(byte)0x06){
                                    stateText.append("90分钟洗，");
                                }else if(program==(byte)0x04){
                                    stateText.append("经济洗，");
                                }else if(program==(byte)0x05){
                                    stateText.append("玻璃洗，");
                                }else if(program==(byte)0x03){
                                    stateText.append("标准洗，");
                                }else if(program==(byte)0x07){
                                    stateText.append("快速洗，");
                                }else if(program==(byte)0x08){
                                    stateText.append("预冲洗，");
                                }else if(program==(byte)0x02){
                                    stateText.append("强力洗，");
                                }
                            }

                            if(runningState==(byte)0x03){
                                stateText.append("待机中，");
                            }else if(runningState==(byte)0x01){
                                stateText.append("运行中，");
                            }else if(runningState==(byte)0x02){
                                stateText.append("运行暂停中，");
                            }else if(runningState==(byte)0x04){
                                stateText.append("故障中，");
                            }

                        }else if(((MideaDishWasherState) deviceState).getPower()==(byte)0x0){
                            stateText.append("关闭，");
                        }
                        break;
                    case 2003://程序
                        // Id 2003 names the program whatever the running state, unlike default,
                        // which names it only while running or paused.
                        byte program = ((MideaDishWasherState) deviceState).getProgram();
                        if(program==(byte)0x06){
                            stateText.append("90分钟洗，");
                        }else if(program==(byte)0x04){
                            stateText.append("经济洗，");
                        }else if(program==(byte)0x05){
                            stateText.append("玻璃洗，");
                        }else if(program==(byte)0x03){
                            stateText.append("标准洗，");
                        }else if(program==(byte)0x07){
                            stateText.append("快速洗，");
                        }else if(program==(byte)0x08){
                            stateText.append("预冲洗，");
                        }else if(program==(byte)0x02){
                            stateText.append("强力洗，");
                        }
                        break;
                    case 2006://童锁
                        byte lock = ((MideaDishWasherState) deviceState).getLock();
                        // The lock is worded here as 童锁 or 解锁 (locked, unlocked) rather than
                        // getDeviceStateText's 已上锁 or 未锁.
                        if(lock==(byte)0x01){
                            stateText.append("童锁。");
                        }else if(lock==(byte)0x00){
                            stateText.append("解锁。");
                        }
                        break;
                    case 2011://运行状态
                        byte runningState = ((MideaDishWasherState) deviceState).getRunningState();
                        if(runningState==(byte)0x03){
                            stateText.append("待机中，");
                        }else if(runningState==(byte)0x01){
                            stateText.append("运行中，");
                        }else if(runningState==(byte)0x02){
                            stateText.append("运行暂停中，");
                        }else if(runningState==(byte)0x04){
                            stateText.append("故障中，");
                        }
                        break;
                }
            }

        }else if (deviceState instanceof MideaRefrigeratorState) {//智能冰箱
            // For the refrigerator, default covers every compartment's power and doors, 2000
            // covers storage and freezer temperatures, and 2003 covers both modes. The
            // variable-temperature room has no temperature text.
            MideaRefrigeratorState refrigerator = (MideaRefrigeratorState)deviceState;
            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(refrigerator.getStoragePower()==(byte)0x00){//冷藏室
                            stateText.append("冷藏室电源打开，");
                            if(refrigerator.getStorgeDoorStatus()==(byte)0x01){
                                stateText.append("门打开；");
                            }else if(refrigerator.getStorgeDoorStatus()==(byte)0x00){
                                stateText.append("门关闭；");
                            }
                        }else if(refrigerator.getStoragePower()==(byte)0x01){
                            stateText.append("冷藏室电源关闭；");
                        }

                        // As in getDeviceStateText, the freezer is printed as powered on without
                        // any test.
                        stateText.append("冷冻室电源打开，");//冷冻室
                        if(refrigerator.getFreezingDoorStatus()==(byte)0x02){
                            stateText.append("门打开；");
                        }else if(refrigerator.getFreezingDoorStatus()==(byte)0x00){
                            stateText.append("门关闭；");
                        }

                        if(refrigerator.getVariablePower()==(byte)0x00){//变温室
                            stateText.append("变温室电源打开，");
                            if(refrigerator.getVariableDoorStatus()==(byte)0x04){
                                stateText.append("门打开，");
                            }else if(refrigerator.getVariableDoorStatus()==(byte)0x00){
                                stateText.append("门关闭。");
                            }
                        }else if(refrigerator.getVariablePower()==(byte)0x04){
                            stateText.append("变温室电源关闭。");
                        }
                        break;
                    case 2000://温度
                        // Temperatures are cast to int, so any fraction is dropped, as in
                        // getDeviceStateText.
                        stateText.append("冷藏室设定温度为："+(int) refrigerator.getStorageTemperature()+"度，当前温度："+(int) refrigerator.getStorageCurTemp()+"度，");
                        stateText.append("冷冻室设定温度为："+(int) refrigerator.getFreezingTemperature()+"度，当前温度："+(int) refrigerator.getFreezingCurTemp()+"度，");
                        break;
                    case 2003://模式
                        if(refrigerator.getStorageMode()==(byte)0x01){
                            stateText.append("速冷模式，");
                        }
                        if(refrigerator.getFreezingMode()==(byte)0x02){
                            stateText.append("速冻模式；");
                        }else if(refrigerator.getFreezingMode()==(byte)0x04){
                            stateText.append("智能模式；");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaRiceCookerState) {
            // The rice cooker has no default, so ids other than 2003 and 2011 add nothing, and a
            // list with neither returns only the prefix.
            MideaRiceCookerState v = (MideaRiceCookerState)deviceState;
            for (int functionId : funcitonList) {
                switch (functionId) {
                    case 2003://模式
                        if(v.getMode()==(byte)0x02){
                            stateText.append("煮饭中。");
                        }else if(v.getMode()==(byte)0x06){
                            stateText.append("煮粥中。");
                        }else if(v.getMode()==(byte)0x07){
                            stateText.append("正在煲汤。");
                        }else if(v.getMode()==(byte)0x08){
                            stateText.append("蒸煮。");
                        }else if(v.getMode()==(byte)0x0A){
                            stateText.append("正在做蛋糕。");
                        }else if(v.getMode()==(byte)0x1b){
                            stateText.append("空闲中。");
                        }
                        break;
                    case 2011:
                        // Id 2011 reads mode 0x1b as "取消。" (cancelled) and every other mode as
                        // "空闲中。" (idle).
                        if(v.getMode()==(byte)0x1b){
                            stateText.append("取消。");
                        }else {
                            stateText.append("空闲中。");
                        }
                        break;
                }
            }
        }else if (deviceState instanceof MideaSteamerState) {
            // The steamer also has no default: 2004 gives work status, 1020 and 2006 give the
            // lock, and 2003 gives the mode; any other id adds nothing.
            MideaSteamerState t = (MideaSteamerState)deviceState;
            for (int functionId : funcitonList) {
                switch (functionId) {
                    case 2004://工作状态
                        if(t.getWorkStatus()==(byte)0x03){
                            stateText.append("暂停中。");
                        }else if(t.getWorkStatus()==(byte)0x01){
                            stateText.append("空闲中。");
                        }else if(t.getWorkStatus()==(byte)0x07){
                            stateText.append("关机省电中。");
                        }
                        break;
                    // 1020 has no statements of its own and falls through to 2006, so both ids
                    // give the same lock text.
                    case 1020:
                    case 2006://童锁
                        if(t.getLock()==(byte)0x50){
                            stateText.append("童锁。");
                        }else if(t.getLock()==(byte)0x10){
                            stateText.append("解锁。");
                        }else if(t.getLock()==(byte)0x00){
                            // For lock 0x00 the first four characters are deleted before the
                            // message, which removes "已设置：" completely when the builder starts
                            // with it. StringBuilder.replace clamps the end index to the length,
                            // so a shorter builder is emptied without throwing. The message says
                            // the command is invalid because the steamer must be locked before it
                            // can be unlocked.
                            stateText.replace(0,4,"").append("命令无效，需先童锁才能解锁。");
                        }
                        break;
                    case 2003://模式
                        if(t.getMode()==(byte)0x03){
                            stateText.append("蒸鱼中。");
                        }else if(t.getMode()==(byte)0x04){
                            stateText.append("蒸肉中。");
                        }else if(t.getMode()==(byte)0x05){
                            stateText.append("正在蒸水蛋。");
                        }else if(t.getMode()==(byte)0x06){
                            stateText.append("正在蒸海鲜。");
                        }else if(t.getMode()==(byte)0x09){
                            stateText.append("正在蒸红薯。");
                        }else if(t.getMode()==(byte)0x0a){
                            stateText.append("正在蒸米饭。");
                        }
                        break;
                }
            }

        }else if (deviceState instanceof MideaDurmWasherState) {

            // Drum washer ids are 2000 temperature, 2020 water level, 2022 spin speed, 2021 rinse
            // count, 2003 program, 2006 lock and 2011 work status; any other id gives the power
            // text.
            MideaDurmWasherState t = (MideaDurmWasherState)deviceState;
            if(t.getPower()==(byte)0xff){
            }

            for (int functionId : funcitonList) {
                switch (functionId) {
                    default://电源
                        if(((MideaDurmWasherState) deviceState).getPower()==(byte)0x01) {
                            // Any power value other than 0x01 is reported as "关闭，" here, while
                            // getDeviceStateText gives an error text for values other than 0x00
                            // and 0x01.
                            trimPrefix(stateText).append("打开，");
                        }else {
                            trimPrefix(stateText).append("关闭，");
                        }
                        break;
                    case 2000://温度
                        byte temp = ((MideaDurmWasherState) deviceState).getTemperature();
                        // Temperature code 0x01 means cold water, and 0x02 to 0x06 map to 20, 30,
                        // 40, 60 and 95 degrees; other codes add nothing. Each setting text notes
                        // that the washer must be started for it to apply.
                        if(temp==(byte)0x01){
                            stateText.append("温度设置为冷水。需启动洗衣机，参数才能生效。");
                        }else if(temp==(byte)0x02){
                            String temp2 = "20";
                            stateText.append("温度为"+temp2+"度。需启动洗衣机，参数才能生效。");
                        }else if(temp==(byte)0x03){
                            String temp2 = "30";
                            stateText.append("温度为"+temp2+"度。需启动洗衣机，参数才能生效。");
                        }else if(temp==(byte)0x04){
                            String temp2 = "40";
                            stateText.append("温度为"+temp2+"度。需启动洗衣机，参数才能生效。");
                        }else if(temp==(byte)0x05){
                            String temp2 = "60";
                            stateText.append("温度为"+temp2+"度。需启动洗衣机，参数才能生效。");
                        }else if(temp==(byte)0x06){
                            String temp2 = "95";
                            stateText.append("温度为"+temp2+"度。需启动洗衣机，参数才能生效。");
                        }
                        break;
                    case 2020://水位
                        byte waterLevel = ((MideaDurmWasherState) deviceState).getWaterLevel();
                        // Water level 0x05 means automatic. Any other byte is printed as its
                        // number: 0x03 gives "水位设置为3档。...".
                        if(waterLevel==(byte)0x05){
                            stateText.append("水位设置为自动档。需启动洗衣机，参数才能生效。");
                        }else {
                            stateText.append("水位设置为" + waterLevel + "档。需启动洗衣机，参数才能生效。");
                        }
                        break;
                    case 2022://脱水速度
                        byte speed = ((MideaDurmWasherState) deviceState).getDehydrationSpeed();
                        // Mapped codes give 0, 600, 800, 1000 or 1400 turns. sp stays empty for
                        // codes without a mapping, such as 0x01 or 0x05, and the phrase is still
                        // added, with no number before 转.
                        String sp = "";
                        if(speed==(byte)0x00){
                            sp = "0";
                        }else if(speed==(byte)0x02){
                            sp = "600";
                        }else if(speed==(byte)0x03){
                            sp = "800";
                        }else if(speed==(byte)0x04){
                            sp = "1000";
                        }else if(speed==(byte)0x06){
                            sp = "1400";
                        }
                        stateText.append("脱水速度设置为"+sp+"转。需启动洗衣机，参数才能生效。");
                        break;
                    case 2021://漂洗次数
                        // The rinse count prints as a plain decimal, e.g. 2 gives "漂洗次数设置为2次。...".
                        byte count = ((MideaDurmWasherState) deviceState).getSoakCount();
                        stateText.append("漂洗次数设置为"+count+"次。需启动洗衣机，参数才能生效。");
                        break;
                    case 2003://程序
                        // Same program table as getDeviceStateText. An unlisted code adds nothing
                        // here, whereas getDeviceStateText prints "程序未设置。".
                        byte program = ((MideaDurmWasherState) deviceState).getProgram();
                        if(program==(byte)0x00){
                            stateText.append("程序：棉麻。");
                        }else if(program==(byte)0x01){
                            stateText.append("程序：节能。");
                        }else if(program==(byte)0x02){
                            stateText.append("程序：快洗15分钟。");
                        }else if(program==(byte)0x03){
                            stateText.append("程序：混合洗。");
                        }else if(program==(byte)0x05){
                            stateText.append("程序：羊毛。");
                        }else if(program==(byte)0x07){
                            stateText.append("程序：简自洁。");
                        }else if(program==(byte)0x08){
                            stateText.append("程序：运动服。");
                        }else if(program==(byte)0x09){
                            stateText.append("程序：单脱水。");
                        }else if(program==(byte)0x0a){
                            stateText.append("程序：漂洗加脱水。");
                        }else if(program==(byte)0x0b){
                            stateText.append("程序：大件。");
                        }else if(program==(byte)0x0c){
                            stateText.append("程序：婴儿服。");
                        }else if(program==(byte)0x0f){
                            stateText.append("程序：羽绒服。");
                        }else if(program==(byte)0x10){
                            stateText.append("程序：护色。");
                        }else if(program==(byte)0x11){
                            stateText.append("程序：智能洗。");
                        }else if(program==(byte)0x12){
                            stateText.append("程序：速洗45分钟。");
                        }else if(program==(byte)0x1c){
                            stateText.append("程序：衬衫。");
                        }
                        break;
                    case 2006://童锁
                        byte lock = ((MideaDurmWasherState) deviceState).getLock();
                        // The drum washer reads 0x20 as locked and 0x00 as unlocked.
                        if(lock==(byte)0x20){
                            stateText.append("童锁。");
                        }else if(lock==(byte)0x00){
                            stateText.append("解锁。");
                        }
                        break;
                    case 2011://工作状态
                        // The four work-status texts are the same as in getDeviceStateText, and
                        // they are given whatever the power byte is.
                        byte runningState = ((MideaDurmWasherState) deviceState).getWorkStatus();
                        if(runningState==(byte)0x00){
                            stateText.append("空闲中，");
                        }else if(runningState==(byte)0x01){
                            stateText.append("待机中，");
                        }else if(runningState==(byte)0x02){
                            stateText.append("启动中，");
                        }else if(runningState==(byte)0x03){
                            stateText.append("暂停中，");
                        }
                        break;
                }
            }
        }

        // State types with no branch here, such as oven or water purifier states, return only the
        // prefix.
        text = stateText.toString();
        return text;
    }

    /**
     * Shortens the "已设置：" prefix so a power phrase can follow it as a verb. It returns the same
     * builder it was given, so callers chain append onto the result.
     */
    private static StringBuilder trimPrefix(StringBuilder sb) {
        // indexOf(...) == 0 tests that the builder starts with the prefix. After one trim the
        // builder starts with "已" alone and no longer matches, so later calls in the same loop
        // leave it as it is: list [1, 1] with power on yields "已打开，打开，".
        if (sb.indexOf("已设置：") == 0) {
            // The indices fit the four-character prefix exactly, so changing the prefix text means
            // changing both the search string and these indices.
            sb.replace(1, 4, "");
        }
        return sb;
    }

}
