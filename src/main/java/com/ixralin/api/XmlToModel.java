/*
 * Parses XML device replies into SDK objects. getXmlDoc turns a byte slice into a DOM document, or
 * null on failure. xmlToSmartBoxByScan reads a scan reply into one SmartBox, and
 * parseBoxResponseSubList turns each item or appliance element of a list reply into a DeviceInfo
 * appended to the caller's list. Both parsers treat a null document as failure and catch and print
 * any exception.
 */
package com.ixralin.api;

import com.selmeria.think.DeviceInfo;
import com.selmeria.think.SmartBox;
import com.selmeria.utility.CharTools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlToModel {
	
	/**
	 * 获取XML文档对象
	 * @param apcInfo
	 * @return
	 */
	public static Document getXmlDoc(byte[] apcInfo, int index, int len) {
		Document doc = null;
		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		// 禁止外部实体与DTD，解析器不支持时忽略
		try {
			domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ignored) {
		}
		try {
			domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {
		}
		try {
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(apcInfo, index, len);
			
			try {
				doc = dombuilder.parse(is);
			} catch (SAXException e2) {
				// A malformed document is printed and leaves doc null, which callers take as
				// failure.
				e2.printStackTrace();
			}
			is.close();
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return doc;
	}
	
	/**
	 * 扫描IP解释回复
	 * @param strRemoteIP	-扫描的设备IP
	 * @param port	-设备端口
	 * @param apcInfo	-扫描的的协议内容
	 * @param index	-数据的起始位置
	 * @param dataLen	-数据的长度
	 * @return	解释结果
	 */
	public static SmartBox xmlToSmartBoxByScan(String strRemoteIP, int port, byte[] apcInfo, int index, int dataLen) {
		
		SmartBox si = null;
		
		if (apcInfo == null)
			return null;
		
		try {
			Document doc = getXmlDoc(apcInfo, index, dataLen);
			Element root =  (doc == null) ? null : doc.getDocumentElement();
			if (null == root)
				return null;
			
			// Root defaults are version 1.1 and sub type 0 when the attributes are absent.
			String strVersion = "1.1";
			if (root.hasAttribute("ver")) {
				strVersion = root.getAttribute("ver");
			}
			
			String subType = "0";
			if (root.hasAttribute("sub_type")) {
				subType = root.getAttribute("sub_type");
			}
			
			NodeList nlRoot = root.getElementsByTagName("body");
			if (null == nlRoot) {
				return null;
			}
			
			Node nBody = nlRoot.item(0);
			Node node = nBody.getFirstChild();
			
			// Text and comment nodes between elements are skipped; the first device element ends
			// the scan and is returned.
			while (node != null) {
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					node = node.getNextSibling();
					continue;
				}
								
				String strNodeName = node.getNodeName();
				if (strNodeName.compareTo("device") == 0) {
					Element elel = (Element)node;
					String strTemp = elel.getAttribute("port");
					// The device's own port attribute is read, with the port the reply came from
					// passed as the default.
					int devPort = CharTools.string2Int(strTemp, port);
					if (elel.hasAttribute("isConSvr"))
						strTemp = elel.getAttribute("isConSvr"); 
					else
						strTemp = "0";
					
					int netStatus = CharTools.string2Int(strTemp, 0);
					si = new SmartBox();
					si.setAddress(strRemoteIP, devPort);
					si.setNetStatus(netStatus);
					si.setVer(strVersion);
					
					NamedNodeMap nnmAllAttr = node.getAttributes();
					int attrNum = nnmAllAttr.getLength();
					// Copies every other device attribute by name; port and isConSvr are excluded
					// because they were applied above.
					for (int j = 0; j < attrNum; j++) {
						Node attrNode = nnmAllAttr.item(j);
						strNodeName = attrNode.getNodeName();
						if (strNodeName.compareTo("port") == 0 || strNodeName.compareTo("isConSvr") == 0)
							continue;
						
						si.setAttrValue(strNodeName, attrNode.getNodeValue());
					}
					
					// devType is written from the root's sub_type after the copy. When it then
					// reads as 0 and CharTools.isLowVersion accepts the version, it is set to 1.
					si.setAttrValue("devType", subType);
					if (si.getDevType() == 0 && CharTools.isLowVersion(strVersion))
						si.setAttrValue("devType", "1");
					
					return si;
				}
				
				node = node.getNextSibling();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return si;
	}
	
	
	/**
	 * 解析子设备字符串，形成子设备对象
	 * @param devId		-盒子ID 
	 * @param sDevVer	-盒子版本
	 * @param apcInfo	-xml内容
	 * @param lstChilds	-回调的子设备列表
	 * @return		-解释是否成功
	 */
	public static int parseBoxResponseSubList(String devId, String sDevVer, byte[] apcInfo, int index, int dataLen, List<DeviceInfo> lstChilds, StringBuilder retDevId) {
		
		// Rejects a slice that runs past the buffer; for example, a 100-byte array with index 90
		// and dataLen 20 gives 110 > 100 and returns -1.
		if (apcInfo == null || index < 0 || dataLen == 0 || dataLen + index > apcInfo.length)
			return -1;
				
		try {
			Document doc = getXmlDoc(apcInfo, index, dataLen);
			Element root = (doc == null) ? null : doc.getDocumentElement();			
			String strTemp;
			int apcProVer = 0;
			
			if (null == root)
				return -1;
			
			strTemp = root.getAttribute("pro_ver");
			apcProVer = CharTools.parseVersion2Int(strTemp);
			
			// item elements anywhere under the root are preferred, and appliance elements are
			// searched only when there are none.
			NodeList nlRoot = root.getElementsByTagName("item");
			if (null == nlRoot || nlRoot.getLength() == 0) {
				nlRoot = root.getElementsByTagName("appliance");
				if (null == nlRoot) {
					return -1;
				}
			}
			
			for (int i = 0; i < nlRoot.getLength(); i++) {
				Element elel = (Element)nlRoot.item(i);
				strTemp = elel.getAttribute("type");
				
				int devType = CharTools.string2Int(strTemp, 0xff);
				String sName = elel.getAttribute("name");
				if (null == sName)
					sName = "";
				try {
					// A decoding failure leaves an empty name rather than dropping the child.
					sName = URLDecoder.decode(sName);
				} catch (Exception e) {
					sName = "";
				}
				
				String sCode;
				// Alternate attribute names are tried in a fixed order: code then sn, apc_id then
				// subId, chnid then chn_no then chn, apc_model then model.
				if (elel.hasAttribute("code"))
					sCode = elel.getAttribute("code");
				else
					sCode = elel.getAttribute("sn");
				
				String sSubId; 
				if (elel.hasAttribute("apc_id"))
					sSubId = elel.getAttribute("apc_id");
				else
					sSubId = elel.getAttribute("subId");
				
				// 子设备ID与编码都为空时丢弃该子设备
				if ((sSubId != null && sSubId.length() != 0) || (sCode != null && sCode.length() != 0))	{
					// When CharTools.isEmptyId judges the sub id empty, the code is used as the id
					// instead.
					if (CharTools.isEmptyId(sSubId)) {
						sSubId = sCode;
					}
					
					if (elel.hasAttribute("chnid"))
						strTemp = elel.getAttribute("chnid");
					else if (elel.hasAttribute("chn_no"))
						strTemp = elel.getAttribute("chn_no");
					else
						strTemp = elel.getAttribute("chn");
					
					int nChnl = CharTools.string2Int(strTemp, 0);
					if (elel.hasAttribute("apc_model"))
						strTemp = elel.getAttribute("apc_model");
					else
						strTemp = elel.getAttribute("model");
					
					int subType = CharTools.string2Int(strTemp, 0);
					
					DeviceInfo child = new DeviceInfo();
					child.setAttribute(sSubId, sName, sCode, devType, nChnl, devId, sDevVer, apcProVer, subType, "");
					
					// Children are appended as they are parsed, so if a later element throws, the
					// method returns -1 with the earlier children already in the list.
					lstChilds.add(child);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		// 0 means the document parsed, even if no child qualified.
		return 0;
	}
}
