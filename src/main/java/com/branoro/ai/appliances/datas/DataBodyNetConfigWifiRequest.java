/*
 * Serializes WiFi settings as the encryptMode, ssidLenght and passwordLenght bytes, followed by
 * the SSID bytes and then the password bytes in the default charset.
 */
package com.branoro.ai.appliances.datas;

/** 
 * 网关-网关发送WiFi配置信息请求 
 */
public class DataBodyNetConfigWifiRequest extends DataBodyNetAppliances 
{
    private static final long serialVersionUID = 9093608843078197523L;

    /** 加密方案 */
    public byte encryptMode;

    /** SSID长度 */
    public byte ssidLenght;

    /** 密码长度 */
    public byte passwordLenght;

    /** SSID内容 */
    public String ssidContent;

    /** 密码 */
    public String passwordContent;

	public DataBodyNetConfigWifiRequest()
	{
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataBodyNetConfigWifiRequest<");
		sb.append("ssidContent:");
		sb.append(ssidContent);
		sb.append("passwordContent:");
		sb.append(passwordContent);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
	public byte[] toBytes() {
		byte[] bss = null;
		// If either string is null, toBytes returns null rather than a partial body.
		if (ssidContent != null && passwordContent != null) {
			byte[] bsSsid = ssidContent.getBytes();
			byte[] bsPwd = passwordContent.getBytes();

			// The length header bytes come from the fields, not from the encoded strings, so they
			// must be set to match; for example, SSID "home" with password "12345678" gives 3+4+8
			// = 15 bytes.
			bss = new byte[3 + bsSsid.length + bsPwd.length];
			bss[0] = encryptMode;
			bss[1] = ssidLenght;
			bss[2] = passwordLenght;

			System.arraycopy(bsSsid, 0, bss, 3, bsSsid.length);
			System.arraycopy(bsPwd, 0, bss, 3 + bsSsid.length,
					bsPwd.length);
		}
		return bss;
	}
}
