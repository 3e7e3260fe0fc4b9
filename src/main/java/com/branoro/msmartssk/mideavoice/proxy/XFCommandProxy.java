/*
 * Turns a recognized smart-home voice command into device control messages or into a spoken-style
 * status answer. Both handlers match the command's appliance type and text against the shared
 * device list. Each matched device is then checked for online state and stored state data. The
 * device-specific IntentDisposer is then used, either to build a new control payload or to
 * describe the current state. Results go to the listener as one result map followed by any
 * per-device errors. The cached "tempState" entries written into the device maps carry state from
 * one control command to the next.
 */
package com.branoro.msmartssk.mideavoice.proxy;

import com.google.gson.Gson;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.common.exception.RecognitionError;
import com.branoro.msmartssk.common.listener.MsmartRecognizerListener;
import com.branoro.msmartssk.mideavoice.ifly.DurmWasherIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.HoodIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.IntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.RefrigeratorIntentDisposer;
import com.branoro.msmartssk.mideavoice.utility.DeviceControlIntent;
import com.branoro.msmartssk.mideavoice.utility.FucUtil;
import com.branoro.msmartssk.mideavoice.utility.TextCorrectProcess;
import com.branoro.msmartssk.openapi.device.DeviceStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 讯飞命令代理类
 */
public class XFCommandProxy {
	private static final String TAG = "XFCommandProxy";
	/**
	 * Read by both handlers and written during control handling, which puts or removes "tempState"
	 * entries in the matched device maps. The caller's maps are therefore changed in place.
	 */
	public List<Map<String,Object>> mDeviceList;


	/**
	 * 构造函数
	 */
	public XFCommandProxy(List<Map<String,Object>> deviceList){
		mDeviceList = deviceList;
	}


	/**
	 * 讯飞智能家居场景语音命令处理
	 * @param command           语音命令
	 * @return                       int. 20000：成功； 其他：失败
	 */
	public int handleCommand(com.branoro.msmartssk.mideavoice.ifly.Command command, MsmartRecognizerListener listener){
		// Inside the device loop msgCode only records the latest failure. Once at least one device
		// has matched, the method returns success regardless, and the failures reach the caller
		// only through the listener's onError calls.
		int msgCode = ExCode.SUCCESS_RECOGNITION;
		String dataType = "text";
		List<Integer> funcIds = null;
		boolean isOnline = false;
		byte[] uart = null;

		if (command == null){
			msgCode = ExCode.ERROR_RECOGNITION_FAILED;   //语音命令为空
			if (listener != null){
				RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), null);
				listener.onError(error);
			}
		}else{
			Map<String,Object> recognitionResult = new HashMap<String, Object>();
			recognitionResult.put("resultJson", command.getResultJson());
			recognitionResult.put("recognitionTimeCost", String.valueOf(command.getTimeCost()));
			recognitionResult.put("asrScore", command.getScore());
			recognitionResult.put("plainText", TextCorrectProcess.correctPlainText(command.getPlainText()));
			recognitionResult.put("domain", "house.device.control");
			recognitionResult.put("dataType", dataType);

			// An appliance type of 0 means no target could be identified. The listener still gets
			// the metadata-only result map, then an unknown-object error, but the return value is
			// the generic failure code.
			if(command.getAppliance() == 0){
				if (listener != null) {
					listener.onRecognizerResult(recognitionResult);
					RecognitionError error = new RecognitionError(ExCode.ERROR_RECOGNITION_UNKOWN_OBJECT, ExCode.getMessage(ExCode.ERROR_RECOGNITION_UNKOWN_OBJECT), null);
					listener.onError(error);
				}
				msgCode = ExCode.ERROR_RECOGNITION_FAILED;
				return msgCode;
			}

			byte deviceType = (byte) command.getAppliance();
			// The appliance type is narrowed to a byte before matching, so only its low 8 bits
			// take part in the match and in the error reports.
			List<Map<String, Object>> equipmentList = FucUtil.matchObject(mDeviceList, command.getPlainText(), deviceType);
			if (equipmentList == null || equipmentList.size() == 0){
				//未找到设备
				if (listener != null) {
					listener.onRecognizerResult(recognitionResult);
					RecognitionError error = new RecognitionError(ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE, ExCode.getMessage(ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE), null);
					error.deviceType = deviceType;
					listener.onError(error);
				}
				msgCode = ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE;
				return msgCode;
			}

			if(equipmentList != null){
				LogUtils.d(TAG, "语音命令匹配到设备：" + equipmentList.size() + "个");
			}
			//组包数据处理
			List<DeviceControlIntent> devConIntentList = new ArrayList<DeviceControlIntent>();
			List<RecognitionError> errorList = new ArrayList<RecognitionError>();

			List<Map<String, Object>> currentDevList = new ArrayList<Map<String, Object>>();
			//对匹配到的设备进行处理
			for(int i = 0; i < equipmentList.size(); i ++){
				Map<String, Object> map = equipmentList.get(i);
				Boolean bIsCurrent = (Boolean) map.get("isCurrent");
				if(bIsCurrent == null){
					continue;
				}
				boolean isCurrent = (Boolean) map.get("isCurrent");
				if(isCurrent){
					currentDevList.add(map);
				}
			}

			if(currentDevList.size() > 0){
				equipmentList = currentDevList;
			}

			// Checks run in a fixed order: offline, then missing state data, then unsupported
			// type. Each failure adds an error for that device and moves on. A failed device still
			// lets the other devices be tried.
			for(int i = 0; i < equipmentList.size(); i ++) {
				String deviceId = (String) equipmentList.get(i).get("deviceID");
				uart = (byte[]) equipmentList.get(i).get("data");
				isOnline = (Boolean) equipmentList.get(i).get("isOnline");

				if (!isOnline) {
					msgCode = ExCode.RECOGNITION_SUCCESS_DEVICE_OFFLINE;   //设备离线
					RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
					error.deviceType = deviceType;
					errorList.add(error);
					continue;
				}

				if (uart == null){
					//未获取设备状态
					msgCode = ExCode.ERROR_RECOGNITION_UNVALID_PARAMS;
					RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
					error.deviceType = deviceType;
					errorList.add(error);
					continue;
				}

				// Support depends only on the command's device type, which is the same for all
				// devices. The break therefore stops the whole loop: one error is added and no
				// later device is tried.
				boolean isSupport = FucUtil.isRecognitionSupportType(deviceType);
				if (!isSupport){
					msgCode = ExCode.ERROR_UNSUPPORT_DEVICETYPE;    //不支持该品类
					RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
					error.deviceType = deviceType;
					errorList.add(error);
					break;
				}

				if (isOnline && uart != null){
					// A cached state from an earlier command wins over the freshly parsed payload.
					// Chained commands therefore build on the state they set rather than on the
					// device's last reported data.
					DataDeviceState tempState = (DataDeviceState) equipmentList.get(i).get("tempState");
					DataDeviceState curState = DataUtil.fromUartData(uart);
					if (tempState == null){
						tempState = curState;
					}

					IntentDisposer intentDisposer = FucUtil.getIntentDisposer(tempState.getDeviceType());
					// The disposer gets the command itself and may set an error code on it. The
					// code is read below when no payload comes back.
					byte[] newUart = intentDisposer.assemblyUart(tempState, command);

					if (newUart == null){
						//组包失败
						RecognitionError error;
						// Three known error codes from the command are passed through as they are.
						// Any other code becomes an invalid-parameter error.
						if(command.getErrorCode() == ExCode.ERROR_RECOGNITION_COMMAND_ERROR){
							msgCode = ExCode.ERROR_RECOGNITION_COMMAND_ERROR;
							error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
							error.deviceType = deviceType;
						}else if (command.getErrorCode() == ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF){
							msgCode = ExCode.ERROR_SET_PARAMETER_ON_POWER_OFF;
							error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
							error.deviceType = deviceType;
						}else if (command.getErrorCode() == ExCode.ERROR_POWER_OFF_TO_POWER_OFF){
							msgCode = ExCode.ERROR_POWER_OFF_TO_POWER_OFF;
							error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
							error.deviceType = deviceType;
						}else{
							msgCode = ExCode.ERROR_RECOGNITION_UNVALID_PARAMS;
							error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
							error.deviceType = deviceType;
						}
						errorList.add(error);

					}else{
						// A state marked as cache is kept in the device map and reported as an
						// intent without a message id. Nothing is sent to the device in this
						// branch.
						if (tempState.isCache()) {
							equipmentList.get(i).put("tempState", tempState);
							funcIds = command.getFuncIds();

							DeviceControlIntent devConIntent = new DeviceControlIntent();
							devConIntent.deviceId = deviceId;
							devConIntent.funcIds = funcIds;
							devConIntent.deviceType = deviceType;
							devConIntent.tempState = tempState;
							devConIntent.deviceName = (String) equipmentList.get(i).get("deviceName");
							devConIntentList.add(devConIntent);
							LogUtils.d(TAG, "组包成功，缓存命令 deviceID=" + deviceId + ",funcIds=" + new Gson().toJson(funcIds));

						} else {
							//清除暂存状态
							equipmentList.get(i).remove("tempState");
							//烟机先发送一次命令，并延时1000毫秒
							if (intentDisposer instanceof HoodIntentDisposer){
								//发送数据
								DeviceStateManager.getInstance()
										.sendDataMessage(deviceId, (short) (new Random().nextInt(10000) + 1), newUart, false);
								// These pre-sends repeat the same payload and block the calling
								// thread for the full delay. That adds up to one to one and a half
								// seconds per matching device.
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
								}
							}


							//滚筒洗衣机在操作2011、2004时先发送一次命令，并延时1000毫秒
							if(intentDisposer instanceof DurmWasherIntentDisposer){
								if (command.getOperand() == 2011 || command.getOperand() == 2004){
									//发送数据
									DeviceStateManager.getInstance()
											.sendDataMessage(deviceId, (short) (new Random().nextInt(10000) + 1), newUart, false);
									try {
										Thread.sleep(1000);
									} catch (Exception e) {
									}
								}
							}

							//冰箱在操作2003、模式5084时先发送一次命令，并延时1500毫秒
							if(intentDisposer instanceof RefrigeratorIntentDisposer){
								if(command.getOperand() == 2003){
									if(command.getValue().getInt("mode",0) == 5084){
										//发送数据
										DeviceStateManager.getInstance()
												.sendDataMessage(deviceId, (short) (new Random().nextInt(10000) + 1), newUart, false);
										try {
											Thread.sleep(1500);
										} catch (Exception e) {
										}
									}
								}
							}

							//发送数据
							int id = DeviceStateManager.getInstance().sendDataMessage(deviceId, (short) (new Random().nextInt(10000) + 1), newUart, false);
							if(id > 0){
								funcIds = command.getFuncIds();

								DeviceControlIntent devConIntent = new DeviceControlIntent();
								devConIntent.deviceId = deviceId;
								devConIntent.messageId = (short) id;
								devConIntent.funcIds = funcIds;
								devConIntent.deviceType = deviceType;
								devConIntent.deviceName = (String) equipmentList.get(i).get("deviceName");
								devConIntentList.add(devConIntent);

								LogUtils.d(TAG, "组包成功，发送控制命令 deviceID=" + deviceId + ",messageId=" + id +
										",funcIds=" + new Gson().toJson(funcIds));
							}else if(id == -1){
								msgCode = ExCode.ERROR_SEND_MESSAGE_FAILED;   //发送失败
								RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), deviceId);
								errorList.add(error);
							}
						}
					}
				}
			}

			// The result map always carries the intent list, which may be empty when every device
			// failed. The listener receives it before the errors.
			recognitionResult.put("data", devConIntentList);

			if (listener != null) {
				listener.onRecognizerResult(recognitionResult);
				for (RecognitionError error : errorList){
					listener.onError(error);
				}
			}
			return ExCode.SUCCESS_RECOGNITION;
		}

		return msgCode;
	}

	/**
	 * 讯飞智能家居场景语音查询命令处理
	 * @param command   	语音命令
	 * @return			 	int. 20000：成功； 其他：失败
	 */
	public int handleQueryCommand(com.branoro.msmartssk.mideavoice.ifly.Command command, MsmartRecognizerListener listener){
		// It follows the same matching rules as handleCommand. The answer is text instead of
		// control messages, no payload is sent, and no "tempState" is written.
		int msgCode ;

		if (command == null){
			msgCode = ExCode.ERROR_RECOGNITION_FAILED;
			if (listener != null){
				RecognitionError error = new RecognitionError(msgCode, ExCode.getMessage(msgCode), null);
				listener.onError(error);
			}
		}else{
			// Unlike handleCommand, no result map is built here, so the listener only gets the
			// error.
			if(command.getAppliance() == 0){
				msgCode = ExCode.ERROR_RECOGNITION_FAILED;
				if (listener != null) {
					RecognitionError error = new RecognitionError(ExCode.ERROR_RECOGNITION_UNKOWN_OBJECT, ExCode.getMessage(ExCode.ERROR_RECOGNITION_UNKOWN_OBJECT), null);
					listener.onError(error);
				}
				return msgCode;
			}

			Map<String,Object> recognitionResult = new HashMap<String, Object>();
			recognitionResult.put("recognitionTimeCost", String.valueOf(command.getTimeCost()));
			recognitionResult.put("asrScore", command.getScore());
			recognitionResult.put("plainText", TextCorrectProcess.correctPlainText(command.getPlainText()));
			recognitionResult.put("domain", "house.device.query");

			byte deviceType = (byte) command.getAppliance();
			boolean isOnline = false;
			byte[] uart = null;

			// The isCurrent priority used for control is not applied here, so every matched device
			// is described.
			List<Map<String, Object>> equipmentList = FucUtil.matchObject(mDeviceList, command.getPlainText(), deviceType);
			if (equipmentList == null || equipmentList.size() == 0){
				//未找到设备
				if (listener != null) {
					listener.onRecognizerResult(recognitionResult);
					RecognitionError error = new RecognitionError(ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE, ExCode.getMessage(ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE), null);
					error.deviceType = deviceType;
					listener.onError(error);
				}
				msgCode = ExCode.RECOGNITION_SUCCESS_NOT_MATCHED_DEVICE;
				return msgCode;
			}

			if(equipmentList != null){
				LogUtils.d(TAG, "语音命令匹配到设备：" + equipmentList.size() + "个");
			}
			// One sentence per device is appended with no separator, in the order of the matched
			// list. For example, an offline device named A followed by an online one named B gives
			// "A已离线。B" followed by B's state text.
			StringBuilder answerTextBuilder = new StringBuilder();
			for(int i = 0; i < equipmentList.size(); i ++) {
				String deviceId = (String) equipmentList.get(i).get("deviceID");
				uart = (byte[]) equipmentList.get(i).get("data");
				isOnline = (Boolean) equipmentList.get(i).get("isOnline");

				if (!isOnline) {
					String answer = equipmentList.get(i).get("deviceName") + "已离线。";
					answerTextBuilder.append(answer);
					continue;
				}

				if (uart == null) {
					//未获取到设备状态
					String plainText = equipmentList.get(i).get("deviceName") + "在线，您问询的状态未知。";
					answerTextBuilder.append(plainText);
					continue;
				}

				if (isOnline && uart != null) {
					DataDeviceState tempState = (DataDeviceState) equipmentList.get(i).get("tempState");
					DataDeviceState curState = DataUtil.fromUartData(uart);
					if (tempState == null){
						tempState = curState;
					}

					IntentDisposer intentDisposer = FucUtil.getIntentDisposer(tempState.getDeviceType());
					String result = intentDisposer.getStateText(command, tempState);

					String answerText;
					// The disposer signals an unanswerable query with the exact text "未知". It is
					// replaced by the same "online, state unknown" sentence used when no state
					// data exists.
					if("未知".equals(result)){
						answerText = equipmentList.get(i).get("deviceName") + "在线，您问询的状态未知。";
					}else{
						answerText = equipmentList.get(i).get("deviceName") + result;
					}

					answerTextBuilder.append(answerText);
				}
			}

			// The "dataType" key is set only once the loop has finished. A no-match result map
			// therefore has no "dataType" and no "data".
			recognitionResult.put("dataType", "text");
			recognitionResult.put("data", answerTextBuilder.toString());
			if (listener != null) {
				listener.onRecognizerResult(recognitionResult);
			}
			return ExCode.SUCCESS_RECOGNITION;
		}

		return msgCode;
	}

}
