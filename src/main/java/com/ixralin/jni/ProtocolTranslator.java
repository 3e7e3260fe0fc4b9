/*
 * Declares native entry points whose bodies live outside Java, as the native keyword requires.
 * Besides load and unload calls and an error code with a text lookup for it, each conversion
 * method takes a source byte array with its length and writes into a caller-supplied output array,
 * returning the written length through a one-element int array. Variants add an operator, or brand
 * and family, parameter.
 */
package com.ixralin.jni;

public class ProtocolTranslator {
	
	public native int ProTranslatorLoad();
	
	public native int ProTranslatorUnLoad();
	
	public native int ProTranslatorGetErrID();
	
	public native String ProTranslatorGetErrStr(int nErrID);
	
	public native int ProTranslatorData2Xml(int nDeviceType, int nProVersion, 
			byte[] pbCmdData, int nCmdDataLen, byte[] pbCmdXml, int[] pnCmdXmlLen);
	
	public native int ProTranslatorXml2Data(int nDeviceType, int nProVersion, 
			byte[] pbCmdXml, int nCmdXmlLen, byte[] pbCmdData, int[] pnCmdDataLen);
	
	public native int ProTranslatorV2Data2Xml(int nDeviceType, int nProVersion, int nOperator, 
			byte[] pbCmdData, int nCmdDataLen, byte[] pbCmdXml, int[] pnCmdXmlLen);
	
	public native int ProTranslatorV2Xml2Data(int nDeviceType, int nProVersion, int nOperator,
			byte[] pbCmdXml, int nCmdXmlLen, byte[] pbCmdData, int[] pnCmdDataLen);
	
	public native int ProTranslatorBrandData2Xml(int nDeviceType, int nBrandType, int nFamilyType, 
			int nProVersion, byte[] pbCmdData, int pnCmdDataLen, byte[] pbCmdXml, int[] pnCmdXmlLen);
	
	public native int ProTranslatorBrandXml2Data(int nDeviceType, int nBrandType, int nFamilyType,
			int nProVersion, byte[] pbCmdXml, int nCmdXmlLen, byte[] pbCmdData, int[] pnCmdDataLen);
}
