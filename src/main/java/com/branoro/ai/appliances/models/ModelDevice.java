/*
 * Handles device-related notices: each notice id picks a branch in doDisposeNotice, and mStatus
 * tells whether the notice came from the view (2) or back from the remote side (3), as the log
 * messages say. A view request either works on the local device store through DeviceManager and
 * answers at once, or becomes an HTTP data object reposted with source 3, target 4 and type 36 for
 * the remote side. The reply returns under the same id with status 3. It is checked in layers
 * (notice result, HTTP status 200, then body error code), updates local data on success, and goes
 * back to the view as type 102 with a result code. Push notices under 74612 are stored through
 * PushManager and may remove a device, and any other id goes to the superclass's doDisposeNotice.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.common.NoticeMatcher;
import com.branoro.ai.appliances.datas.DataDevice;
import com.branoro.ai.appliances.datas.DataDeviceBindInfo;
import com.branoro.ai.appliances.datas.DataDeviceReactice;
import com.branoro.ai.appliances.datas.DataHome;
import com.branoro.ai.appliances.datas.DataHttpDeleteDevice;
import com.branoro.ai.appliances.datas.DataHttpDeviceActive;
import com.branoro.ai.appliances.datas.DataHttpDeviceRegister;
import com.branoro.ai.appliances.datas.DataHttpGetDeviceBindInfo;
import com.branoro.ai.appliances.datas.DataHttpGetDevices;
import com.branoro.ai.appliances.datas.DataHttpModifyDeviceInfo;
import com.branoro.ai.appliances.datas.DataPushDatabaseApplianceActive;
import com.branoro.ai.appliances.datas.DataPushDatabaseMsg;
import com.branoro.ai.appliances.datas.DataPushInfo;
import com.branoro.ai.appliances.datas.DataPushPluginMsg;
import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.ArrayList;

public class ModelDevice extends ModelPushBase {
	/**
	 * Tag passed as the first argument to every HelperLog call in this class.
	 */
	private static String TAG = "ModelDevice";

	/**
	 * Registers (id, status) pairs through addNoticeMatcher, all with status 2 except 74612, which
	 * uses 1000000002.
	 */
	public ModelDevice() {
		// 73501, 73507 and 74613 are registered but have no case in doDisposeNotice, so they fall
		// to the default branch and the superclass handles them.
		addNoticeMatcher(new NoticeMatcher(73501, 2));
		addNoticeMatcher(new NoticeMatcher(73500, 2));
		addNoticeMatcher(new NoticeMatcher(73502, 2));
		addNoticeMatcher(new NoticeMatcher(73511, 2));
		addNoticeMatcher(new NoticeMatcher(73503, 2));
		addNoticeMatcher(new NoticeMatcher(73505, 2));
		addNoticeMatcher(new NoticeMatcher(73506, 2));
		addNoticeMatcher(new NoticeMatcher(73507, 2));
		addNoticeMatcher(new NoticeMatcher(73508, 2));
		addNoticeMatcher(new NoticeMatcher(73509, 2));
		addNoticeMatcher(new NoticeMatcher(73510, 2));
		addNoticeMatcher(new NoticeMatcher(73513, 2));
		addNoticeMatcher(new NoticeMatcher(73515, 2));
		addNoticeMatcher(new NoticeMatcher(73516, 2));
		addNoticeMatcher(new NoticeMatcher(74612, 1000000002));
		addNoticeMatcher(new NoticeMatcher(74613, 2));
	}

	@Override
	protected int doDisposeNotice(Notice notice) {
		int resultCode = 0;

		switch (notice.mId) {
		case 73500: {
			// Stays null unless a non-empty device list arrives, so the view reply for an empty or
			// missing list carries null data with result 0.
			ArrayList<DataDevice> deviceConfigSuccessList = null;
			if (notice.mStatus == 2) {// 设备添加
				HelperLog.log(TAG, "ID_ADD_DEVICE", "model receive notice from view:" + notice);
				// 将数据存入数据库
				if (notice.mType == 102 && notice.mData != null) {
					// Unchecked cast: mData must be an ArrayList of DataDevice when the type is
					// 102, or a ClassCastException is thrown.
					ArrayList<DataDevice> receivedDevices = (ArrayList<DataDevice>) notice.mData;
					if (receivedDevices.size() > 0) {
						// 将设备数据存入数据库
						// a configured appliance is active only once activated on the cloud (73503)
						deviceConfigSuccessList = DeviceManager.insertDeviceLocal(receivedDevices, DataDevice.NOT_ACTIVATED);
						for (int i = 0; i < deviceConfigSuccessList.size(); i++) {
							HelperLog.log(TAG, "ID_ADD_DEVICE", "deviceConfigSuccessList" + i + "=" + deviceConfigSuccessList.get(i).toString());
						}
					}
				}
			}
			// The reply is always posted for 73500, whatever the status, and resultCode is never
			// changed here, so it is 0 even when nothing was stored.
			Notice noticeToView = new Notice(notice).reverseModule().setResult(resultCode).feedbackStatus().setData(deviceConfigSuccessList);
			postNotice(noticeToView);
			HelperLog.log(TAG, "ID_ADD_DEVICE", "model return notice to view:" + noticeToView);
			return 0;
		}

		case 73502:
			// Status 2 with type 102 and a home id string builds the device-list request. When
			// CheckIsNetConnected reports no connection, nothing is posted and the view gets no
			// reply.
			if (notice.mStatus == 2) {// 获取默认家庭的设备列表比对
				if (notice.mType == 102) {
					HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", "model receive notice from view:" + notice);
					if (notice.mData != null) {
						String homeId = (String) notice.mData;
						HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", "homeId=" + homeId);
						DataHttpGetDevices dataDevicesHttp = new DataHttpGetDevices();

						CheckIsNetConnected checkNetwork = CheckIsNetConnected.getInstance();
						if (checkNetwork.mIsConnected) {
							dataDevicesHttp.mHomeId = homeId;
							Notice noticeToRemote = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataDevicesHttp);
							// Same 15000L argument as every other remote request in this class.
							postNotice(noticeToRemote, 15000L);
							HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", "model send notice to remote:" + noticeToRemote);
						}
					}
				}
				return 0;
			}
			// Status 3 is the remote reply. A DataHome is always built and sent back to the view,
			// even on failure, with resultCode telling which layer failed.
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", "model receive notice from remote:" + notice);
				DataHome dataHome = new DataHome();
				ArrayList<DataDevice> allDevices = new ArrayList<DataDevice>();
				if (notice.mType == 36) {
					if (notice.mResult == 0) {
						if (notice.mData != null && notice.mData instanceof DataHttpGetDevices) {
							DataHttpGetDevices dataGetDevicesHttp = (DataHttpGetDevices) notice.mData;
							// The home id travels as a String and is parsed here; a non-numeric
							// value makes Integer.parseInt throw NumberFormatException before any
							// reply is posted.
							dataHome.mHomeId = Integer.parseInt(dataGetDevicesHttp.mHomeId);
							// 先默认http请求是可以的，对http结果进行分析
							if (dataGetDevicesHttp.mStatusCode == 200) {// http请求状态码200，正常
								// 再分析是否为解析码（即http内容部分返回的值）
								if (dataGetDevicesHttp.mErrorCode == 0) {// 正常
									String homeId = dataGetDevicesHttp.mHomeId;// 家庭id
									// Replaces the local device items of this home with the server
									// list before reading them back, so allDevices reflects the
									// server state merged with local data.
									DeviceManager.resetDeviceItems(dataGetDevicesHttp.mDeviceList,homeId);
									allDevices = HomeGroupDeviceManager.getAllDevices(dataGetDevicesHttp.mHomeId);// 所有设备和设备包括在线状态
									// getAllDevices may return null, which the loop guard allows;
									// dataHome.mAllDevices is then null.
									for (int i = 0; allDevices != null && i < allDevices.size(); i++) {
										DataDevice dd = allDevices.get(i);
										HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", dd.toString());
										// Copies the online flags from the HTTP list onto the
										// local device with the same mDeviceId. For example, with
										// local devices A and B and a server list holding only B,
										// B takes the server's mOnlineStatus and mWanOnline while
										// A keeps its own values.
										for (int j = 0; dataGetDevicesHttp.mDeviceList != null && j < dataGetDevicesHttp.mDeviceList.size(); j++) {
											DataDevice dd1 = dataGetDevicesHttp.mDeviceList.get(j);
											if (dd.mDeviceId.equals(dd1.mDeviceId)) {
												dd.mOnlineStatus = dd1.mOnlineStatus;
												dd.mWanOnline = dd1.mWanOnline;
												break;
											}
										}
									}
									resultCode = 0;
								} else {// 解析码错误
									dataHome.mErrorMsg = dataGetDevicesHttp.mReasonPhrase;
									resultCode = -1;
								}
							} else {// http请求错误
								dataHome.mErrorMsg = dataGetDevicesHttp.mReasonPhrase;
								resultCode = -1;
							}
						} else {
							resultCode = -1;
						}
						// Set only when the notice result was 0; when it was not, mAllDevices
						// keeps whatever DataHome's constructor left.
						dataHome.mAllDevices = allDevices;
					} else {// 网络错误
						// A non-zero notice result is passed to the view unchanged rather than
						// mapped to -1.
						resultCode = notice.mResult;
					}
				} else {
					resultCode = -1;
				}

				Notice noticeToView = new Notice(notice).setSource(3).setTarget(2).setType((short) 102).setData(dataHome).setResult(resultCode);

				postNotice(noticeToView);
				HelperLog.log(TAG, "ID_GET_DEVICES_FOR_DEFAULT_HOME", "model return notice to view:" + noticeToView);
				return 0;
			}
			break;
		case 73511:
			// Same request as 73502 but for a home other than the default one; it has no logging,
			// and nothing is posted when offline.
			if (notice.mStatus == 2) {// 获取其它家庭的设备列表
				if (notice.mType == 102 && notice.mData != null) {
					String homeId = (String) notice.mData;

					DataHttpGetDevices dataDevicesHttp = new DataHttpGetDevices();

					CheckIsNetConnected checkNetwork = CheckIsNetConnected.getInstance();
					if (checkNetwork.mIsConnected) {
						dataDevicesHttp.mHomeId = homeId;

						Notice noticeToRemote = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataDevicesHttp);
						postNotice(noticeToRemote, 15000L);
					}
				}
				return 0;
			}
			// The reply only refreshes the local store for that home; no notice is posted back to
			// the view in any case.
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_GET_DEVICES_FOR_OTHER_HOME", "model receive notice from remote:" + notice);
				// Skips replies whose notice result is 5. Any other result, including non-zero
				// ones, goes on to the HTTP checks.
				if (notice.mType == 36 && notice.mResult != 5) {
					if (notice.mData != null) {
						// Cast without an instanceof check, unlike the 73502 branch, so mData must
						// be a DataHttpGetDevices.
						DataHttpGetDevices dataGetDevicesHttp = (DataHttpGetDevices) notice.mData;
						if (dataGetDevicesHttp.mStatusCode == 200 && dataGetDevicesHttp.mErrorCode == 0) {
							HelperLog.log(TAG, "ID_GET_DEVICES_FOR_OTHER_HOME", "homeid=" + dataGetDevicesHttp.mHomeId);
							for (int i = 0; i < dataGetDevicesHttp.mDeviceList.size(); i++) {
								DataDevice dataDevice = dataGetDevicesHttp.mDeviceList.get(i);
								HelperLog.log(TAG, "ID_GET_DEVICES_FOR_OTHER_HOME", dataDevice.toString());
							}
							String homeId = dataGetDevicesHttp.mHomeId;// 家庭id
							DeviceManager.resetDeviceItems(dataGetDevicesHttp.mDeviceList,homeId);
						}
					}
				}
				return 0;
			}
			break;
		case 73503:
			if (notice.mStatus == 2) {
				if (notice.mType == 102) {
					if (notice.mData != null) {
						HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "ModelDevice receive notice from view:" + notice);
						DataDevice dataDevice = (DataDevice) notice.mData;
						// Copies the fields the activation request needs from the view's
						// DataDevice; DataDevice's field is spelled mDeivceName.
						DataHttpDeviceActive dataDeviceActive = new DataHttpDeviceActive();
						dataDeviceActive.mDeviceSn = dataDevice.mSn;
						dataDeviceActive.mHomeId = dataDevice.mHomeId;
						dataDeviceActive.mDeviceName = dataDevice.mDeivceName;
						dataDeviceActive.mDeviceType = dataDevice.mDeviceType;
						dataDeviceActive.mDeviceID = dataDevice.mDeviceId;
						dataDeviceActive.mSSID = dataDevice.mSsid;
						dataDeviceActive.mReferSn = dataDevice.mReferSn;
						dataDeviceActive.mDeviceSubType = dataDevice.mDeviceSubType;
						postNotice(new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataDeviceActive), 15000L);
						HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "ModelDevice send notice to remote:" + notice);
					}
					// Status 2 with type 102 returns 0 even when mData is null and nothing is
					// sent; status 2 with another type breaks out and returns 2.
					return 0;
				}
				break;
			}
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "ModelDevice receive notice from remote:" + notice);
				DataDevice dataDeviceToView = null;
				if (notice.mType == 36) {
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							DataHttpDeviceActive dataHttp = (DataHttpDeviceActive) notice.mData;
							// 先默认http请求是可以的，对http结果进行分析
							if (dataHttp.mStatusCode == 200) {// http请求状态码200，正常
								// 再分析是否为解析码（即http内容部分返回的值）
								if (dataHttp.mErrorCode == 0) {// 正常
									// On success, a DataDevice with id, refer serial, home id and
									// sub type is built and used to mark the device active
									// locally.
									dataDeviceToView = new DataDevice();
									dataDeviceToView.mDeviceId = dataHttp.mDeviceID;
									dataDeviceToView.mReferSn = dataHttp.mReferSn;
									dataDeviceToView.mHomeId = dataHttp.mHomeId;
									dataDeviceToView.mDeviceSubType = dataHttp.mDeviceSubType;
									HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "device active success,updata db:" + dataDeviceToView);
									int result = DeviceManager.updateDeviceActive(dataDeviceToView);
									HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "device active success,updata db result:" + result);
									resultCode = 0;
								}
								// 服务器端注册失败
								else {
									dataDeviceToView = new DataDevice();
									dataDeviceToView.mDeviceId = dataHttp.mDeviceID;
									dataDeviceToView.mReferSn = dataHttp.mReferSn;
									dataDeviceToView.mHomeId = dataHttp.mHomeId;
									dataDeviceToView.mErrorMsg = dataHttp.mErrorMsg;
									dataDeviceToView.mErrorCode = dataHttp.mErrorCode;
									HelperLog.logMessage(TAG, "errorCode=" + dataDeviceToView.mErrorCode);
									// Error code 3117 still updates the local row, under the
									// "device reactive" log message, yet the view gets result -1
									// together with the error code and message.
									if (dataDeviceToView.mErrorCode == 3117) {
										HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "device reactive,updata db:" + dataDeviceToView);
										int result = DeviceManager.updateDeviceActive(dataDeviceToView);
										HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "device active success,updata db result:" + result);
									} else {
										HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "device active failed:" + dataDeviceToView.toString());
									}
									resultCode = -1;
								}
							}
							// 网络失败http请求状态码！=200
							else {
								// 42 marks an HTTP status other than 200, as the comment above
								// says; the same value is used in the 73506, 73508, 73515 and
								// 73516 replies.
								resultCode = 42;
							}
						} else {
							resultCode = -1;
						}
					} else {
						resultCode = notice.mResult;
					}
					// Posted only when the reply type is 36; with any other type the reply is
					// dropped and 0 is returned.
					postNotice(new Notice(notice).setSource(3).setTarget(2).setType((short) 102).setResult(resultCode)
							.setData(dataDeviceToView));
					HelperLog.log(TAG, "ID_DEVICE_ACTIVE", "model send notice to view:" + notice);
				}
				return 0;
			}
			break;
		case 73505:
			if (notice.mStatus == 2) {
				HelperLog.log(TAG, "ID_UPDATE_DEVICE", "model receive notice from view:" + notice);
				if (notice.mType == 102 && notice.mData != null) {
					DataDevice dataDevice = (DataDevice) notice.mData;
					HelperLog.log(TAG, "ID_UPDATE_DEVICE", dataDevice.toString());
					// Local-only update keyed by the device's serial; nothing is posted back, so
					// the view learns nothing of dbResult.
					int dbResult = DeviceManager.updateDeviceIdBySn(dataDevice);
					HelperLog.log(TAG, "ID_UPDATE_DEVICE", "db update result=" + dbResult);
				}
			}
			return 0;
		case 73506:
			if (notice.mStatus == 2) {
				// 删除设备
				HelperLog.log(TAG, "ID_DELETE_DEVICE", "model receive notice from view:" + notice);

				if (notice.mType == 102 && notice.mData != null) {
					DataDevice dataDevice = (DataDevice) notice.mData;
					HelperLog.log(TAG, "ID_DELETE_DEVICE", dataDevice.toString());
					// Remote delete is keyed by home id and device id, unlike the local delete in
					// 73509, which uses home id and serial.
					DataHttpDeleteDevice dataDeleteDeviceHttp = new DataHttpDeleteDevice();
					dataDeleteDeviceHttp.mDeviceId = dataDevice.mDeviceId;
					dataDeleteDeviceHttp.mHomeId = dataDevice.mHomeId;
					Notice noticeToRemote = new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataDeleteDeviceHttp);
					postNotice(noticeToRemote, 15000L);
					HelperLog.log(TAG, "ID_DELETE_DEVICE", "model send notice to remote:" + noticeToRemote);
				}
				return 0;
			}
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_DELETE_DEVICE", "model receive notice from remote:" + notice);
				DataDevice dataDeviceForView = null;
				// Preset to -1, so a reply with result 0 but a type other than 36 or null data
				// still reaches the view as -1 with null data.
				resultCode = -1;
				if (notice.mResult == 0) {
					if (notice.mType == 36 && notice.mData != null) {
						DataHttpDeleteDevice dataDeleteDeviceHttp = (DataHttpDeleteDevice) notice.mData;
						HelperLog.log(TAG, "ID_DELETE_DEVICE", dataDeleteDeviceHttp.toString());
						if (dataDeleteDeviceHttp.mStatusCode == 200) {
							if (dataDeleteDeviceHttp.mErrorCode == 0) {
								dataDeviceForView = new DataDevice();
								dataDeviceForView.mHomeId = dataDeleteDeviceHttp.mHomeId;
								dataDeviceForView.mDeviceId = dataDeleteDeviceHttp.mDeviceId;
								HelperLog.log(TAG, "ID_DELETE_DEVICE", "data http convert to data:" + dataDeviceForView.toString());
								// The local row is removed only after the server confirms with
								// status 200 and error code 0; on a server error the device stays
								// in the local store.
								int deleteResult = DeviceManager.deleteDeviceForRemote(dataDeleteDeviceHttp.mHomeId, dataDeleteDeviceHttp.mDeviceId);
								HelperLog.log(TAG, "ID_DELETE_DEVICE", "delete result in db is:" + deleteResult);
								resultCode = 0;
							} else {
								dataDeviceForView = new DataDevice();
								dataDeviceForView.mHomeId = dataDeleteDeviceHttp.mHomeId;
								dataDeviceForView.mDeviceId = dataDeleteDeviceHttp.mDeviceId;
								dataDeviceForView.mErrorCode = dataDeleteDeviceHttp.mErrorCode;
								dataDeviceForView.mErrorMsg = dataDeleteDeviceHttp.mErrorMsg;
								resultCode = -1;
							}
						} else {
							resultCode = 42;
						}
					}
				} else {
					resultCode = notice.mResult;
				}

				Notice noticeToView = new Notice(notice).setSource(3).setTarget(2).setType((short) 102).setResult(resultCode).setData(dataDeviceForView);
				postNotice(noticeToView);
				HelperLog.log(TAG, "ID_DELETE_DEVICE", "model return notice to view:" + notice);
				return 0;
			}
			break;
		case 73509:
			if (notice.mStatus == 2) {// 设备本地删除逻辑
				HelperLog.log(TAG, "ID_DELETE_DEVICE_LOCAL", "model receive notice from view:" + notice);
				if (notice.mType == 102 && notice.mData != null) {
					DataDevice dataDevice = (DataDevice) notice.mData;
					HelperLog.log(TAG, "ID_DELETE_DEVICE_LOCAL", dataDevice.toString());
					// Result of the local delete is passed to the view as is; no remote call is
					// made. The view is answered only when the type is 102 and data is present.
					resultCode = DeviceManager.deleteDeviceForLocal(dataDevice.mHomeId, dataDevice.mSn);

					Notice noticToView = new Notice(notice).reverseModule().feedbackStatus().setType((short) 102).setResult(resultCode);
					postNotice(noticToView);
				}
			}
			return 0;
		case 73508:// 修改设备信息
			if (notice.mStatus == 2) {
				if (notice.mType == 102 && notice.mData != null) {
					DataDevice dataDevice = (DataDevice) notice.mData;
					// Sends only id, name and description, so the server reply carries just these
					// fields back.
					DataHttpModifyDeviceInfo dataModifyDeviceInfoHttp = new DataHttpModifyDeviceInfo();
					dataModifyDeviceInfoHttp.mDeviceId = dataDevice.mDeviceId;
					dataModifyDeviceInfoHttp.mDeviceName = dataDevice.mDeivceName;
					dataModifyDeviceInfoHttp.mDeviceDes = dataDevice.mDeviceDescription;
					postNotice(new Notice(notice).setSource(3).setTarget(4).setType((short) 36).setData(dataModifyDeviceInfoHttp),
							15000L);
				}
				return 0;
			}
			if (notice.mStatus == 3) {
				// 修改设备名称
				DataDevice dataDeviceToView = null;
				resultCode = -1;
				if (notice.mResult == 0) {
					if (notice.mType == 36 && notice.mData != null) {
						DataHttpModifyDeviceInfo dataModifyDeviceInfoHttp = (DataHttpModifyDeviceInfo) notice.mData;
						if (dataModifyDeviceInfoHttp.mStatusCode == 200) {
							if (dataModifyDeviceInfoHttp.mErrorCode == 0) {
								dataDeviceToView = new DataDevice();
								dataDeviceToView.mDeviceId = dataModifyDeviceInfoHttp.mDeviceId;
								dataDeviceToView.mDeivceName = dataModifyDeviceInfoHttp.mDeviceName;
								dataDeviceToView.mDeviceDescription = dataModifyDeviceInfoHttp.mDeviceDes;
								// The local name and description are updated only after the server
								// accepts the change; the update's return value is not checked.
								DeviceManager.updateDeviceName(dataDeviceToView);
								resultCode = 0;
							} else {
								// On a body error the view gets a DataDevice holding only
								// mErrorMsg, with no device id.
								dataDeviceToView = new DataDevice();
								dataDeviceToView.mErrorMsg = dataModifyDeviceInfoHttp.mErrorMsg;
								resultCode = -1;
							}
						} else {
							resultCode = 42;
						}
					}
				} else {
					resultCode = notice.mResult;
				}
				postNotice(new Notice(notice).setSource(3).setTarget(2).setType((short) 102).setResult(resultCode)
						.setData(dataDeviceToView));
				return 0;
			}
			break;
		case 73510:
			if (notice.mStatus == 2) {
				if (notice.mType == 102 && notice.mData != null) {
					DataDevice dataDevice = (DataDevice) notice.mData;
					// Local-only rename keyed by serial. The view receives the update result and
					// the same DataDevice object it sent.
					int updateResult = DeviceManager.updateDeviceNameBySn(dataDevice);
					postNotice(new Notice(notice).reverseModule().feedbackStatus().setResult(updateResult).setData(dataDevice));
				}
			}
			return 0;
		case 73513:
			if (notice.mStatus == 2) {// 获取设备信息
				// Needs a String device key; any other data type gets no reply.
				if (null != notice.mData && notice.mData instanceof String) {
					DataDevice device = DeviceManager.getDeviceInfo(String.valueOf(notice.mData));
					// Unlike the other branches, this reverses and posts the incoming notice
					// object itself rather than a new Notice built from it.
					postNotice(notice.reverseModule().feedbackStatus().setData(device).setResult(0));
				}
			}
			return 0;
		case 73515:
			if (notice.mStatus == 2) {
				if (notice.mType == 102) {
					if (notice.mData != null) {
						HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "ModelDevice receive notice from view:" + notice);
						// The serial is wrapped in a DataHttpDeviceRegister so the remote reply
						// can bring back an appliance id for it.
						String sn = (String) notice.mData;
						HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "sn -> " + sn);
						DataHttpDeviceRegister dataDeviceRegisterHttp = new DataHttpDeviceRegister();
						dataDeviceRegisterHttp.mSn = sn;
						postNotice(new Notice(notice).setSource(3).setTarget(4).setType((short) 36)
								.setData(dataDeviceRegisterHttp), 15000L);
						HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "ModelDevice send notice to remote:" + notice);
					}
					return 0;
				}
				break;
			}
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "ModelDevice receive notice from remote:" + notice);
				DataHttpDeviceRegister dataHttp = null;
				if (notice.mType == 36) {
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							dataHttp = (DataHttpDeviceRegister) notice.mData;
							// 先默认http请求是可以的，对http结果进行分析
							if (dataHttp.mStatusCode == 200) {// http请求状态码200，正常
								// 再分析是否为解析码（即http内容部分返回的值）
								if (dataHttp.mErrorCode == 0) {// 正常
									// The appliance id is only logged here; the view reads it from
									// the DataHttpDeviceRegister passed back in the reply.
									String applianceId = dataHttp.applianceId;// 获取applianceId
									HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "applianceId -> " + applianceId);
									resultCode = 0;
								}
								// 服务器端注册失败
								else {
									HelperLog.logMessage(TAG, "errorCode=" + dataHttp.mErrorCode);
									resultCode = -1;
								}
							}
							// 网络失败http请求状态码！=200
							else {
								resultCode = 42;
							}
						} else {
							resultCode = -1;
						}
					} else {
						resultCode = notice.mResult;
					}
					// dataHttp is non-null whenever the reply had data, so the view gets it even
					// on failure and must check the result code first.
					postNotice(new Notice(notice).setSource(3).setTarget(2).setType((short) 102)
							.setResult(resultCode).setData(dataHttp));
					HelperLog.log(TAG, "ID_GET_DEVICE_APPLIANCE_ID", "model send notice to view:" + notice);
				}
				return 0;
			}
			break;
		case 73516:
			if (notice.mStatus == 2) {
				if (notice.mType == 102) {
					if (notice.mData != null) {
						HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "ModelDevice receive notice from view:" + notice);
						String deviceId = (String) notice.mData;
						HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "deviceId -> " + deviceId);
						DataHttpGetDeviceBindInfo dataGetDeviceBindInfoHttp = new DataHttpGetDeviceBindInfo();
						dataGetDeviceBindInfoHttp.mDeviceId = deviceId;
						postNotice(new Notice(notice).setSource(3).setTarget(4).setType((short) 36)
								.setData(dataGetDeviceBindInfoHttp), 15000L);
						HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "ModelDevice send notice to remote:" + notice);
					}
					return 0;
				}
				break;
			}
			if (notice.mStatus == 3) {
				HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "ModelDevice receive notice from remote:" + notice);
				DataHttpGetDeviceBindInfo dataHttp = null;
				if (notice.mType == 36) {
					if (notice.mResult == 0) {
						if (notice.mData != null) {
							dataHttp = (DataHttpGetDeviceBindInfo) notice.mData;
							// 先默认http请求是可以的，对http结果进行分析
							if (dataHttp.mStatusCode == 200) {// http请求状态码200，正常
								// 再分析是否为解析码（即http内容部分返回的值）
								if (dataHttp.mErrorCode == 0) {// 正常
									// The bind info is only logged here; the view gets it inside
									// the DataHttpGetDeviceBindInfo passed back in the reply.
									DataDeviceBindInfo mDataDeviceBindInfo = dataHttp.mDataDeviceBindInfo;// 获取设备绑定信息
									HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "mDataDeviceBindInfo -> " + mDataDeviceBindInfo);
									resultCode = 0;
								}
								else {
									HelperLog.logMessage(TAG, "errorCode=" + dataHttp.mErrorCode);
									resultCode = -1;
								}
							}
							// 网络失败http请求状态码！=200
							else {
								resultCode = 42;
							}
						} else {
							resultCode = -1;
						}
					} else {
						resultCode = notice.mResult;
					}
					// As in 73515, the raw HTTP object is returned on success and failure alike
					// whenever mData was present.
					postNotice(new Notice(notice).setSource(3).setTarget(2).setType((short) 102)
							.setResult(resultCode).setData(dataHttp));
					HelperLog.log(TAG, "ID_GET_DEVICE_BIND_INFO", "model send notice to view:" + notice);
				}
				return 0;
			}
			break;
		case 74612:
			// Status 1000000002 matches this class's registered matcher for 74612 and is left
			// entirely to the superclass.
			if (notice.mStatus == 1000000002) {
				super.doDisposeNotice(notice);
				return 0;
			}
			// Status 1000000003 carries the push payload. It is handled here first, then also
			// passed to the superclass, and that call is reached even when the result is non-zero
			// or data is null.
			if (notice.mStatus == 1000000003) {
				HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_DEVICE_LISTEN", "model receive device reactive notice:" + notice);
				if (notice.mResult == 0 && notice.mData != null) {
					Object fromNetObj = notice.mData;

					DataPushDatabaseMsg dataPushDatabaseMsg = null;

					// Type 200 carries the database message directly; type 201 wraps it in a
					// DataPushPluginMsg under mDataPush. Any other type leaves it null, so nothing
					// is stored and only the fallback message is logged.
					if (notice.mType == 200) {
						dataPushDatabaseMsg = (DataPushDatabaseMsg) fromNetObj;
					} else if (notice.mType == 201) {
						dataPushDatabaseMsg = ((DataPushDatabaseMsg) ((DataPushPluginMsg) fromNetObj).mDataPush);
					}

					if (dataPushDatabaseMsg != null) {
						DataPushInfo dataPushInfo = new DataPushInfo(dataPushDatabaseMsg.mContent, dataPushDatabaseMsg.mReceiveTimeMs);

						// Every push message is stored, and the returned row id is written back
						// into the message so later handlers can refer to the stored row.
						int dbId = PushManager.insertSingleItem(dataPushInfo);

						dataPushDatabaseMsg.mDBId = dbId;

						HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_DEVICE_LISTEN", "dataPushInfo:" + dataPushInfo.toString());
					}

					// Only the appliance-active message leads to a device change, using the old
					// and new homegroup ids with the appliance id.
					if (dataPushDatabaseMsg != null && dataPushDatabaseMsg instanceof DataPushDatabaseApplianceActive) {
						DataPushDatabaseApplianceActive dataPushDatabaseApplianceActive = (DataPushDatabaseApplianceActive) dataPushDatabaseMsg;
						HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_DEVICE_LISTEN", dataPushDatabaseApplianceActive.toString());
						DataDeviceReactice dataDeviceReactive = new DataDeviceReactice(dataPushDatabaseApplianceActive.mHomegroupIdOld, dataPushDatabaseApplianceActive.mHomegroupIdNew,
								dataPushDatabaseApplianceActive.mApplianceId);
						HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_DEVICE_LISTEN", "data push conver to datadeviceReactive:" + dataDeviceReactive.toString());
						DeviceManager.removeDeviceItem(dataDeviceReactive);// 将绑定的设备从数据库中清除
					} else {
						HelperLog.log(TAG, "ID_DATA_PUSH_DATABASE_DEVICE_LISTEN", "push data is null or in not instance of DataPushDatabaseApplianceActive");
					}
				}
				super.doDisposeNotice(notice);
			}
			// Statuses other than the two above return 0 with no action.
			return 0;
		default:
			// Ids with no case here, including the registered 73501, 73507 and 74613, get the
			// superclass's handling and return value.
			return super.doDisposeNotice(notice);
		}
		// Reached only through a break in the switch.
		return 2;
	}

}
