/*
 * Converts air-conditioner commands between XML and native byte streams, in both directions.
 * TransferData takes a device's command XML and takes one of two paths. For low box versions of a
 * few device types it rebuilds the command as v1 XML through a template (ACTemplateToV1XmlBody).
 * Otherwise it calls xmlToComByLib, which hands the XML to one of two native translator libraries
 * chosen by isCom. comToXmlByLib does the reverse through the same two libraries. The parse
 * methods walk response DOMs into a map of TemplateItem objects keyed by function id strings.
 * getV1FunName, getV2FunName, getSleepItemName and getSleepIndex are the name tables both
 * directions share, so a renamed element must change in both.
 */
package com.selmeria.protocol;

import android.util.Log;

import com.selmeria.think.BaseDevice;
import com.selmeria.think.LogInfo;
import com.selmeria.think.ServiceAPI;
import com.selmeria.utility.CharTools;
import com.ixralin.jni.ProtocolTranslator;
import com.js.treaty.Jni;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**协议解析库*/
public class XmlTemplate {
	
	static String tag ="XmlTemplate";
	/**
	 * 转换码流
	 * @param nServerVer 服务器协议版本
	 * @param nWorkMode 工作模式，nServerVer与nWorkMode均为2时不加外层xml
	 */
	public static  byte[] TransferData(int pVersion,String cmd,BaseDevice dev,int nServerVer,int nWorkMode,int[] result){
		// result is an out-parameter of at least two slots: result[0] is the status (0 on success)
		// and result[1] the byte length of the returned data. The -7 set here stays when the
		// template conversion or the fromatComData framing returns null, since neither path
		// overwrites it.
		result[0] =  -7;
		// A device with no command text for cmd ends the call with -16 before any conversion.
		byte[] xmlSrc = dev.getCommandString(cmd);
		if(xmlSrc == null){
			result[0] =  -16;
			LogInfo.debug(tag, "TransferData xmlSrc=null result[0] -16");
			return null;
		}
		if(LogInfo.isDebug && xmlSrc!=null){
			LogInfo.debug(tag, "TransferData cmd=" + cmd + " xml=" + new String(xmlSrc));
		}
		boolean bAddOutXml = true; 
		if(nWorkMode == 2 && nServerVer == 2)
			bAddOutXml = false; 
		
		byte[] dataOut = null;
		// bLowDev is used twice: the template branch requires it, and on the library branch it
		// decides whether the library output is wrapped again by fromatComData.
		boolean bLowDev = CharTools.isLowVersion(dev.getBoxVer());
		//非普通机组 低版本用模板转码
		int pv = pVersion;
		Log.d(tag, "pv="+pv);
		// The template branch runs only when ServiceAPI.isCom is false for this version and type,
		// the box version is low, and the type is 171, 0, 1 or 2. For example, type 1 on a low box
		// version goes here, while type 3 always takes the library path below.
		if(!ServiceAPI.isCom(pv,dev.getType())
				&& bLowDev
				&& (dev.getType() == 171 || dev.getType() == 0 
				|| dev.getType() == 1 || dev.getType() == 2)){ 
			
			if(dev.getType()== 172 )
				dev.setProType(2);
			else
				dev.setProType(1);
			
			// The template conversion uses a Dev11Protocol as its DevProtocol formatter, and
			// result[1] becomes the full length of the bytes it produced.
			DevProtocol devPro = new Dev11Protocol();
			dataOut =  ACTemplateToV1XmlBody(dev.getType(), dev.getSubType(),
					xmlSrc, 0, xmlSrc.length,
					dev.getDevId(), dev.getSubId(), dev.getChnlNo(), devPro,
					bAddOutXml);
			if(dataOut != null){
				result[0] = 0;
				result[1] = dataOut.length; 
			}
			return dataOut;
		}
		
		
		// nRet[0] receives the encoded length from the library. It starts at -1, so a branch that
		// never sets it still fails the <= 0 test below.
		int[] nRet = new int[2];
		nRet[0] = -1;
		nRet[1] = -1;
		// The library path always marks the device with protocol type 3, then reads the type back
		// from dev for the conversion call.
		dev.setProType(3);
		dataOut = xmlToComByLib(pv, dev.getProType(), dev.getType(), dev.getSubType(),dev.getApcProVer(),  xmlSrc ,0, xmlSrc.length,nRet);
		// Both failure signals are covered: the AC library returns null with nRet untouched, and
		// the other library may return its allocated buffer while writing -5 into nRet[0].
		if(dataOut == null ||nRet[0] <= 0){ 
			if(nRet!=null)
				LogInfo.debug(tag, "TransferData xmlSrc=null result[0]=" + nRet[0]);  
			else
				LogInfo.debug(tag, "TransferData xmlSrc=null result= NULL");
			
			result[0] = -20;
			dataOut = null;
		} else {  
			// result[1] first gets the raw library length; for low box versions it is replaced
			// below by the framed length.
			result[1] = nRet[0];
			if(bLowDev ){
				//包含头尾
				Dev11Protocol devPro = new Dev11Protocol();
				// Only the first nRet[0] bytes of the library buffer are framed, together with the
				// device id, sub id, protocol version and channel. The outer XML is added only
				// when bAddOutXml is set.
				dataOut = devPro.fromatComData(dev.getDevId(), dev.getSubId(),  dev.getApcProVer(), dev.getChnlNo(), dataOut, 0, nRet[0], bAddOutXml);
				if(dataOut == null){ 
					return null;
				}
				result[1] = dataOut.length;
			}
			result[0] = 0;
		}
		return dataOut;
	}
	
	/**
	 * 用模板转码
	 */
	
	public static byte[] ACTemplateToV1XmlBody(int devType,int model, byte[] v2xml ,int offset, int length,
			String sDevId,String subID, int chnlNo,DevProtocol devPro,boolean bAddOutXml){
		
		// Returns null, rather than a status code, for any input it cannot convert: null bytes,
		// unparsable XML, no root, a negative command id, or a failed weekly or time body.
		if(v2xml == null)
			return null;
		String x = new String(v2xml, 0, length);
		LogInfo.debug(tag, "ACTemplateToV1XmlBody xml="+x);
		
		String xml = null;
		Document doc = DevProtocol.getXmlDoc(v2xml, offset, length); 
		if(doc == null)
			return null;
		Node node = null;
		Element root = null;
		
		if(doc ==null)
			root=null;
		else
			root = doc.getDocumentElement();
		
		if(root == null)
		{
			LogInfo.debug(tag, "ACTemplateToV1XmlBody doc root null" );
			return null;
		}
	
		// The root's id attribute picks the command. A value that string2Int turns negative, such
		// as its -1 default, returns null.
		String  sCmdId = root.getAttribute("id");
		int cmdId = CharTools.string2Int(sCmdId, -1);
		if(cmdId < 0)
			return null;
		 byte[] data = null;
		// A positive channel number replaces subID as the target: chnlNo 3 sends "3", while chnlNo
		// 0 keeps subID. The default branch below passes subID and chnlNo separately instead of
		// sNo.
		String sNo = subID;
		if(chnlNo > 0)
			sNo = String.valueOf(chnlNo);
		// Ids 2-7, 10 and 12 become fixed query commands with an empty body. Ids 11 and 13 build a
		// body from their items. Every other id goes to default, which turns the item list into v1
		// elements.
		switch(cmdId){ 
		case 2://全部功能查询  
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY", "", sNo);
			// Each case wraps the body with fromatCommand(xml, 0) only when bAddOutXml is set,
			// which mirrors the choice made in TransferData.
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody CMD_QUERY bAddOutXml="+bAddOutXml+"  xml2="+xml);
			// getBytes uses the platform default charset here and in every case below.
			data = xml.getBytes();
			break;
		case 3:       //查询机组状态
			
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY_ONLINE", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 查询设备在线状态   bAddOutXml="+bAddOutXml+" xml3="+xml);
			data = xml.getBytes();
			break;
		case 4:  //查询空调运行时间
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY_RUNTIME", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 查询空调运行时间 bAddOutXml="+bAddOutXml +"xml4="+xml);
			data = xml.getBytes();
			break;
		case 5: // 查询空调设备参数1
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY_DEVSTATUS_1", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody  查询空调设备参数1 bAddOutXml="+bAddOutXml +"xml5="+xml);
			data = xml.getBytes();
			break;
		case 6: // 查询空调设备参数2
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY_DEVSTATUS_2", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody  查询空调设备参数2 bAddOutXml="+bAddOutXml +"xml6="+xml);
			data = xml.getBytes();
			break;
		case 7: // 查询空调设备参数3
			xml = devPro.formatBoxContorl(sDevId, "CMD_QUERY_DEVSTATUS_3", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 查询空调设备参数3 bAddOutXml="+bAddOutXml +"xml7="+xml);
			data = xml.getBytes();
			break;
		case 10:   //周预约查询
			xml = devPro.formatBoxContorl(sDevId, "CMD_WEEKTIMING_QUERY", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 周预约查询  bAddOutXml="+bAddOutXml +"xml10="+xml);
			data = xml.getBytes();
			break;
		case 11: //周预约设置
			// Weekly timing needs both the 10049 and 10055 array items with matching lengths;
			// otherwise the helper returns null and so does this method.
			xml = ACTemplateToV1XmlBody_YU(doc, sDevId, sNo, devPro);
			if(xml == null ){
				return null;
			}
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 周预约设置 bAddOutXml="+bAddOutXml +"xml11="+xml);
			data = xml.getBytes();
			break;
		case 12://设备时间查询  
			xml = devPro.formatBoxContorl(sDevId, "CMD_DEVTIME_QUERY", "", sNo);
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0); 
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 设备时间查询 bAddOutXml="+bAddOutXml +"xml12="+xml);
			data = xml.getBytes();
			break; 
			
		case 13: //设备时间设置
			// The device time body is built from the 10050 item; a null body ends the conversion
			// with null.
			xml = ACTemplateToV1XmlBody_DevTime(doc, sDevId, sNo, devPro);
			if(xml == null ){
				return null;
			}
			
			if(bAddOutXml)
				xml = devPro.fromatCommand(xml, 0);
			LogInfo.debug(tag, "ACTemplateToV1XmlBody 设备时间设置 bAddOutXml="+bAddOutXml +"xml13="+xml);
			data = xml.getBytes();
			break; 
		default:   
			NodeList childList = root.getChildNodes();
			if(childList == null) 
				return null;
			String sNewXml = "";
			int nChilds = childList.getLength();
			// -1 marks that no 10017 item was seen, and the cosy_sleep element is written only
			// when this is 0 or more.
			int cosy_sleepSleepMode = -1;
			// With no unit item, tempMode is written as 0.
			int nTmpDanW = 0;//临时单位
			String cosy_sleepTime = "";
			String cosy_sleepInfo = "";
			String[] stemp = new String[3];
			stemp[0] = "";
			stemp[1] = "";
			stemp[2] = "";
			String sItemXml = "";
			
			// Bit 0 of nTimerFlag drives the timerOn text and bit 1 the timerOff text. The hour
			// and minute strings stay null until a 10013 or 10014 value containing a colon
			// arrives.
			int nTimerFlag = 0;
			int nTimerType = 0;
			String sHourOn = null;
			String sHourOff = null;
			String sMinOn = null;
			String sMinOff = null;
			
			for(int i=0 ; i<nChilds; i++){
				node = childList.item(i);
				if(node.getNodeType() != Element.ELEMENT_NODE)
					continue;
				String sName = node.getNodeName();
				sName = sName.trim();
				// Only children named exactly items are read. An empty items element stops the
				// scan of the remaining root children.
				if(sName.compareTo("items") == 0){
					NodeList itemList = node.getChildNodes();
					if(itemList == null || itemList.getLength() == 0)
						break;
					int nitems = itemList.getLength();
					for(int j=0; j<nitems; j++){
						Node itemNode = itemList.item(j);
						if(itemNode != null){
							// Every child of items must be an element, because the cast is
							// unchecked.
							Element element = (Element)itemNode;
							sName = element.getAttribute("id");
							String sV = element.getAttribute("value");
							sV = sV.trim();
							int nFunId = CharTools.string2Int(sName, 0);
							// Ids 10012, 10015, 10013, 10014, 10017, 10019 and 10003 are held back
							// here. They come out after the loop as merged timerOn, timerOff,
							// cosy_sleep and tempMode elements, not as elements of their own.
							if(nFunId == 10012){ //合并两个开关机功能
								nTimerFlag = CharTools.string2Int(sV, 0);
								continue;
							}
							if(nFunId == 10015){//合并两个开关机功能
								nTimerType = CharTools.string2Int(sV, 0);
								continue;
							}
							
							if(nFunId == 10013){//合并两个开关机功能
								// "08:30" splits into hour "08" and minute "30". A value with no
								// colon, or one starting with a colon (nx 0), leaves the earlier
								// strings unchanged.
								int nx = sV.indexOf(":");
								if(nx>0){
									sHourOn = sV.substring(0, nx);
									sMinOn = sV.substring(nx+1,sV.length());
								}
								continue;
							}
							
							if(nFunId == 10014){//合并两个开关机功能
								int nx = sV.indexOf(":");
								if(nx>0){
									sHourOff = sV.substring(0, nx);
									sMinOff = sV.substring(nx+1,sV.length());
								}
								continue;
							}
							if(nFunId == 10017){
								//合并模式和时间
								cosy_sleepSleepMode = CharTools.string2Int(sV, 0);
								continue;
							}
							
							if(nFunId == 10019){
								//合并模式和时间
								cosy_sleepTime = sV;
								continue;
							}
							
							if(10003 == nFunId){
								nTmpDanW= CharTools.string2Int(sV, 0);
								continue;
							}
							
							// Ids with no v1 name, and 10049 and 10055, get the empty string, so
							// the raw id becomes the element name. For example, "10020" gives
							// <turboState>, and "10099" gives <10099>.
							String sIndexName = getV1FunName(sName);
							if(sIndexName == null || sIndexName.length() == 0)
								sIndexName  = sName;
							
							sItemXml = "";
							
							// A value counts as an array only if it starts with [ and its first ]
							// is the last character. "[1,2,3]" becomes "1,2,3", while "[1]x" stays
							// scalar.
							int npos = sV.indexOf("[");
							int npos2 = sV.indexOf("]");
							
							
							if(npos == 0  && npos2 == sV.length()-1){//数组的处理
								sV= sV.substring(1, sV.length()-1);
								String[] sItem = sV.split(",");
								
								
								if(sItem != null){
									// Sleep curve values go into cosy_sleepInfo as numbered
									// children and are not appended yet. "[26,27]" gives
									// "<tp1>26</tp1><tp2>27</tp2>". Entries past the tenth get an
									// empty name and are dropped.
									if(10018 == nFunId){
										cosy_sleepInfo = "";
										for(int n = 0;  n < sItem.length; n++){
											String sleepName = getSleepItemName(n);
											// Names come from getSleepItemName, so a tenth entry
											// becomes tpx.
											if(sleepName == null || sleepName.length()<=0)
												continue;
											
											cosy_sleepInfo = new StringBuilder(cosy_sleepInfo).append("<").append(sleepName).append(">").toString();
											if(sItem[n] != null)
												cosy_sleepInfo = new StringBuilder(cosy_sleepInfo).append(sItem[n]).toString();
											cosy_sleepInfo = new StringBuilder(cosy_sleepInfo).append("</").append(sleepName).append(">").toString();
										}
									}else{
										// Other arrays keep their comma list as element text, so
										// [1,2] under 10010 becomes <wind>1,2</wind>.
										sItemXml = "<"+sIndexName+">"+sV+"</"+sIndexName+">";
									}	
								}else
									sItemXml = "<"+sIndexName+"></"+sIndexName+">";
							}else{
							
								/**合并模式和温度**/ 
								if(10004 == nFunId || 10005 == nFunId || 10006 == nFunId){
									// A temperature item overrides any earlier 10003 value.
									// 10004-10006 force 0, and 10007-10009 force 1. Items are
									// read in order, so the last such item decides the tempMode
									// written below.
									nTmpDanW = 0;
								}else if(10007 == nFunId || 10008 == nFunId || 10009 == nFunId){
									nTmpDanW = 1;
								}
								// Scalar items become one element with the trimmed value as text.
								sItemXml = "<"+sIndexName+">"+sV+"</"+sIndexName+">";
							}
							sNewXml = new StringBuilder(sNewXml).append(sItemXml).toString();
						}	
					}
				}	
			}
			
			/**合并两个开关机功能**/
			if(sHourOn != null && sMinOn != null){
				// Combining 10012=3, 10013="08:30" and 10015=2 gives <timerOn hour="08"
				// minute="30" sub_type="2">1</timerOn>. sub_type falls back to 0 when no 10015
				// item was seen.
				sItemXml = "<timerOn hour=\"" + sHourOn + "\" minute=\"" + sMinOn + "\" sub_type=\"" + String.valueOf(nTimerType) + "\">";
				if((nTimerFlag &1)==1){
					sItemXml = new StringBuilder(sItemXml).append("1</timerOn>").toString();
				}else{
					sItemXml = new StringBuilder(sItemXml).append("0</timerOn>").toString();
				}
				sNewXml = new StringBuilder(sNewXml).append(sItemXml).toString();
			}
			
			// timerOff reads bit 1, so a flag of 2 or 3 writes 1 and a flag of 1 writes 0.
			if(sHourOff != null && sMinOff != null){
				sItemXml = "<timerOff hour=\"" + sHourOff + "\" minute=\"" + sMinOff + "\" sub_type=\"" + String.valueOf(nTimerType) + "\">";
				if((nTimerFlag & 2)==2){
					sItemXml = new StringBuilder(sItemXml).append("1</timerOff>").toString();
				}else{
					sItemXml = new StringBuilder(sItemXml).append("0</timerOff>").toString();
				}
				sNewXml = new StringBuilder(sNewXml).append(sItemXml).toString();
			}
	
			//合成睡眠模式的值
			if(cosy_sleepSleepMode >= 0){
				// mode comes from 10017 and time from 10019, which is empty if absent. The
				// children come from 10018, for example <cosy_sleep mode="1"
				// time="8"><tp1>26</tp1></cosy_sleep>.
				sNewXml = new StringBuilder(sNewXml).append("<cosy_sleep mode=\"").append(String.valueOf(cosy_sleepSleepMode)).append("\" time=\"").append(cosy_sleepTime).append("\">").toString();
				sNewXml = new StringBuilder(sNewXml).append(cosy_sleepInfo).toString();
				sNewXml = new StringBuilder(sNewXml).append("</cosy_sleep>").toString();
			}			
			
            //合成临时单位值 
			sNewXml = new StringBuilder(sNewXml).append("<tempMode>").toString();
			sNewXml = new StringBuilder(sNewXml).append(String.valueOf(nTmpDanW)).toString();
			sNewXml = new StringBuilder(sNewXml).append("</tempMode>").toString();
			// Values that formatXmlControlData2 writes into this local array are not read here;
			// data is null if that call returns null.
			int [] result = new int[2];
			/**组合成新发送的命令 Item**/  
			data= devPro.formatXmlControlData2(devType, model, sDevId, subID, chnlNo, sNewXml, result, bAddOutXml);
			break;
		}
		return data;
	}
	
	/**
	 * This isCom is not ServiceAPI.isCom: it is true only when ServiceAPI.isCom is false, the type
	 * is an old AC type, and the type is not 172. True selects the Jni AC library; false selects
	 * ProtocolTranslator.
	 */
	static boolean isCom(int pVersion,int devType){
		return  !ServiceAPI.isCom(pVersion,devType) && ServiceAPI.isOldAC(devType) && devType != 172;
	}
	 
	public static byte[] xmlToComByLib(int pVersion,int proType,int devType,int model,int apcProVer, byte[] xml ,int offset, int xmllen,int[] reslut){
		
		if(xml == null)
			return null;
		
		// The decoded string is only for the debug log and uses the platform charset.
		String ss = new String(xml,offset, xmllen);
		byte[] com = null;
		LogInfo.debug(tag, "pVersion="+pVersion+" devType="+devType+" apcProVer="+apcProVer+" offset="+offset+"\r\n xmlToComByLib xml="+ss);
		if(isCom(pVersion,devType)){
			com =  AC_xmlToComByLib(proType, xml, offset, xmllen, reslut); 
			if(LogInfo.isDebug)
			LogInfo.debug(tag, "xmlToComByLib xml="+CharTools.toHex(com, 0, reslut[0] +1));
		}else{
			// The non-AC library takes no offset, so a non-zero offset copies xmllen bytes into a
			// new array first. With offset 0 the original array is passed and only its first
			// xmllen bytes are named.
			if(offset == 0 )
				com =   normal_xmlToComByLib(pVersion, devType, model, apcProVer, xml, xmllen, reslut);
			else{
				byte[] newdata = new byte[xmllen];
				System.arraycopy(xml, offset, newdata, 0, xmllen);
				com =   normal_xmlToComByLib(pVersion, devType, model, apcProVer, newdata, xmllen, reslut);
			}
			if(LogInfo.isDebug)
				LogInfo.debug(tag, "xmlToComByLib xml="+CharTools.toHex(com, 0, reslut[0] +1));
		}
		
		return com;
	}
		
	/**
	 * 功能：把协议码流转换为xml数据
	 * 参数：
	 * pVersion - 协议版本号
	 * devType - 设备类型头
	 * model - 设备类型尾
	 * data - 要转换的码
	 * offset - 要转换的码偏移量
	 * length - 要转换的码的长度
	 **/
	public static Response<String> comToXmlByLib(
			int pVersion,
			int proType,
			int devType,
			int model,
			int apcProVer,
			byte[] data , int offset, int length ){
		// res is replaced by whichever library branch runs, so the initial Response only matters
		// if neither assigns it.
		String sXML=null;
		Response<String> res = new Response<String>(0);
		String sLog = CharTools.toHex(data, offset, length);
		LogInfo.debug(tag, "comToXmlByLib xml="+sLog);
		// Uses the same library choice and the same copy for a non-zero offset as xmlToComByLib.
		if(isCom(pVersion,devType))
			res = AC_comToXmlByLib(proType, data, offset, length);
		else
			if(offset ==0)
				res = normal_comToXmlByLib(pVersion, devType, model, apcProVer, data, length);
			else{
				byte[] newdata = new byte[length];
				System.arraycopy(data, offset, newdata, 0, length);
				res = normal_comToXmlByLib(pVersion, devType, model, apcProVer, newdata, newdata.length);
			}
		LogInfo.debug(tag, "comToXmlByLib xml="+sXML);
		return res;
	}
	
	//编码方式 空调用库接口
    public static byte[] AC_xmlToComByLib(int proType, byte[] xml ,int offset, int xmllen,int[] reslut ){
    	// The AC library is loaded, opened for proType, used once, then closed and unloaded on
    	// both the success and error-code paths.
    	Jni jni=new Jni();
		jni.LibTreatyLoad();
		jni.LibTreatyOpen(proType);
		// The buffer is 2048 bytes but comLen[0] goes in as 2000 and is read back as the encoded
		// length. The whole 2048-byte array is returned, so callers must use reslut[0] for the
		// real size.
		byte[] com = new byte[2048];
		int[] startPos = new int[2];
		startPos[0] = 0;
		int[]	comLen = new int[2];
		comLen[0] = 2000;
		// A non-zero return gives null and leaves reslut untouched, so TransferData still sees the
		// -1 it placed there.
		int ret = jni.LibTreatyXml2UartExt(xml, offset, xmllen, com, startPos, comLen);
		if(ret !=0)
		{
			Log.d("XmlTemplate", "LibTreatyXml2UartExt ret=" + ret);
			jni.LibTreatyClose();
			jni.LibTreatyUnLoad();
			com = null;
			
		}else{
			reslut[0] = comLen[0];
			jni.LibTreatyClose();
			jni.LibTreatyUnLoad();
		}
		return com;
    }
    
    public static Response<String> AC_comToXmlByLib(int proType, byte[] data ,int offset, int length){
    	
    	// Failures overwrite the code: -20 for a library error and 1 for a missing native library
    	// or any other exception. Success stores only the XML text.
    	Response<String> response = new  Response<String>(0);
    	
    	try{
	    	Jni jni=new Jni();
			jni.LibTreatyLoad();
			jni.LibTreatyOpen(proType);
			byte[] xml = new byte[2048];
			int[] startPos = new int[2];
			startPos[0] = 0;
			int[]	xmlLen = new int[2];
			xmlLen[0] = 2000;
			int nErr = jni.LibTreatyUart2XmlExt(1, data, offset, length, xml, startPos, xmlLen);
			if(nErr !=0){
				LogInfo.debug(tag, "AC_comToXmlByLib response code="+String.valueOf(nErr));
				
				jni.LibTreatyClose();
				jni.LibTreatyUnLoad();
				response.setErrCode(-20);
			}else if(xml == null){
				jni.LibTreatyClose();
				jni.LibTreatyUnLoad();
				LogInfo.debug(tag, "AC_comToXmlByLib response xml is null");
				response.setErrCode(-20);
			}else{
				// Only the first xmlLen[0] bytes are decoded, using the platform charset, whereas
				// the non-AC path decodes UTF-8.
				String sNewXml = new String(xml, 0, xmlLen[0]);
				
				jni.LibTreatyClose();
				jni.LibTreatyUnLoad();
				LogInfo.debug(tag, "AC_comToXmlByLib response xml="+sNewXml);
				response.setT(sNewXml);
			}
    	}catch(UnsatisfiedLinkError  ep){
			// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch to
			// avoid leaving the method. Both catches report code 1.
			LogInfo.error("tag", "not find so");
			response.setErrCode(1);
		}catch(Exception e2){
			LogInfo.debug(tag, "AC_comToXmlByLib error="+ e2.getMessage());
			response.setErrCode(1);
		}
    	return response;
    }
    
    
    
    //编码方式 其它机组用库接口
    public static byte[] normal_xmlToComByLib(int pVersion, int devType, int model, int apcProVer, byte[] xml ,int xmllen,int[] reslut ){
    	// The non-AC library has a load and unload step but no open or close step, unlike the AC
    	// path.
    	byte[] com = null;
	    try{
	    	ProtocolTranslator jni=new ProtocolTranslator();
	    	
			jni.ProTranslatorLoad();
			 com = new byte[2048];
			int[] startPos = new int[2];
			startPos[0] = 0;
			int[]	comLen = new int[2];
			comLen[0] = 2000;
			// comLen[0] goes in as 2000 and comes back as the encoded length copied into
			// reslut[0].
			int nErr = jni.ProTranslatorV2Xml2Data(pVersion, devType, apcProVer, xml,xmllen, com, comLen);
			if(nErr !=0)
			{
				LogInfo.debug(tag, "normal_xmlToComByLib nErr="+ nErr);
				
				jni.ProTranslatorUnLoad();
				com = null;
			}else{
				reslut[0] = comLen[0];
				jni.ProTranslatorUnLoad();
				LogInfo.debug(tag, "normal_xmlToComByLib responselen="+reslut[0]);
				String sLog = CharTools.toHex(com, 0, reslut[0]);
				LogInfo.debug(tag, "normal_xmlToComByLib com="+sLog);
			}
	    }catch(UnsatisfiedLinkError  ep){
			// On these paths com may already be the allocated buffer, so the -5 in reslut[0] is
			// the only sign of failure; TransferData catches it with its <= 0 test.
			reslut[0] = -5;
			ep.printStackTrace();
			LogInfo.error("tag", "not find so");
		}catch(Exception e2){
			reslut[0] = -5;
		}
		return com;
    
    }
    
    public static Response<String> normal_comToXmlByLib(int pVersion, int devType, int model, int apcProVer, byte[] data , int length){
    	
    	Response<String> response = new  Response<String>(0);
    	
    	try{
    		ProtocolTranslator jni=new ProtocolTranslator();
    		jni.ProTranslatorLoad();
    		// The decode buffer here is 4096 bytes, twice the AC path's 2048.
    		int maxLength = 4096;  
			byte[] xml = new byte[maxLength];
			int nErr = 0;
			int[] startPos = new int[2];
			startPos[0] = 0;
			int[]	xmlLen = new int[2];
			xmlLen[0] = maxLength;
			nErr = jni.ProTranslatorV2Data2Xml(pVersion, devType, apcProVer, data, length, xml, xmlLen);
			if(nErr !=0){
				jni.ProTranslatorUnLoad();
				LogInfo.debug(tag, "normal_comToXmlByLib nErr="+String.valueOf(nErr));
				// Negative library codes become -20 and positive ones pass through, so nErr -3
				// reports -20 while nErr 5 reports 5.
				if(nErr <0)
					nErr = -20;
				response.setErrCode(nErr);
			}else if(xml == null){
				jni.ProTranslatorUnLoad();
				response.setErrCode(nErr);
			}else{
				// An exception from the UTF-8 decode lands in the generic catch and reports 1.
				String sNewXml = new String(xml, 0, xmlLen[0],"utf-8");
				LogInfo.debug(tag, "normal_comToXmlByLib sNewXml="+sNewXml);
				jni.ProTranslatorUnLoad();
				response.setT(sNewXml);
			}
    	}catch(UnsatisfiedLinkError  ep){
			LogInfo.error("tag", "not find so");
			response.setErrCode(1);
		}catch(Exception e2){
			 
			response.setErrCode(1);
			LogInfo.debug(tag, "normal_comToXmlByLib ex="+ e2.getMessage());
		}
    	return response;
    }
	
	/**
	 * 解析模板格式的response数据
	 * */
	public static int parseXmlTemplateResponse(
			int devType,int model,byte[] data , int offset, int length, Map<String, TemplateItem> lstRunInfo){
		// Returns -7 when the XML does not parse or has no root, and 0 otherwise, even when no
		// items element exists or nothing is stored.
		Document doc = DevProtocol.getXmlDoc(data, offset, length); 
		
		if(doc == null) 
			return -7;
			
		Node node = null;
		Element root =null ;
		if(doc ==null)
			root=null;
		else
			root = doc.getDocumentElement(); 
		if(root == null){
			LogInfo.debug(tag, "parseXmlTemplateResponse dom root=null -7" );
			return -7; 
		}
		//取第一个items
		
		NodeList childList = root.getChildNodes();
		if(childList== null){
			LogInfo.debug(tag, "parseXmlTemplateResponse childList=null -7" );
			return -7; 
		}
		int nChilds = childList.getLength(); 
		for(int i=0 ; i<nChilds; i++){  //items
			
			node = childList.item(i);
			if(node.getNodeType() != Element.ELEMENT_NODE)
				continue; 
			Element element = (Element)node;
			// Names are matched ignoring case here, so ITEMS is accepted, while the request side
			// in ACTemplateToV1XmlBody requires exact items.
			String sName = element.getNodeName();
			
			//查找items;
			if(sName.compareToIgnoreCase("items") != 0)
				continue;
			 
			NodeList itemsList = node.getChildNodes();
			if(itemsList == null)
				break;
			int items = itemsList.getLength();
			for(int j=0; j<items; j++){ //分析命令执行结果
			
				Node nodeItem = itemsList.item(j);
				if(nodeItem != null && nodeItem.getNodeType() == Element.ELEMENT_NODE){
					Element itemEle = (Element)nodeItem;
					
					// DOM getAttribute returns the empty string for a missing attribute, so an
					// item without an id is stored under the empty key.
					String sValue = itemEle.getAttribute("value");
					if(sValue == null)
						sValue ="";
					else
						sValue = sValue.trim();
				
					String idName = itemEle.getAttribute("id");
					
					if(idName != null){
						// model is read from the enclosing items element, not from each item, so
						// every item in one list shares it.
						String smodel = element.getAttribute("model");
						int dataModel = CharTools.string2Int(smodel, 0);
						TemplateItem fun = new TemplateItem(idName);
						fun.setAttrValue("model", smodel);
						// Arrays are split when model is 1 or the id is 10018: "[20,21]" sets
						// index 0 to "20" and index 1 to "21". A value not wrapped in brackets is
						// stored whole with setValue.
						if(dataModel == 1 || idName.compareTo("10018") ==0){ //数组
							 
							int npos1 = sValue.indexOf("[");
							int npos2=0;
							if(npos1 == 0)
								npos2 = sValue.indexOf("]");
							if(npos1 == 0  && npos2 == sValue.length()-1){
								sValue = sValue.substring(1,sValue.length()-1);
								
								String[] sItem = sValue.split(",");
								int nCount = sItem== null? 0 : sItem.length;
								
								for(int n = 0; n < nCount; n++){
									fun.setIndexValue(n, sItem[n]);
								}
								
							}else
								fun.setValue(sValue); 
							
						}else
							fun.setValue(sValue); 
						// A repeated id replaces the earlier TemplateItem in the map.
						lstRunInfo.put(idName, fun);
					} 
				} 
			}
			// Only the first items element is read; the method returns as soon as it is done.
			return 0;
		}
		return 0;
	}
	
	/**
	 * 解析空调v1格式的response数据
	 * */
	public static int parseV1ACXmlResponse(
			int devType,int model,byte[] data , int offset, int length, Map<String, TemplateItem> lstRunInfo){
		
		// Returns 0 on success, -7 for unparsable XML or no body element, and a device or default
		// error code otherwise.
		Document doc = DevProtocol.getXmlDoc(data, offset, length); 
		
		if(doc == null) 
			return -7;
			
		Node node = null;
		Element root =null ;
		if(doc ==null)
			root=null;
		else
			root = doc.getDocumentElement(); 
		if(root == null)
			return -7; 
		
		NodeList childList = root.getChildNodes();
		if(childList== null)
			return -7; 
		
		// A root named response, in any case, skips the body scan and returns its result
		// attribute, defaulting to -14.
		if(root.getNodeName().compareToIgnoreCase("response") != 0){
		
			//只取第一个执行结果
			for(int i=0 ; i<childList.getLength(); i++){  
				
				node = childList.item(i);
				String sName = node.getNodeName();
				if(node.getNodeType() != Element.ELEMENT_NODE || sName.compareTo("body") != 0){
					continue;
				}
				
				int result = 0;
				Element ele = (Element)node;
				String type = "";
				// A body without a type attribute is handled as ERROR, the same as any type other
				// than NORMAL.
				if(ele.hasAttribute("type"))
					type =ele.getAttribute("type");
				else 
					type = "ERROR";
				 
				
				// A NORMAL body is passed by its cmd attribute to one parser. An empty or unknown
				// cmd returns 0 without filling the map.
				if(type != null && type.compareTo("NORMAL") == 0){
					
					String id="";
					if(ele.hasAttribute("cmd"))
						id =ele.getAttribute("cmd");
					else 
						id = "";
					
					if(id == null || id.length() ==0)
						return 0;
					
					if(id.compareTo("CMD_RETURN") == 0 || id.compareTo("CMD_QUERY") == 0 )
						return parseRunInfoNode(node, lstRunInfo);
					 
					if(id.compareTo("CMD_WEEKTIMING_QUERY")==0)
						return parseYuyueNode(node, lstRunInfo); 
	 
					if(id.compareTo("CMD_QUERY_RUNTIME")==0)
						return parseRunParamNode(node, lstRunInfo);
					
					if(id.compareTo("CMD_QUERY_DEVSTATUS_1")==0)
						return parseRunParamIndexNodeOne(node, lstRunInfo);
					
					
					if( id.compareTo("CMD_QUERY_DEVSTATUS_2") == 0)
						return parseRunParamIndexNodeTwo(node, lstRunInfo);
					
					if( id.compareTo("CMD_QUERY_DEVSTATUS_3")==0)
						return parseRunParamIndexNodeThree(node, lstRunInfo);
					 
					return 0;
				}else{
					// For an error body the status is -14 unless a code child exists. The last
					// code child wins, and non-numeric text gives -1.
					result = -14;
					NodeList statuNode = node.getChildNodes();

					for(int j=0; j<statuNode.getLength(); j++){
						Node node2 = statuNode.item(j);
						if(node2.getNodeType() != Element.ELEMENT_NODE)
							continue;
						String sName2 = node2.getNodeName();
						if(sName2.compareTo("code") == 0){
							result = CharTools.string2Int(node2.getTextContent(), -1);
						}
					}
					return result;
				}
			}
			// Only the first body child is used, because both of its branches return.
			return -7;
		}
		
		return CharTools.string2Int(root.getAttribute("result"), -14);
	}
	
	/**
	 * 解析 查询3个时段的预约查询
	 * */
	private static int parseYuyueNode(Node node,
			Map<String, TemplateItem> lstRunInfo) { 
		
		// Weekly on times go into 10049 and off times into 10055, one index per child element.
		TemplateItem fun = new TemplateItem("10049");
		TemplateItem funClose = new TemplateItem("10055");
		
		NodeList statuNode = node.getChildNodes();
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
		
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
			Element elel = (Element)node2;
			String sName2 = node2.getNodeName();
			// Only five-character names such as week3 count, and their fifth character is the
			// index. A week10 written by ACTemplateToV1XmlBody_YU would be skipped, so only slots
			// 0-9 round-trip.
			if(sName2.length() != 5)
				continue;
			
			int nIndex = CharTools.string2Int(sName2.substring(4), -1);
			
			if( nIndex < 0)
				continue;
			// on_hour="7" with on_minute="30" stores "7:30" at that index; missing attributes
			// store ":".
			String sTmp = new StringBuilder(elel.getAttribute("on_hour")).append(":").append(elel.getAttribute("on_minute")).toString();
			fun.setIndexValue(nIndex, sTmp);
			
			sTmp= new StringBuilder(elel.getAttribute("off_hour")).append(":").append(elel.getAttribute("off_minute")).toString();
			funClose.setIndexValue(nIndex, sTmp);
		}
		lstRunInfo.put("10049", fun);
		lstRunInfo.put("10055", funClose);
		
		return 0;
	}
	
	/**解析基本信息***/
	private static int parseRunInfoNode(Node node, Map<String, TemplateItem> lstRunInfo){
		
		// Temperatures are collected first and stored after the loop under either Celsius or
		// Fahrenheit ids, so the position of tempMode among the children does not matter.
		String setTemp = "";
		String inTemp = "";
		String outTemp = "";
		int tempMode = 0 ;
		String timeSubType="";
		TemplateItem funOpen = null;
		 
		NodeList statuNode = node.getChildNodes();
		int nFlag = 0;
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
			
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
		
			Element elel = (Element)node2;
			
			String sName = node2.getNodeName();
			// Element names map to v2 ids; a name with no mapping is kept as its own key.
			String sNewName = getV2FunName(sName);
			
			if(sNewName == null || sNewName.length() == 0)
				sNewName = sName;
			// One cosy_sleep element fills three items: mode goes to 10017, time goes to 10019,
			// and the child values go to indexed slots of 10018.
			if(sName.compareToIgnoreCase("cosy_sleep") == 0){
				
				String ss = elel.getAttribute("mode");
				TemplateItem funSleepMode = new TemplateItem("10017");
				funSleepMode.setValue(ss);
				lstRunInfo.put(funSleepMode.getName(), funSleepMode);
				
				ss = elel.getAttribute("time");
				TemplateItem funSleepTimer = new TemplateItem("10019");
				funSleepTimer.setValue(ss);
				lstRunInfo.put(funSleepTimer.getName(), funSleepTimer);
				
				TemplateItem funSleep = new TemplateItem("10018");
				lstRunInfo.put(funSleep.getName(), funSleep);
				
				NodeList sleepNodes = node2.getChildNodes();
		
				for(int n=0; n<sleepNodes.getLength(); n++){
					Node node3 = sleepNodes.item(n);
					if(node3.getNodeType() != Element.ELEMENT_NODE )
						continue; 
					
					String sItemName = node3.getNodeName();
					
					// Child names of two characters or fewer are skipped before the index lookup.
					if(sItemName.length()<=2)
						continue;
					
					
					// Known names such as tp3 give their fixed index (2). Otherwise the digits
					// after the first two characters are used, so tp12 gives 12.
					int nXInd = getSleepIndex(sItemName);
					if( nXInd<0){
						 nXInd = CharTools.string2Int(sItemName.substring(2), -1);
						if(nXInd < 0)
							continue;
					}
					
					funSleep.setIndexValue(nXInd, node3.getTextContent());
		
				}
				
			}else if(sName.equalsIgnoreCase("temp_set")){
				// The three temperature texts are held until tempMode is known.
				setTemp = node2.getTextContent();
			}else if(sName.equalsIgnoreCase("temp_in")){
				inTemp = node2.getTextContent();
			}else if(sName.equalsIgnoreCase("temp_out")){
				outTemp = node2.getTextContent();
				 
			}else if(sName.equalsIgnoreCase("timer")){
				//timer节点不处理
			}else{
				
				// A TemplateItem is created for every remaining element and put under its mapped
				// name at the end of this branch.
				TemplateItem fun = new TemplateItem(sNewName);
				
				int nFunId = CharTools.string2Int(sNewName, 0);
				NamedNodeMap attributes = node2.getAttributes();
		
				//定时节点:由属性合成时间值
				
				if(sName.equalsIgnoreCase("timerOn") || sName.equalsIgnoreCase("timerOff")
						||  sName.equalsIgnoreCase("sleep_run_time") ){
					
					// Timer values are built from attributes: hour 8 and minute 30 give "8:30",
					// and an added second of 15 gives "8:30:15".
					String sHour="";
					String sMin="";
					String sSeconds = null;
					for(int jj=0; jj<attributes.getLength() ; jj++){
						Node attribute = attributes.item(jj);
						
						if(attribute.getNodeName().compareToIgnoreCase("hour") ==0){
							sHour = attribute.getNodeValue();
							
						}else if(attribute.getNodeName().compareToIgnoreCase("minute") ==0){
							sMin =  attribute.getNodeValue();
						}else if(attribute.getNodeName().compareToIgnoreCase("second") ==0){
							sSeconds =  attribute.getNodeValue();
						}
					}
					if(sHour == null)
						sHour="";
					if(sMin == null)
						sMin="";
					String sNewValue="";
					// If hour or minute is missing the time part is empty, so a lone second="15"
					// gives ":15".
					if(sHour.length() != 0 && sMin.length()!= 0){
						sNewValue = new StringBuilder(sHour).append(":").append(sMin).toString();
					}else
						sNewValue="";
					
					if(sSeconds != null&& sSeconds.length() > 0){
						sNewValue = new StringBuilder(sNewValue).append(":").toString();
						sNewValue = new StringBuilder(sNewValue).append(sSeconds).toString();
					}
					
					fun.setValue(sNewValue);
					 
					sNewValue = node2.getTextContent();
					
					if(sNewValue == null)
						sNewValue = "";
					
					// For timerOn and timerOff, non-zero text sets bit 1 or bit 2 of nFlag. The
					// sub_type comes from the first timer element whose sub_type is not empty.
					if(!sName.equalsIgnoreCase("sleep_run_time")){
						if(timeSubType.length() ==0)
							timeSubType=  elel.getAttribute("sub_type");
						
						int nTmp = CharTools.string2Int(sNewValue, 0);
						if(sName.equalsIgnoreCase("timerOn")){
							if(nTmp != 0)
								nFlag |= 1;
						}else if(sName.equalsIgnoreCase("timerOff")){
							if(nTmp != 0)
								nFlag |= 2;
						}
						
						
						// The first timer element creates 10012 and later ones OR their bits in.
						// For example, timerOn with text 1 and timerOff with text 0 leave 10012 at
						// 1.
						if(funOpen == null){
							funOpen = new TemplateItem( "10012");
							lstRunInfo.put(funOpen.getName(), funOpen);
							funOpen.setValue(nFlag);
							
						}else{
							String sOld = funOpen.getValue();
							int nOld = CharTools.string2Int(sOld, 0);
							nOld = nOld | nFlag;
							funOpen.setValue(nOld);
						}
					}
				}else{
					//其它节点:把文本内容设置值,并保存属性
					
					String sValue = node2.getTextContent();
					if(sValue == null)
						sValue="";
					// Ordinary elements keep their text as the value, and every attribute is
					// copied onto the item.
					fun.setValue(sValue);
					// A tempMode text of 1 selects the Fahrenheit ids after the loop; any other
					// number selects Celsius.
					if(sName.compareToIgnoreCase("tempMode") == 0){
						tempMode = CharTools.string2Int(sValue, 0);
					}
					
					NodeList tmpList = node2.getChildNodes();
					if(tmpList != null && tmpList.getLength()>0 && nFunId == 10018)
						getCosy_sleepValue(tmpList, fun);
		
					for(int jj=0; jj<attributes.getLength() ; jj++){
						Node attribute = attributes.item(jj);
						fun.setAttrValue(attribute.getNodeName(), attribute.getNodeValue());
					}
				}	
				lstRunInfo.put(sNewName, fun);
			}
		}
		
		// 10015 is always stored, holding an empty string when no timer carried a sub_type.
		TemplateItem tmpFun = new TemplateItem("10015");
		
		lstRunInfo.put(tmpFun.getName(), tmpFun);
		tmpFun.setValue(timeSubType);
		
		// All three ids of the chosen unit are always written, with empty strings for temperatures
		// the response did not contain.
		if(tempMode == 1){ //解析华氏度
			TemplateItem set = new TemplateItem("10007");
			lstRunInfo.put(set.getName(), set);
			set.setValue(setTemp);
			
			TemplateItem set1 = new TemplateItem("10008");
			lstRunInfo.put(set1.getName(), set1);
			set1.setValue(inTemp);
			
			TemplateItem set2 = new TemplateItem("10009");
			lstRunInfo.put(set2.getName(), set2);
			set2.setValue(outTemp);
		}else{    //解析摄氏度
			TemplateItem set = new TemplateItem("10004");
			lstRunInfo.put(set.getName(), set);
			set.setValue(setTemp);
			
			TemplateItem set1 = new TemplateItem("10005");
			lstRunInfo.put(set1.getName(), set1);
			set1.setValue(inTemp);
			
			TemplateItem set2 = new TemplateItem("10006");
			lstRunInfo.put(set2.getName(), set2);
			set2.setValue(outTemp);
		}
		return 0;
	}

	/**
	 * 取空调运行时间
	 * */
	private static int parseRunParamNode(Node node,
			Map<String, TemplateItem> lstRunInfo) {  
		
		// powerOnTime, totalRunTime and thisRunTime map to 10028, 10029 and 10030. Their day,
		// hour, minute and second attributes become indexes 0 to 3.
		NodeList statuNode = node.getChildNodes();
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
			
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
			Element elel = (Element)node2;
			String sName2 = node2.getNodeName();
			
			TemplateItem funOpen = null ;
			if(sName2.compareTo("powerOnTime") == 0){
				funOpen = new TemplateItem("10028");
			}
			
			if(sName2.compareTo("totalRunTime") == 0){
				funOpen = new TemplateItem("10029");
			}	
			if(sName2.compareTo("thisRunTime") == 0){
				funOpen = new TemplateItem("10030");
			}
			
			if(funOpen !=null){ 	
				lstRunInfo.put(funOpen.getName(), funOpen);
				String sTmp = elel.getAttribute("day");
				
				funOpen.setIndexValue(0, sTmp);
				sTmp = elel.getAttribute("hour");
				funOpen.setIndexValue(1, sTmp);
				sTmp = elel.getAttribute("minute");
				funOpen.setIndexValue(2, sTmp);
				sTmp = elel.getAttribute("second");
				funOpen.setIndexValue(3, sTmp);
			}
		}
	
		return 0;
	}
	
	/**
	 * 查询空调设备参数1 
	 * */
	private static int parseRunParamIndexNodeOne(Node node,
			Map<String, TemplateItem> lstRunInfo) { 
		
		NodeList statuNode = node.getChildNodes();
		// 10031 is stored before the loop, so it is present even when no status child appears.
		TemplateItem devStatus = new TemplateItem("10031");  
		lstRunInfo.put(devStatus.getName(), devStatus);
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
			
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
			Element elel = (Element)node2;
			String sName2 = node2.getNodeName();
			//按节点名后缀取index
			if( sName2.indexOf( "outDevState") == 0){
				// The suffix after the eleven-character outDevState prefix is the slot number:
				// outDevState2 stores its bit string at index 1. Suffixes that parse to 0 or less
				// are ignored.
				int nX = CharTools.string2Int(sName2.substring(11), -1);
				if( nX > 0){
					//合成位值字符串
					String s = getAttributeBitValue(elel);
					devStatus.setIndexValue(nX-1, s);	
				} 
				continue;
			}else{
					
					TemplateItem funOpen = null ;
					if(sName2.compareTo("outDCFanSpeed") == 0){
						funOpen = new TemplateItem("10032",elel.getTextContent()); 
					}
					
					if(sName2.compareTo("outEEVval") == 0){
						funOpen = new TemplateItem("10033",elel.getTextContent()); 
					}	
					
					if(sName2.compareTo("outBackTempADVal") == 0){
						funOpen = new TemplateItem("10034",elel.getTextContent());
					}	
					
					if(sName2.compareTo("outBusbarVolADVal") == 0){
						funOpen = new TemplateItem("10035",elel.getTextContent());
					}	
					
					if(sName2.compareTo("IPMTemp") == 0){
						funOpen = new TemplateItem("10036",elel.getTextContent());
					}	
					
					//一般参数
					if(funOpen != null)
						lstRunInfo.put(funOpen.getName(), funOpen);
				}
		}	 
		return 0;
	}


	/**
	 * Fills 10043 with indexed temperatures taken from elements whose name has Temp at position 2
	 * and a digit at position 1, for example a name ?3Temp... stored at index 2. The named
	 * frequency, current, voltage and mode elements map to 10037-10042.
	 */
	private static int parseRunParamIndexNodeTwo(Node node,
			Map<String, TemplateItem> lstRunInfo) {
		NodeList statuNode = node.getChildNodes();
		TemplateItem devStatus = new TemplateItem("10043");  
		lstRunInfo.put(devStatus.getName(), devStatus);
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
			
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
			Element elel = (Element)node2;
			String sName2 = node2.getNodeName();
			//按节点名中的序号取index
			if( sName2.indexOf( "Temp") == 2){
				
				int nX = CharTools.string2Int(sName2.substring(1,2), -1);
				if( nX > 0){
					
					devStatus.setIndexValue(nX-1, elel.getTextContent());
				
				} 
				continue;
			}else{
				TemplateItem funOpen = null ;
				if(sName2.compareTo("compressorRunFreq") == 0){
					funOpen = new TemplateItem("10037",elel.getTextContent());
					
				}
				
				if(sName2.compareTo("setTargetFreq") == 0){
					funOpen = new TemplateItem("10038",elel.getTextContent());
					
				}	
				
				if(sName2.compareTo("compressorElec") == 0){
					funOpen = new TemplateItem("10039",elel.getTextContent());
					
				}	
				
				if(sName2.compareTo("outDevTotalRunElecVal") == 0){
					funOpen = new TemplateItem("10040",elel.getTextContent());
					
				}	
				
				if(sName2.compareTo("outDevACVoltage") == 0){
					funOpen = new TemplateItem("10041",elel.getTextContent());
					
				}	
				
				if(sName2.compareTo("outDevWorkMode") == 0){
					funOpen = new TemplateItem("10042",elel.getTextContent());
					
				}	
				//一般参数
				if(funOpen != null)
					lstRunInfo.put(funOpen.getName(), funOpen);
			}
		}	 
		return 0;
	}

	/**
	 * Joins the bit0 to bit7 attributes in order, missing ones giving "", for example "10000000".
	 * An element without bit0 yields the empty string.
	 */
	private static String getAttributeBitValue(Element elel) {
		String s="";
		if(!elel.hasAttribute("bit0"))
			return s;
		s = new StringBuilder(elel.getAttribute("bit0")).append(elel.getAttribute("bit1")).append(elel.getAttribute("bit2")).append(elel.getAttribute("bit3")).append(elel.getAttribute("bit4")).append(elel.getAttribute("bit5")).append(elel.getAttribute("bit6")).append(elel.getAttribute("bit7")).toString();
		return s;
	}

	/**
	 * 查询空调设备参数3
	 * */
	private static int parseRunParamIndexNodeThree(Node node,
			Map<String, TemplateItem> lstRunInfo) {
		NodeList statuNode = node.getChildNodes();
		// All four items are stored before the loop, so they exist even when no matching child
		// appears.
		TemplateItem inFault = new TemplateItem("10045");
		TemplateItem inFreq  = new TemplateItem("10046");
		TemplateItem inLoad  = new TemplateItem("10047");
		TemplateItem inWindSpeed = new TemplateItem("10044");
		lstRunInfo.put(inWindSpeed.getName(), inWindSpeed);
		lstRunInfo.put(inFault.getName(), inFault);
		lstRunInfo.put(inFreq.getName(), inFreq);
		lstRunInfo.put(inLoad.getName(), inLoad);
		
		for(int j=0; j<statuNode.getLength(); j++){
			Node node2 = statuNode.item(j);
		
			if(node2.getNodeType() != Element.ELEMENT_NODE)
				continue;
			Element elel = (Element)node2;
			String sName2 = node2.getNodeName(); 
			
			if(sName2.compareTo("setWindSpeed") == 0 ){
				inWindSpeed.setIndexValue(0, elel.getTextContent());
				continue;
			} 
			if(sName2.compareTo("inFanSpeed") == 0 ){
				inWindSpeed.setIndexValue(1, elel.getTextContent());
				continue;
			} 
			// Elements other than the two wind speeds need a bit0 attribute to be stored.
			if(!elel.hasAttribute("bit0"))
				continue;
			 
			String s = getAttributeBitValue(elel);
			
			if(sName2.compareTo("inLoadState1") == 0 ){
				inLoad.setIndexValue(0, s);
				continue;
			} 
			
			if(sName2.compareTo("inLoadState2") == 0 ){
				inLoad.setIndexValue(1, s);
				continue;
			} 
			
			if(sName2.compareTo("inLimFreqState1") == 0 ){
				inFreq.setIndexValue(0, s);
				continue;
			}  
			
			if(sName2.compareTo("inLimFreqState2") == 0 ){
				inFreq.setIndexValue(1, s);
				continue;
			}
			
			if(sName2.compareTo("inFaultState1") == 0 ){
				inFault.setIndexValue(0, s);
				continue;
			} 
			
			if(sName2.compareTo("inFaultState2") == 0 ){
				inFault.setIndexValue(1, s);
				continue;
			} 
			
			// This last test matches by prefix, so any name starting with inFaultState3 fills
			// index 2.
			if(sName2.indexOf("inFaultState3") == 0 ){
				inFault.setIndexValue(2, s);
				continue;
			} 
		}	 
		return 0;
	}

	/**
	 * Stores the text of each known sleep child at its index from getSleepIndex and skips unknown
	 * names.
	 */
	private static void getCosy_sleepValue(NodeList nodeList, TemplateItem fun) {
		if(nodeList == null || nodeList.getLength() ==0 )
			return ;
		
		// An exception stops filling at the failing node but leaves earlier indexes set.
		try{
		for(int i=0 ; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			
			if(node.getNodeType() != Element.ELEMENT_NODE)
				continue;
			
			String sName = node.getNodeName();
			int nIndex = getSleepIndex(sName);
			 
			if(nIndex >= 0)
				fun.setIndexValue(nIndex, node.getTextContent()); 
		}
		}catch(Exception ex){
		}
	}

	 
	/**
	* 根据内部简拼名字;转换成v2对应的名字
	 **/
	public static String getV2FunName(String v1Name){
		
		// Names are matched ignoring case, so TIMERON gives 10013. An unknown name returns the
		// empty string, which parseRunInfoNode replaces with the raw name.
		String s="";		

		if(v1Name.compareToIgnoreCase("switch") == 0)						
				s = "10001";
		else if(v1Name.compareToIgnoreCase("mode") == 0)					
				s = "10002";
		else if(v1Name.compareToIgnoreCase("tempmode") == 0)					
				s = "10003";
		else if(v1Name.compareToIgnoreCase("temp_set") == 0)
				
				s = "10004";//摄氏
		else if(v1Name.compareToIgnoreCase("wind") == 0)
				
				s = "10010";
		else if(v1Name.compareToIgnoreCase("temp_in") == 0)
				s = "10005";
		else if(v1Name.compareToIgnoreCase("temp_out") == 0)
				s = "10006";
	//华氏		 
		else if(v1Name.compareToIgnoreCase("temp_set_f") == 0)//华氏
				s = "10007";
		else if(v1Name.compareToIgnoreCase("temp_in_f") == 0)
				s = "10008";
		else if(v1Name.compareToIgnoreCase("temp_out_f") == 0)		
				s = "10009"; 
		else if(v1Name.compareToIgnoreCase("wind") == 0)	
				s = "10010";
		
		else if(v1Name.compareToIgnoreCase("wind_") == 0)	
					s = "10011";

		else if(v1Name.compareToIgnoreCase("timerOn") == 0 )
				s = "10013";
		else if(v1Name.compareToIgnoreCase("timerOff") == 0)
				s = "10014";
		else if(v1Name.compareToIgnoreCase("sleepfunc") == 0)
				s = "10016";
		else if(v1Name.compareToIgnoreCase("cosy_sleep_mode") == 0)
				s = "10017";
		else if(v1Name.compareToIgnoreCase("cosy_sleep") == 0)
				s = "10018";
		else if(v1Name.compareToIgnoreCase("sleep_run_time") == 0)
				s = "10019";
		else if(v1Name.compareToIgnoreCase("turboState") == 0)
				s = "10020";
		else if(v1Name.compareToIgnoreCase("btnSound") == 0)
				s = "10021";
		
		else if(v1Name.compareToIgnoreCase("ctrlSrc") == 0)
				s = "10022";
		else if(v1Name.compareToIgnoreCase("devFailure") == 0)
				s = "10023";
					 
		return s;
	}
	
	public static String getV1FunName(String v2NameId){
		
		String s="";
		// A non-numeric id becomes 0 and matches no case, giving "". 10016 falls through to the
		// 10017 name, and 10049 and 10055 return "" on purpose.
		int nId= CharTools.string2Int(v2NameId,0);
		switch(nId){
		
		case 10001: s = "switch"; break;
		case 10002: s = "mode"; break;
		case 10003: s = "tempMode"; break;
		case 10004: s = "temp_set"; break;
		case 10005: s = "temp_in"; break;
		case 10006: s = "temp_out"; break;
		case 10007: s = "temp_set_f"; break;
		case 10008: s = "temp_in_f"; break;
		case 10009: s = "temp_out_f"; break;
		case 10010: s = "wind"; break;
		case 10013: s = "timerOn" ;break;
		case 10014: s = "timerOff" ;break;
		case 10016: 
		case 10017: s = "cosy_sleep_mode" ;break;
		case 10018: s = "cosy_sleep" ;break;
		case 10019: s = "sleep_run_time" ;break;
		case 10020: s = "turboState" ;break;
		case 10021: s = "btnSound" ;break;
		case 10022: s = "ctrlSrc" ;break;
		case 10023: s = "devFailure" ;break;
		case 10049:
		case 10055: s = "" ;break;
		}
		
		return s;
	}
	
	/**
	 * Index 0-8 gives tp1-tp9, 9 gives tpx, and any other index gives "", which callers treat as
	 * "skip this entry".
	 */
	public static String getSleepItemName(int nIndex){
		String sIndexName = "";
		switch(nIndex){
			case 0:
				sIndexName = "tp1";
				break;
			case 1:
				sIndexName = "tp2";
				break;
			case 2:
				sIndexName = "tp3";
				break;
			case 3:
				sIndexName = "tp4";
				break;
			case 4:
				sIndexName = "tp5";
				break;
			case 5:
				sIndexName = "tp6";
				break;
			case 6:
				sIndexName = "tp7";
				break;
			case 7:
				sIndexName = "tp8";
				break;
			case 8:
				sIndexName = "tp9";
				break;
			case 9:
				sIndexName = "tpx";
				break;
		}
		return sIndexName;
	}
	
	/**
	 * Matches exactly, with case, the long per-hour names and the tp names that getSleepItemName
	 * produces; anything else returns -1.
	 */
	public static int getSleepIndex(String sName){
		
		int nIndex = -1;
		if( "firsthourtemp".compareTo(sName) == 0 || "tp1".compareTo(sName) == 0)
			nIndex = 0;
		else if( "secondhourtemp".compareTo(sName) == 0 || "tp2".compareTo(sName) == 0)
			nIndex = 1;
		else if( "thirdhourtemp".compareTo(sName) == 0 || "tp3".compareTo(sName) == 0)
			nIndex = 2;
		else if( "fourthhourtemp".compareTo(sName) == 0 || "tp4".compareTo(sName) == 0)
			nIndex = 3;
		else if( "fifthhourtemp".compareTo(sName) == 0 || "tp5".compareTo(sName) == 0)
			nIndex = 4;
		else if( "sixthhourtemp".compareTo(sName) == 0 || "tp6".compareTo(sName) == 0)
			nIndex = 5;
		else if( "seventhhourtemp".compareTo(sName) == 0 || "tp7".compareTo(sName) == 0)
			nIndex = 6;
		else if( "eighthhourtemp".compareTo(sName) == 0 || "tp8".compareTo(sName) == 0)
			nIndex = 7;
		else if( "ninethhourtemp".compareTo(sName) == 0 || "tp9".compareTo(sName) == 0)
			nIndex = 8;
		else if( "tenthhourtemp".compareTo(sName) == 0 || "tpx".compareTo(sName) == 0)
			nIndex = 9;
		return nIndex;
	}
  
	/**
	 * Builds the v1 weekly timing body from the 10049 on-time and 10055 off-time arrays of a
	 * request, for ACTemplateToV1XmlBody case 11.
	 */
	private static String ACTemplateToV1XmlBody_YU(Document doc,String devId,String choNo,DevProtocol devPro){
		
		Node node = null;
		Element root = null ;
		
		if(doc ==null)
			root=null;
		else
			root = doc.getDocumentElement();
		
	 
		NodeList childList = root.getChildNodes();
		if(childList== null){
			return null; 
		}
		 
		int nChilds = childList.getLength();
		String sOffValue = null;
		String sOnValue = null;
		
		for(int i=0 ; i<nChilds; i++){
			node = childList.item(i);
			
			if(node.getNodeType() != Element.ELEMENT_NODE)
				continue;
			String sName = node.getNodeName();
			
			sName = sName.trim();
			// The item scan stops as soon as both values are found, so later repeats of 10049 or
			// 10055 in that list are ignored.
			if(sName.compareTo("items") == 0){
				
				NodeList itemList = node.getChildNodes();
				if(itemList == null || itemList.getLength() == 0)
					break;
				int nitems = itemList.getLength();
				for(int j=0; j<nitems; j++){
					Node itemNode = itemList.item(j);
					if(itemNode != null){ 
						Element element = (Element)itemNode;
						sName = element.getAttribute("id");//get id
						int nFunId = CharTools.string2Int(sName, 0);
						if(nFunId == 10055){
							sOffValue = element.getAttribute("value");//get 周关机
							sOffValue = sOffValue.trim();
						}
						if(nFunId == 10049){
							sOnValue = element.getAttribute("value");//get 周开机
							sOnValue = sOnValue.trim();
						}
						
						if(sOffValue != null && sOnValue != null)
							break;
					}
				}
			}	
		}
		
		// Either value missing returns null, and ACTemplateToV1XmlBody then returns null too.
		if(sOffValue == null || sOnValue == null)
			return null;
		// The first and last characters are dropped as the brackets, so each value needs at least
		// two characters; a shorter one makes substring throw.
		sOffValue = sOffValue.substring(1,sOffValue.length()-1);
		sOnValue = sOnValue.substring(1,sOnValue.length()-1);
		 
		// String.split drops trailing empty entries, so "[8:00,]" yields one entry. An on-list of
		// "[8:00,7:30]" paired with it then fails the length check.
		String[] sOn = sOnValue.split(",");
		String[] sOff = sOffValue.split(",");
		if(sOn.length !=sOff.length)
			return null;
		
		int nsize = sOn.length;
		String sNewXml = "";
		for(int i=0; i<nsize; i++){
			
			// On "[8:00]" with off "[22:15]" gives <week0 on_hour="8" on_minute="00" off_hour="22"
			// off_minute="15" />. An entry without a colon writes empty hour and minute.
			String sItemXml = "<week"+String.valueOf(i)+" ";
			
			String sTmV = sOn[i];
			int nPos = -1;
			if(sTmV !=null)
				nPos = sTmV.indexOf(":"); 
			
			if(nPos < 0)
				sItemXml = new StringBuilder(sItemXml).append("on_hour=\"").append("\" on_minute=\"").append("\" ").toString();
			
			else
				sItemXml = new StringBuilder(sItemXml).append("on_hour=\"").append(sTmV.substring(0, nPos)).append("\" on_minute=\"").append(sTmV.substring(nPos+1)).append("\" ").toString();
			
			sTmV = sOff[i];
			nPos = -1;
			if(sTmV !=null)
				nPos = sTmV.indexOf(":");
			
			
			if(nPos < 0)
				sItemXml = new StringBuilder(sItemXml).append("off_hour=\"").append("\" off_minute=\"").append("\" ").toString();
			else
				sItemXml = new StringBuilder(sItemXml).append("off_hour=\"").append(sTmV.substring(0, nPos)).append("\" off_minute=\"").append(sTmV.substring(nPos+1)).append("\" ").toString();
				
			sItemXml = new StringBuilder(sItemXml).append("/>").toString();
				
			sNewXml = new StringBuilder(sNewXml).append(sItemXml).toString();
		}
		
		sNewXml = devPro.formatBoxContorl(devId, "CMD_WEEKTIMING_SET", sNewXml, choNo);
		
		return  sNewXml;
	}

	/**
	 * Builds the v1 device time body from the 10050 item, for ACTemplateToV1XmlBody case 13.
	 */
	public static String ACTemplateToV1XmlBody_DevTime(Document doc,String devId,String choNo,DevProtocol devPro){
		Node node = null;
		Element root = null ;
		
		if(doc ==null) 
			root=null;
		else
			root = doc.getDocumentElement();
			
		NodeList childList = root.getChildNodes();
		if(childList== null){
			return null; 
		}
		 
		int nChilds = childList.getLength();
		String sVaule = null;  
		
		for(int i=0 ; i<nChilds; i++){
			node = childList.item(i);
			
			if(node.getNodeType() != Element.ELEMENT_NODE)
				continue;
			String sName = node.getNodeName();
			
			sName = sName.trim();
			if(sName.compareTo("items") == 0){
				
				NodeList itemList = node.getChildNodes();
				if(itemList == null || itemList.getLength() == 0)
					break;
				int nitems = itemList.getLength();
				for(int j=0; j<nitems; j++){
					Node itemNode = itemList.item(j);
					if(itemNode != null){ 
						Element element = (Element)itemNode;
						sName = element.getAttribute("id");//get id
						int nFunId = CharTools.string2Int(sName, 0);
						// Only the first 10050 item is used; the scan breaks once a value is
						// found.
						if(nFunId== 10050){
							sVaule = element.getAttribute("value");//get value 
							sVaule = sVaule.trim();
						}
						
						if(sVaule != null )
							break;
					} 	
				}
			}	
		}
		
		// The value is passed to fromatDataTimeXml as is, still null if no 10050 item was found,
		// and a null result ends the method with null.
		String sNewXml = DevProtocol.fromatDataTimeXml(sVaule, "dev_time");
		if(sNewXml == null)
			return null;
		
		sNewXml = devPro.formatBoxContorl(devId, "CMD_DEVTIME_SET", sNewXml, choNo);
		
		return  sNewXml;
	}
}
