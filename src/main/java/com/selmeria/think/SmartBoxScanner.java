/*
 * Runs a background thread that repeatedly broadcasts an XML device-scan request over UDP on the
 * local network and collects the gateways that answer. run() opens a socket on a system-chosen
 * port and works in rounds. Each round it works out the broadcast address, sends the getMessage()
 * text, then polls for replies up to ten times. Each reply that parses is turned into a SmartBox
 * by udpScanningSAXParser, and a serial not yet in map is reported to the callbacks. The loop ends
 * after 15 rounds, on errors, on elapsed-time limits, or when stopThread() clears the active flag;
 * then the socket is closed, end events are sent, and m_bThreadEnd is set last.
 */
package com.selmeria.think;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.selmeria.protocol.DevProtocol;
import com.selmeria.utility.CharTools;
import com.ixralin.api.CallBackHandle;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * udp扫描模块主要是对局域内的智能网关进行搜索
 */
class SmartBoxScanner extends Thread {
	static final String tag="SmartBoxScanner";
	
	/**
	 * Gets sendMessage(0, box) for each new device while active, and sendMessage(1, null) at the
	 * end only if the scan was not stopped.
	 */
	CallBackHandle<SmartBox>  scanCallBack;
	private Context context = null;
	private DatagramSocket udpSocket = null;
	/**
	 * Checked by both loops in run(); stopThread() and every error path clear it.
	 */
	private boolean m_bThreadActive = true;
	private boolean m_bThreadEnd = false;
	/**
	 * Set on the first receive timeout after a discovery, which also restarts the timer, and
	 * cleared when a new device is found. While it is set the scan ends 20 seconds after that
	 * restart, otherwise 40 seconds after the timer.
	 */
	boolean isSendtimeOut = false;
	/**
	 * Receive timeout in milliseconds, applied to the socket in setSocket().
	 */
	private int mTimeOut = 2000;
	private int mScanPort = 20086; //扫描端口号
	/**
	 * Keys are serials already reported in this scan and values stay null; it only removes
	 * duplicates and is cleared at the start of run().
	 */
	Map<String, SmartBox> map = new HashMap<String, SmartBox>();
	private String mBroadMessage1 = null;
	private ServiceCallback mSvrCallback = null;
	private ScanCallback mCallback;
 
	public SmartBoxScanner(Context context, int port, int interval, ScanCallback callback) {
		this.context =context;
		mCallback = callback;
		mScanPort = port;
		// A zero or negative port falls back to the default scan port.
		if(mScanPort <=  0)  mScanPort = 20086;
	}
	//udp回调
	public void setScanCallBack(CallBackHandle<SmartBox> callback) {
		this.scanCallBack = callback; 
	}
	//局域网回调
	public void setServiceCallBack(ServiceCallback callback) {
		this.mSvrCallback = callback; 
	}

	//线程结束唯一标志
	public boolean getThreadEnd() {
		return m_bThreadEnd;
	}
  
	/**
	 * Checks for null first, so it can be called repeatedly from stopThread() and the error paths.
	 */
	public void handleExecption() {
		if (udpSocket != null) {
			try {
				udpSocket.close();
				udpSocket = null;
			} catch (Exception ex2) {
				udpSocket = null;
			}
		}
	}
 
	/**
	 * 停止线程
	 */
	public void stopThread() {
		// The flag is cleared before the socket is closed, so a receive that is blocked and fails
		// because of the close finds the loops already stopping.
		this.m_bThreadActive = false;
		handleExecption();
	}
 
	/**
	 * 是否连接wifi
	 * @param mContext
	 * @return
	 */
    private static boolean isWifi(Context mContext) {   
    	ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
         // A null active network, as when offline, counts as not on WiFi.
         if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
             return true;
        }
         return false;
    }
	
	/**
	 * 获取本机ip
	 * @return
	 * @throws UnknownHostException
	 */
	@SuppressLint("NewApi")
	public static InetAddress getLocalIpAddress() throws UnknownHostException {
	        try {
	            // Returns the first IPv4 broadcast address found on eth0 or wlan0, not a host
	            // address. IPv6 entries and interfaces without broadcast give a null broadcast and
	            // are skipped.
	            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
	            for (NetworkInterface ni : nilist) {
	                Log.d(tag, "InterfaceAddress " + ni.getDisplayName());
	            	if (!(ni.getDisplayName().equals("eth0") || ni.getDisplayName().equals("wlan0"))) {
	            		continue;
	            	}
	            	 List<InterfaceAddress> ialist = ni.getInterfaceAddresses();
	                 for (InterfaceAddress address : ialist){

	                	 Log.d(tag, "InterfaceAddress " + address.getAddress().getHostAddress());
	 	            		InetAddress ip = address.getBroadcast();
		 	            	if (ip != null && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
		 	            		return ip;
		 	            	}
	                 }
	             }
	        } catch (SocketException ex) {
	            Log.e("WifiPreference IpAddress", ex.toString());
	        }
	        // Used when no interface matches or enumeration throws.
	        return InetAddress.getLocalHost();
	    }
	 
	/**
	 * 获取广播地址
	 * @return
	 * @throws IOException
	 */
	public static InetAddress getBroadcastAddress(Context context) throws IOException {
		// Without WiFi, the broadcast address comes from the interface scan instead of DHCP.
		if(!isWifi(context)){
			return getLocalIpAddress(); 
		}
		WifiManager myWifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
		if (myWifiManager != null) {
			DhcpInfo myDhcpInfo = myWifiManager.getDhcpInfo();
			if (myDhcpInfo != null) {
          int broadcast = (myDhcpInfo.ipAddress & myDhcpInfo.netmask) | ~myDhcpInfo.netmask;
				byte[] quads = new byte[4];
				for (int k = 0; k < 4; k++)
					quads[k] = (byte) ((broadcast >> k * 8) & 0xFF); 
				return InetAddress.getByAddress(quads);
			} else {
				System.out.println("Could not get broadcast address");
			}
		}
		// A null here makes run() break out of its loop and end the scan.
		return null;
	}
 
	/**
	 * 获取无线连接信息
	 * @param context 
	 * @return WifiInfo
	 */
	public static WifiInfo getWifiInfo(Context context) {
		// Stays null if there is no WifiManager or the lookup throws.
		WifiInfo wifiInfo = null;
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if(wifiMgr != null){
				wifiInfo = wifiMgr.getConnectionInfo();
			}
		} catch (Exception e) {
			LogInfo.debug("tag", "wifi exception");
		}
		return wifiInfo;
	}
	
	public void setSocket() {
		try {
			// Port 0 lets the system pick a free local port; on failure udpSocket stays null.
			udpSocket = new DatagramSocket(0);
		} catch (SocketException e1) {
			e1.printStackTrace();
			Log.d("SmartBoxLib", "scaning smartbox error:"+ e1.toString()); 
		}
		try {
			// With a timeout set, receive() throws SocketTimeoutException after 2 seconds instead
			// of blocking forever.
			if (udpSocket != null) udpSocket.setSoTimeout(mTimeOut);
		} catch (SocketException e1) {
			Log.d("SmartBoxLib", " scaning smartbox error:"+ e1.toString()); 
			e1.printStackTrace();
		}
		finally {
			Log.d("SmartBoxLib", "star smarbbox " );
		}
	}
	
	/***
	 * 
	 * 发送方式1，获取ip，设置timeout
	 * 接受方式，线程等待接受
	 * 
	 *com.selmeria.think.SmartBoxScanner
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		m_bThreadActive = true;
		m_bThreadEnd = false;
		long timer = System.currentTimeMillis();
		// Only the packet's first backing array; setData() below replaces it with the message
		// bytes.
		byte[] sendBuffer = new byte[MAX_DATA_PACKET_LENGTH];
 
		Log.d("SmartBoxLib", "start scaning smartbox..");
 
		int scanCounter = 0;
		
		setSocket();
		// Clearing the map lets devices found in an earlier run be reported again.
		map.clear();
		if (mSvrCallback != null) {
			// A null device signals the start of a scan to the service callback.
			mSvrCallback.onScanDevice(null);
		}
		int i = 0;
		// Each round sleeps 300 ms, sends once, then makes up to 10 receive attempts. Each attempt
		// sleeps 100 ms and can wait up to 2 s.
		while (m_bThreadActive && scanCounter < 15) { 
				try {
					long endtime = System.currentTimeMillis() - timer;
					Log.d(tag, "scan timer =" + endtime);
					endtime = endtime / 1000;
					//超时则结束扫描
					if ((isSendtimeOut) && (endtime >= 20) ) {
						break;
					} else if (endtime >= 40) {
						break;
					}
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
						// Worked out again each round, so a change of network between rounds is
						// picked up.
						InetAddress broadcastAddr = getBroadcastAddress(context);
						if (broadcastAddr == null) {
							break;
						}
						String hostIp = broadcastAddr.getHostAddress();
						Log.i("sdk", "broadcastAddr ip=" + hostIp );
						DatagramPacket udpSendPacket = new DatagramPacket(sendBuffer, MAX_DATA_PACKET_LENGTH);
						//发送udp内容
						byte[] data = getMessage().getBytes();
						udpSendPacket.setData(data);
						udpSendPacket.setLength(data.length);
						udpSendPacket.setPort(mScanPort);
						udpSendPacket.setAddress(broadcastAddr);
						// 向网络中发送广播包
					    udpSocket.send(udpSendPacket);
								
					   for(i = 0; i < 10; i++) {
							if (m_bThreadActive == false) break;
							try {
						
								Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
									// An interrupted sleep skips this receive attempt but still
									// uses up one of the ten.
									continue;
								}  
							byte[] receiveBuffer = new byte[4096];
							DatagramPacket udpReceivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
							try {
								if (udpSocket != null) {
									 // 等待回应，超时则抛出异常。
									udpSocket.receive(udpReceivePacket);
									 // 提取返回的信息
									int dataLen = udpReceivePacket.getLength();
									String getAddress = udpReceivePacket.getAddress().toString();
		 							String remoteAddress = getAddress.substring(1, getAddress.length());
		 							if (udpReceivePacket.getLength() != 0) {
		 								SmartBox box = udpScanningSAXParser(remoteAddress,receiveBuffer, 0, dataLen);
		 								if (box == null) continue; 
										// A repeated serial still gets its ssId set but is not
										// reported again.
										boolean containFlag = map.containsKey(box.getSerial());
										// The ssId here is the broadcast address text used for
										// this round.
										box.setSsId(hostIp);
										if (!containFlag){
											map.put(box.getSerial(), null);
											box.setNetStatus(1);
											if (mCallback != null) {							//扫描回调
												mCallback.onScanDevice(box);
											}
											if (mSvrCallback != null) {               //局域网回调
												mSvrCallback.onScanDevice(box);
											}
											if (m_bThreadActive) {
												if (scanCallBack != null) scanCallBack.sendMessage(0, box);			//udp回调
											}
											// Clearing the flag means the next timeout restarts
											// the 20-second window.
											isSendtimeOut = false;
										}
									}
								}
							} catch(java.net.SocketTimeoutException destE) {
								// The timer is restarted only on the first timeout of a run of
								// timeouts, so repeated timeouts do not push the deadline back.
								if (!isSendtimeOut) {
									timer = System.currentTimeMillis();//更新老时间
								}
								isSendtimeOut = true;
								Log.d("SmartBoxLib", " scaning smartbox SocketTimeoutException:" + destE.toString());
							} catch (java.net.SocketException soe) {
								// Any other receive failure, including a socket closed by
								// stopThread(), ends the scan; the inner loop's active check stops
								// it on the next attempt.
								stopThread();
							}
							catch (java.io.IOException ioe2) {
								stopThread();
							}
							catch (Exception e) {
								stopThread();
							}
					} //end for
       				    
			} catch (SocketException e) {
				handleExecption();
				stopThread();
				Log.d("SmartBoxLib", " scaning smartbox error:"+ e.toString());
			} catch (IOException e) {
				
				handleExecption();
				stopThread();
				Log.d("SmartBoxLib", " scaning smartbox error:"+ e.toString());
			} catch (Exception e) {
				handleExecption();
				stopThread();
				Log.d("SmartBoxLib", " scaning smartbox error:"+ e.toString());
			}
				finally {
				// Rounds that failed still count toward the limit of 15.
				scanCounter++;
			}

		} //end while
		// Closes the socket whichever way the loop ended.
		handleExecption();

		// mCallback and mSvrCallback always get onScanEnd, but scanCallBack gets its end message
		// only when the scan was not stopped.
		if (m_bThreadActive && scanCallBack != null) {
				scanCallBack.sendMessage(1, null); 			//扫尾
		}
		if (mCallback != null) {
			mCallback.onScanEnd();
		}
		if (mSvrCallback != null) {
			mSvrCallback.onScanEnd();
		}
		Log.d("SmartBoxLib", "end scaning smartbox active="+m_bThreadActive);
		// Set once the whole scan has finished.
		m_bThreadEnd = true;
	}
 	
	
	public String getMessage() {
		// Built fresh each call with the current millisecond time in the mills attribute.
		mBroadMessage1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<message mills=" + "\"" + System.currentTimeMillis() + "\" ver=\"2.0\" type=\"1\" sub_type=\"1\" dev=\"\""; 
		mBroadMessage1 += " sub_dev=\"\">";
		mBroadMessage1 += "<body cmd=\"CMD_DEVICE_SCAN\" type=\"NORMAL\" action=\"SET\"></body></message>";
		return mBroadMessage1;
	}
	
	private static final int MAX_DATA_PACKET_LENGTH = 4096;
	/**
	 * Builds a SmartBox from the first device element directly under the first body element. It
	 * returns null for a null buffer, an unparsable or rootless document, no device child, or any
	 * exception.
	 */
	private static SmartBox udpScanningSAXParser(String strRemoteIP, byte[] xml, int offset, int dataLen) {
		SmartBox box = null;
		if (xml == null) { 
			return null;
		}
		try {
			Document doc;
			doc = DevProtocol.getXmlDoc(xml, offset, dataLen);
			Element root = (doc == null ? null : doc.getDocumentElement());
	     	if (root == null)
	     		return null;
	     	
			String sInfo = "";
			// A missing ver defaults to "1.1", and a missing sub_type defaults to "0".
			sInfo = (root.hasAttribute("ver")) ? root.getAttribute("ver") : "1.1";
			String ver = sInfo;
			sInfo = (root.hasAttribute("sub_type")) ? root.getAttribute("sub_type") : "0";
			String devType = sInfo;
			
			
			NodeList nlRoot = root.getElementsByTagName("body");
			// If there is no body element, item(0) is null; the exception that follows is caught
			// below and gives null.
			if (nlRoot == null)
				return null;
        
			Node node = null;
			
			int nNodeType;
			String sName;
			Element elel;
			// Both defaults are the fallback values passed to string2Int.
			int port = 20086;
			int nNetStatus = 20088;
			for(node = nlRoot.item(0).getFirstChild(); node != null; node=node.getNextSibling()) {
				nNodeType = node.getNodeType();
				if (nNodeType == Node.ELEMENT_NODE ) {
					sName = node.getNodeName();
					if (sName.compareTo("device") == 0)	{
						elel = (Element)node;
						sName = elel.getAttribute("port");
						port = CharTools.string2Int(sName, port);
						sName = (elel.hasAttribute("isConSvr")) ? elel.getAttribute("isConSvr") : "0";
						nNetStatus = CharTools.string2Int(sName, nNetStatus);
						
						box = new SmartBox();
						box.setAddress(strRemoteIP, port);
						box.setNetStatus(nNetStatus);
						box.setVer(ver);
						
						NamedNodeMap attributes = node.getAttributes();
						// port and isConSvr are skipped because they were already applied above;
						// every other attribute is copied by name.
						for(int i = 0; i < attributes.getLength(); i++) {
							Node attribute = attributes.item(i);
							sName = attribute.getNodeName();
							if (sName.compareTo("port") == 0 || sName.compareTo("isConSvr") == 0 )
								continue;
							box.setAttrValue(sName, attribute.getNodeValue());
						}
						box.setAttrValue("devType", devType);
						// When the device type reads as 0 and isLowVersion(ver) holds, devType is
						// forced to "1".
						if (box.getDevType() == 0) {
							//更新设备类型，兼容判断
							if (CharTools.isLowVersion(ver)) {
								box.setAttrValue("devType", "1");
							}
						}
						return box;
					}
				}
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
