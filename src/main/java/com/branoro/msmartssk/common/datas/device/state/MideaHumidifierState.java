/*
 * Holds a humidifier's power, mode, fan speed and target humidity as raw protocol bytes and
 * converts them to and from UART message bodies. Incoming frames go through fromUartData into
 * fromBytes, which picks a bit mask and which extra fields to read from the message type code.
 * Outgoing control goes through assemblyUart: it updates the fields from name/value pairs and then
 * serialises them with getBytes, or it returns a query frame at once if any value is "read". Both
 * getQueryMessage and getBytes put a random byte second-to-last and a CRC8 in the last byte.
 */
package com.branoro.msmartssk.common.datas.device.state;

import com.branoro.msmartssk.common.net.CRC8;
import com.branoro.msmartssk.common.net.UartDataFormat;

import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Description 加湿器数据格式
 */
public class MideaHumidifierState extends DataDeviceState {
	public static final byte POWER_ON = 0x01;
	public static final byte POWER_OFF = 0x00;

	public static final byte MODE_MANUAL = 0x01; //手动模式
	public static final byte MODE_AUTO = 0x02; //自动模式
	public static final byte MODE_CONTINUOUS = 0x03; //持续模式

	public static final byte FANSPEED_LOW = 0x28; //微风
	public static final byte FANSPEED_MID = 0x3C; //弱风
	public static final byte FANSPEED_HIGH = 0x50;// 大风
	public static final byte FANSPEED_AUTO = 0x66;//自动

	public static final byte HUMIDITY_40 = 0x28; //空气湿度
	public static final byte HUMIDITY_50 = 0x32; //空气湿度
	public static final byte HUMIDITY_60 = 0x3C; //空气湿度
	public static final byte HUMIDITY_F = 0x64; //空气湿度

	public static final byte BUZZER_ON = 0x40; //蜂鸣器提示音开关
	public static final byte BUZZER_OFF = 0x00; //蜂鸣器提示音开关

	private byte power; // 电源

	private byte mode; // 模式（手动，自动，持续）

	private byte fanspeed; // 风速（微风, 弱风, 大风，自动）


	private byte setHumidity; //设置湿度

	public byte getPower() {
		return power;
	}

	public void setPower(byte power) {
		this.power = power;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte getFanspeed() {
		return fanspeed;
	}

	public void setFanspeed(byte fanspeed) {
		this.fanspeed = fanspeed;
	}


	public byte getSetHumidity() {
		return setHumidity;
	}

	public void setSetHumidity(byte setHumidity) {
		this.setHumidity = setHumidity;
	}


	public byte getCurHumidity() {
		return curHumidity;
	}

	public byte getTankStatus() {
		return tankStatus;
	}

	private byte curHumidity; // 当前湿度
	private byte tankStatus;// 水箱状态

	public MideaHumidifierState() {
		deviceType = -3;
		requestType = 100;
	}

	/**
	 * Returns 2 when the other state is null or of another class, and 1 at the first difference
	 * among power, target humidity and fan speed. Otherwise it returns 0, so changes in mode,
	 * current humidity or tank status alone read as equal.
	 */
	@Override
	public int compare(DataDeviceState deviceState) {
		if (deviceState == null || !deviceState.getClass().equals(this.getClass())) {
			return 2;
		}
		if (power != ((MideaHumidifierState) deviceState).power) {
			return 1;
		} else if (setHumidity!=((MideaHumidifierState) deviceState).setHumidity) {
			return 1;
		}else if(fanspeed !=((MideaHumidifierState) deviceState).fanspeed){
			return 1;
		}
		return 0;
	}

	/**
	 * 无线数据转文本数据
	 *
	 * @param uartMsg 无线数据
	 * @return 文本数据
	 */
	public static MideaHumidifierState fromUartData(UartDataFormat uartMsg) {
		if (uartMsg == null) {
			return null;
		}
		int typeCode = uartMsg.messageTypeCode;
		MideaHumidifierState state = new MideaHumidifierState();

		state.fromBytes(uartMsg.message, typeCode);

		return state;
	}

	public static byte[] getQueryMessage() {
		byte[] query = {0x41, (byte) 0x81, 0x00, (byte) 0xff, 0x03, 0x00,
				0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
		// The random byte is written before the CRC so that it falls inside the checksummed range.
		query[query.length - 2] = (byte) new Random().nextInt(100);
		query[query.length - 1] = CRC8.calcCrc8(query, 0, query.length - 1);
		return query;
	}

	@Override
	public byte[] getBytes() {
		byte[] sendData = new byte[24];
		sendData[0] = (byte) 0x48;
		// Power is kept as 0 or 1, so the byte becomes 0x41 when on and 0x40 when off; bytes not
		// set here stay zero.
		sendData[1] = (byte) (0x40 | power);
		sendData[3] = fanspeed;
		sendData[7] = setHumidity;
		sendData[10] = mode;



		// Same trailer as the query frame: random byte first, then the CRC8 over the frame
		// including it.
		sendData[sendData.length - 2] = (byte) new Random().nextInt(100);
		sendData[sendData.length - 1] = CRC8.calcCrc8(sendData, 0, sendData.length - 1);
		return sendData;
	}

	/**
	 * 根据协议解析数据
	 *
	 * @param message 数据帧
	 */
	@Override
	public void fromBytes(byte[] message, int messageTypeCode) {
		// Bodies shorter than 24 bytes are ignored, so the state keeps its previous or default
		// values.
		if (null != message && message.length >= 24) {
			// Only bit 0 is kept, so 0x41 and 0x01 both give power 1.
			power = (byte) (message[1] & 0x01);
				// Type 21 keeps bits 4-6 and types 2, 3 and 4 keep bits 4-7: byte 0xA5 gives mode
				// 2 under type 21 but 0x0A under type 3; any other type leaves mode unchanged.
				if(messageTypeCode==21 ){
					mode = (byte) ((message[8] & 0x70) >> 4);
				} else if(messageTypeCode==3|| messageTypeCode==2||messageTypeCode==4){
					mode = (byte) ((message[8] & 0xf0) >> 4);
				}

				fanspeed = message[3];
				setHumidity = message[7];


				// Current humidity and tank status only appear in type 2, 3 and 4 bodies; other
				// types keep their old values.
				if(messageTypeCode==3|| messageTypeCode==2||messageTypeCode==4){
					curHumidity = message[16];
					tankStatus	= message[10];

				}

			}

	}

	/**
	 * 根据协议对控制下发数据帧进行组装
	 *
	 * @param keyList 键值对数据
	 * @return 数据帧
	 */
	@Override
	public byte[] assemblyUart(List<Map<String, Object>> keyList) {
		UartDataFormat sendData = new UartDataFormat();
		sendData.deviceType = deviceType;

		if (keyList != null) {
			for (Map<String, Object> iterator : keyList) {
				String name = (String) iterator.get("name");
				String value = (String) iterator.get("value");
				// A "read" value in any entry stops the loop and returns a type 3 query frame, but
				// fields changed by earlier entries stay changed on this object.
				if (value != null && "read".equals(value.toLowerCase())) {
					sendData.message = MideaHumidifierState.getQueryMessage();
					sendData.messageTypeCode = 3;
					return sendData.toBytes();
				}
				else if ("power".equals(name)) {
					if ("POWER_ON".equals(value.toUpperCase())) {
						power = 0x01;
					} else if ("POWER_OFF".equals(value.toUpperCase())) {
						power = 0x00;
					}
				}  else if ("mode".equalsIgnoreCase(name)) {
					if ("MODE_AUTO".equals(value.toUpperCase())) {
						mode = 0x02; // 自动模式
					} else if ("MODE_MANUAL".equals(value.toUpperCase())) {
						mode = 0x01 ; // 手动模式
					} else if ("MODE_CONTINUOUS".equals(value.toUpperCase())) {
						mode = 0x03; // 持续模式
					}
				} else if ("fanspeed".equalsIgnoreCase(name)) {
					if ("FANSPEED_AUTO".equals(value.toUpperCase())) {
						fanspeed = 0x66;
					} else if ("FANSPEED_HIGH".equals(value.toUpperCase())) {
						fanspeed = 0x50 ;// 大风
					} else if ("FANSPEED_LOW".equals(value.toUpperCase())) {
						fanspeed = 0x28;// 微风
					} else if ("FANSPEED_MID".equals(value.toUpperCase())) {
						fanspeed = 0x3C;// 弱风
					}
				}else if ("setHumidity".equalsIgnoreCase(name)) {
						try {
							// "45%" is parsed as 45. A number outside the byte range, such as
							// "200", throws, so null is returned and earlier changes remain.
							setHumidity = Byte.valueOf(value.replace("%", ""));
						} catch (Exception e) {
							return null;
						}
				}

			}
		}

		// Type code 2 marks a control frame built from the fields as they stand after every entry
		// is applied.
		sendData.message = this.getBytes();
		sendData.messageTypeCode = 2;
		return sendData.toBytes();
	}
}
