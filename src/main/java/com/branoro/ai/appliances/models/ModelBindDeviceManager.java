/*
 * Wraps the smart-home SDK's device and family managers for the device-binding screens. Most
 * methods either forward a call directly or register an SDK listener that copies the SDK's map
 * results into typed binding objects and hands them to a ModelCallback. SDK errors reach onError
 * with the SDK's own code and message unchanged. Results go into ModelData with only data filled,
 * so result keeps NONE from the default constructor; joinFamily alone sets OK. Scans come as
 * start/stop pairs, and getProductIconResId maps a product type to a drawable locally without the
 * SDK.
 */
package com.branoro.ai.appliances.models;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.datas.BindBroadcastDevice;
import com.branoro.ai.appliances.datas.BindDeviceBindInfo;
import com.branoro.ai.appliances.datas.BindHomeDevice;
import com.branoro.ai.appliances.datas.BindScanResult;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.msmartsdk.openapi.MSmartListListener;
import com.branoro.msmartsdk.openapi.MSmartListener;
import com.branoro.msmartsdk.openapi.MSmartMapListener;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.branoro.msmartsdk.openapi.device.MSmartDeviceManager;
import com.branoro.msmartsdk.openapi.family.MSmartFamilyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelBindDeviceManager extends ModelBaseManager
{
	private static final String TAG = "ModelBindDeviceManager";

	/**
	 * Both SDK managers are fetched once, in the private constructor, and reused by every call.
	 */
	private MSmartDeviceManager mSmartDeviceManager;
	private MSmartFamilyManager mSmartFamilyManager;

	private static ModelBindDeviceManager sInstance = null;

	private ModelBindDeviceManager()
	{
		mSmartDeviceManager = MSmartSDK.getInstance().getDeviceManager();
		mSmartFamilyManager = MSmartSDK.getInstance().getFamilyManager();
	}

	public static ModelBindDeviceManager getInstance()
	{
		// The first call builds the instance; later calls return the same object.
		if (sInstance == null)
		{
			sInstance = new ModelBindDeviceManager();
		}
		return sInstance;
	}

	@Override
	protected void doInBackground(ModelParams modelParams)
	{
		final int type = modelParams.type;
		// Only a default branch exists, so every request type is ignored here and in
		// callOnUiThread; the real work goes through the SDK wrappers below.
		switch (type)
		{
			default :
				break;
		}
	}

	@Override
	protected void callOnUiThread(ModelParams modelParams)
	{
		final int type = modelParams.type;
		switch (type)
		{
			default :
				break;
		}
	}

	// ******************************************************************************************
	// For MideaSmartSDK begin

	public void getWifiList(final ModelCallback callback)
	{
		// Each SDK map becomes a BindScanResult read by fixed keys; a value of the wrong type
		// throws ClassCastException out of onComplete, so onFinish is never reached for that scan.
		mSmartDeviceManager.getWifiList(new MSmartListListener()
		{

			@Override
			public void onError(int code, String msg)
			{
				callback.onError(code , msg);
			}

			@Override
			public void onComplete(List<Map<String , Object>> list)
			{
				List<BindScanResult> results = new ArrayList<>();
				for (int i = 0; i < list.size(); i++)
				{
					Map<String , Object> map = list.get(i);
					BindScanResult result = new BindScanResult();
					result.setSSID((String)map.get("SSID"));
					result.setBSSID((String)map.get("BSSID"));

					result.setCapabilities((String)map.get("capabilities"));
					result.setLevel((Integer)map.get("level"));
					result.setFrequency((Integer)map.get("frequency"));
					results.add(result);
				}

				// The list is placed in data while result stays NONE, so success here is signalled
				// by the onFinish call itself, not by result.
				ModelData data = new ModelData();
				data.data = results;

				callback.onFinish(data);
			}
		});
	}

	public String getCurrentSSID()
	{
		return mSmartDeviceManager.getCurrentSSID();
	}

	public void connectAPBySSID(String SSID , String password ,
			String WifiEncrypType , final ModelCallback callback)
	{

		// The SDK's result map is passed on unchanged as data, with no conversion to a typed
		// object.
		mSmartDeviceManager.connectAPBySSID(SSID ,
				password ,
				WifiEncrypType ,
				new MSmartMapListener()
				{

					@Override
					public void onError(int code , String msg)
					{
						callback.onError(code , msg);
					}

					@Override
					public void onComplete(Map<String , Object> retVal)
					{
						ModelData data = new ModelData();
						data.data = retVal;
						callback.onFinish(data);
					}
				});
	}

	public void startScanDeviceInWifi(final ModelCallback callback)
	{
		// Devices found on the current Wi-Fi are collected into a CopyOnWriteArrayList, so a
		// consumer can iterate over it while another thread changes it.
		mSmartDeviceManager.startScanDeviceInWifi(new MSmartListListener()
		{

			@Override
			public void onError(int code , String msg)
			{
				callback.onError(code , msg);
			}

			@Override
			public void onComplete(List<Map<String , Object>> list)
			{
				CopyOnWriteArrayList<BindBroadcastDevice> broadcastDevices = new CopyOnWriteArrayList<BindBroadcastDevice>();
				for (int i = 0; i < list.size(); i++)
				{
					BindBroadcastDevice device = new BindBroadcastDevice();
					Map<String , Object> map = list.get(i);

					// A key missing from the map leaves the matching String field null.
					device.deviceName = (String)map.get("deviceName");
					device.deviceID = (String)map.get("deviceID");
					device.deviceType = (String)map.get("deviceType");
					device.deviceSSID = (String)map.get("deviceSSID");
					device.SN = (String)map.get("SN");
					device.isAdded = (Boolean)map.get("isAdded");
					device.isActivated = (Boolean)map.get("isActivated");
					device.isOnline = (Boolean)map.get("isOnline");
					device.timeout = (Integer)map.get("timeout");
					device.identificationType = (Integer)map.get("identificationType");
					device.ip = (String)map.get("ip");
					device.port = (Integer)map.get("port");
					// protocolVersion must be stored by the SDK as a Byte; an Integer there throws
					// ClassCastException.
					device.protocolVersion = (Byte)map.get("protocolVersion");

					broadcastDevices.add(device);
				}
				
				ModelData data = new ModelData();
				data.data = broadcastDevices;
				callback.onFinish(data);
			}
		});
	}

	/**
	 * Stops the scan begun by startScanDeviceInWifi.
	 */
	public void stopScanDeviceInWifi()
	{
		mSmartDeviceManager.stopScanDeviceInWifi();
	}

	public void getAllDeviceList(final ModelCallback callback)
	{
		mSmartDeviceManager.getAllDeviceList(new MSmartListListener()
		{
			@Override
			public void onError(int code , String msg)
			{
				callback.onError(code , msg);
			}

			@Override
			public void onComplete(List<Map<String , Object>> list)
			{
				HelperLog.i(TAG , "UDP:" + list.toString());
				List<BindHomeDevice> homeDevices = new ArrayList<BindHomeDevice>();
				for (int i = 0; i < list.size(); i++)
				{
					Map<String , Object> map = list.get(i);
					BindHomeDevice homeDevice = new BindHomeDevice();
					homeDevice.deviceID = (String)map.get("deviceID");
					homeDevice.deviceSSID = (String)map.get("deviceSSID");
					homeDevice.SN = (String)map.get("SN");
					homeDevice.deviceName = (String)map.get("deviceName");
					homeDevice.deviceType = (String)map.get("deviceType");
					homeDevice.isOnline = (Boolean)map.get("isOnline");
					homeDevice.isActivated = (Boolean)map.get("isActivated");
					homeDevice.isAdded = (Boolean)map.get("isAdded");
					// familyId must arrive as a Long; an Integer value in the map throws
					// ClassCastException here.
					homeDevice.familyId = (Long)map.get("familyId");

					homeDevices.add(homeDevice);
				}

				ModelData data = new ModelData();
				data.data = homeDevices;
				callback.onFinish(data);
			}
		});
	}

	/**
	 * This method and the SSID and QR-code helpers below forward straight to the SDK and return
	 * its answer on the calling thread, without a callback.
	 */
	public boolean isDeviceAP(String wifiName)
	{
		return mSmartDeviceManager.isDeviceAP(wifiName);
	}

	public String getDeviceNameBySSID(String wifiName)
	{
		return mSmartDeviceManager.getDeviceNameBySSID(wifiName);
	}

	public String getDeviceTypeFromSSID(String wifiName)
	{
		return mSmartDeviceManager.getDeviceTypeFromSSID(wifiName);
	}

	public String getSSIDFromQRCode(String QRCode)
	{
		return mSmartDeviceManager.getSSIDFromQRCode(QRCode);
	}

	public int getConfigureTypeByQRCode(String QRCode)
	{
		return mSmartDeviceManager.getConfigureTypeByQRCode(QRCode);
	}

	public void getDeviceBindInfo(String deviceID,
			final ModelCallback callback)
	{
		// Only the three family fields are copied from the SDK's map; any other entries are
		// dropped.
		mSmartDeviceManager.getDeviceBindInfo(deviceID ,
				new MSmartMapListener()
				{
					@Override
					public void onError(int code , String msg)
					{
						callback.onError(code , msg);
					}

					@Override
					public void onComplete(Map<String , Object> map)
					{
						BindDeviceBindInfo info = new BindDeviceBindInfo();
						info.familyId = (Long)map.get("familyId");
						info.familyNumber = (String)map.get("familyNumber");
						info.familyName = (String)map.get("familyName");
						ModelData data = new ModelData();
						data.data = info;
						callback.onFinish(data);
					}
				});
	}

	public void joinFamily(String familyNumber,
			final ModelCallback callback)
	{

		// The SDK returns no payload on success, so onFinish gets a ModelData whose only content
		// is result set to OK.
		mSmartFamilyManager.joinFamily(familyNumber ,
				new MSmartListener()
				{

					@Override
					public void onError(int code , String msg)
					{
						callback.onError(code , msg);
					}

					@Override
					public void onComplete()
					{
						ModelData data = new ModelData();
						data.result = OK;
						callback.onFinish(data);
					}
				});

	}

	public void startScanWifiList(final ModelCallback callback)
	{
		// Entries are converted as in getWifiList, but each one is built inside try, so an entry
		// with a badly typed value is logged and left out while the rest still reach onFinish.
		mSmartDeviceManager.startScanWifiList(new MSmartListListener()
		{

			@Override
			public void onError(int code , String msg)
			{
				callback.onError(code , msg);
			}

			@Override
			public void onComplete(List<Map<String , Object>> list)
			{
				List<BindScanResult> results = new ArrayList<>();
				for (int i = 0; i < list.size(); i++)
				{
					Map<String , Object> map = list.get(i);
					try
					{
						BindScanResult result = new BindScanResult();
						result.setSSID((String)map.get("SSID"));
						result.setBSSID((String)map.get("BSSID"));

						result.setCapabilities((String)map.get("capabilities"));
						result.setLevel((Integer)map.get("level"));
						result.setFrequency((Integer)map.get("frequency"));

						results.add(result);
					}
					catch (Exception e)
					{
						HelperLog.e(TAG ,
								"create android.net.wifi.ScanResult fail: " + e);
						e.printStackTrace();
					}
				}
				ModelData data = new ModelData();
				data.data = results;

				callback.onFinish(data);
			}
		});
	}

	/**
	 * Stops the scan begun by startScanWifiList.
	 */
	public void stopScanWifiList()
	{
		mSmartDeviceManager.stopScanWifiList();
	}

	/**
	 * Starts the SDK's Msc packet sending with the router SSID, password and key; stopMscPacket
	 * ends it.
	 */
	public void startMscPacket(String routerSSID , String password , String key)
	{
		mSmartDeviceManager.startMscPacket(routerSSID , password , key);
	}

	public void stopMscPacket()
	{
		mSmartDeviceManager.stopMscPacket();
	}

	public boolean is5GHzBand(int freq)
	{
		return mSmartDeviceManager.is5GHzBand(freq);
	}

	/**
	 * Picks an icon by substring rather than exact match. Candidates are tested in the listed
	 * order, the first hit wins, and -1 means nothing matched. The id must not be null, because
	 * toLowerCase is called on it. Example: "0xAC" becomes "0xac", fails "10", "14", "28" and
	 * "a1", then contains "ac" and gets icon_product_ac.
	 */
	public int getProductIconResId(String prodcutTypeID)
	{
		int resId = -1;

		// Lowercasing lets uppercase hex such as "B5" match the lowercase candidates.
		String productType = prodcutTypeID.toLowerCase();
		// Order matters: a string holding several candidates, such as "b10", matches "10" first
		// and never reaches "b1".
		if (productType.contains("10"))
		{
			resId = R.drawable.icon_product_10;
		}
		else if (productType.contains("14"))
		{
			resId = R.drawable.icon_product_14;
		}
		else if (productType.contains("28"))
		{
			resId = R.drawable.icon_product_28;
		}
		else if (productType.contains("a1"))
		{
			resId = R.drawable.icon_product_a1;
		}
		else if (productType.contains("ac"))
		{
			resId = R.drawable.icon_product_ac;
		}
		else if (productType.contains("b0"))
		{
			resId = R.drawable.icon_product_b0;
		}
		else if (productType.contains("b1"))
		{
			resId = R.drawable.icon_product_b1;
		}
		else if (productType.contains("b3"))
		{
			resId = R.drawable.icon_product_b3;
		}
		else if (productType.contains("b4"))
		{
			resId = R.drawable.icon_product_b4;
		}
		else if (productType.contains("b5"))
		{
			resId = R.drawable.icon_product_b5;
		}
		else if (productType.contains("b6"))
		{
			resId = R.drawable.icon_product_b6;
		}
		else if (productType.contains("b7"))
		{
			resId = R.drawable.icon_product_b7;
		}
		else if (productType.contains("b9"))
		{
			resId = R.drawable.icon_product_b9;
		}
		else if (productType.contains("ca"))
		{
			resId = R.drawable.icon_product_ca;
		}
		else if (productType.contains("cc"))
		{
			resId = R.drawable.icon_product_cc;
		}
		else if (productType.contains("cd"))
		{
			resId = R.drawable.icon_product_cd;
		}
		else if (productType.contains("da"))
		{
			resId = R.drawable.icon_product_da;
		}
		else if (productType.contains("db"))
		{
			resId = R.drawable.icon_product_db;
		}
		else if (productType.contains("e1"))
		{
			resId = R.drawable.icon_product_e1;
		}
		else if (productType.contains("e2"))
		{
			resId = R.drawable.icon_product_e2;
		}
		else if (productType.contains("ea"))
		{
			resId = R.drawable.icon_product_ea;
		}
		else if (productType.contains("eb"))
		{
			resId = R.drawable.icon_product_eb;
		}
		else if (productType.contains("ed"))
		{
			resId = R.drawable.icon_product_ed;
		}
		else if (productType.contains("ef"))
		{
			resId = R.drawable.icon_product_ef;
		}
		else if (productType.contains("fa"))
		{
			resId = R.drawable.icon_product_fa;
		}
		else if (productType.contains("fb"))
		{
			resId = R.drawable.icon_product_fb;
		}
		else if (productType.contains("fc"))
		{
			resId = R.drawable.icon_product_fc;
		}
		else if (productType.contains("fd"))
		{
			resId = R.drawable.icon_product_fd;
		}
		else if (productType.contains("ff"))
		{
			resId = R.drawable.icon_product_ff;
		}
		return resId;
	}

	// For MideaSmartSDK end
	// ******************************************************************************************
}
