package com.branoro.ai.appliances.utilitys;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.branoro.ai.binddevice.sdk.datas.BindErrorCode;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.DataMessageAppliances;
import com.branoro.ai.binddevice.sdk.datas.protocolV2.MessageManager;
import com.branoro.ai.binddevice.sdk.managers.BindCallBack;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.SecurityType;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers for device binding: hex and byte conversion, QR code and SSID parsing, device id
 * states and callback dispatch. All int, long and short converters here use little-endian order,
 * lowest byte first.
 */
public class BindDeviceUtils {
    private final static String TAG ="BindDeviceUtils";
    private final static String MODE ="&mode=1";
    public final static String MIDEA = "midea";
    public final static String DEFAULT_MIDEA_PASSWORD = "12345678"; // 12345678
    public final static String DEFAULT_QR_CODE = "http://www.vendor.example/device_XX/index.html?cd=1234567890123456789012345678901234567890&SSID=device_XX_YYYY";

    /**
     * Judge if the object equals null or not
     *
     * @param obj
     * @param name
     * @param <T>
     * @return the object if it is not null
     */
    public static <T> T notNull(T obj, String name) {
        // Fails fast with an IllegalArgumentException that names the argument, and returns the
        // value so callers can use it inline.
        if (null == obj) {
            throw new IllegalArgumentException(name + " should not be null!");
        }
        return obj;
    }

    /**
     * Call onFailure method of BindCallBack
     *
     * @param callBack
     * @param errorCode
     * @param <T>
     */
    public static <T> void callOnFailure(BindCallBack<T> callBack, BindErrorCode errorCode) {
        // A null callback turns every callOnFailure and callOnSuccess into a no-op, so callers
        // need not check for it.
        if (null != callBack) {
            callBack.onFailure(errorCode.getErrorCode(), errorCode.getBundle());
        }
    }

    public static<T> void callOnFailure(BindCallBack<T> callBack,int errorcode)
    {
        if (null != callBack) {
            // If no entity exists for this code, the callback is not invoked at all.
            BindErrorCode mBindErrorCode=  BindErrorCode.getBindErrorCodeEntity(errorcode);
            if (mBindErrorCode != null)
                callBack.onFailure(mBindErrorCode.getErrorCode(), mBindErrorCode.getBundle());
        }
    }

    public static<T> void callOnFailure(BindCallBack<T> callBack, BindErrorCode errorCode, Bundle bundle)
    {
        if (null != callBack) {
            // Sends the caller's bundle instead of the one held by the error code.
            callBack.onFailure(errorCode.getErrorCode(),bundle);
        }
    }

    /**
     * Call onSuccess method of BindCallBack
     *
     * @param callBack
     * @param t
     * @param <T>
     */
    public static <T> void callOnSuccess(BindCallBack<T> callBack, T t) {
        if (null != callBack) {
            callBack.onSuccess(t);
        }
    }

    /**
     * Translate hex String to byte array
     *
     * @param hexString hex String
     * @return hex byte array
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Reads two characters per byte, so a trailing odd character is dropped: "abc" gives the
        // single byte 0xAB. A pair that is not hex throws NumberFormatException.
        int size = hexString.length() / 2;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // byteValue keeps only the low 8 bits, so "ff" becomes -1.
            bytes[i] = Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return bytes;
    }

    /**
     * Parses like hexStringToBytes, then decodes the bytes with the platform default charset.
     */
    public static String hexStringToByteString(String hexString) {
        int size = hexString.length() / 2;
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte)(Integer.valueOf(hexString.substring(i * 2, i * 2 + 2), 16).byteValue() & 0xFF);
        }
        return new String(bytes);
    }

    /**
     * Translate ScanResult to String
     *
     * @param sr ScanResult
     * @return the translated String from ScanResult
     */
    public static String covertScanResultToString(ScanResult sr) {
        if (null == sr) {
            // Returns text even for null, so the result can go straight into a log line.
            return "null\n";
        } else {
            return "SSID = " + sr.SSID + " | BSSID = "
                    + sr.BSSID + " | capabilities = "
                    + sr.capabilities + " | level = "
                    + sr.level + "\n";
        }

    }
    public static int calculateWifiSignalLevel(ScanResult sr){
        int mWifiLevel = 0;
        if(null != sr ){
            // A level of Integer.MAX_VALUE is reported as -1, and a null result as 0. Otherwise
            // the level is bucketed into 0 to 3.
            if (sr.level != Integer.MAX_VALUE){
                mWifiLevel = WifiManager.calculateSignalLevel(sr.level, 4);
            }else {
                mWifiLevel = -1;
            }
        }
        return mWifiLevel;
    }

    /**
     * Strips one trailing "&mode=1", so the length checks below see the same code with or without
     * the suffix.
     */
    private static String getQRCodeWithoutMode(String QRCode) {
        if (QRCode.endsWith(MODE))
            return QRCode.substring(0, QRCode.length() - MODE.length());
        else
            return QRCode;
    }

    public static String getSSIDFromQRCode(String QRCode) {
        String string = "";
        QRCode = getQRCodeWithoutMode(QRCode);
        int len = QRCode.length();
        // Only these exact lengths are recognised, measured after stripping the suffix. Any other
        // length gives "".
        if (len == 22 || len == 70 || len == 64 || len == 69){
            String physicalId = QRCode.substring(len - 4, len);
            string = MIDEA+"_ac_" + physicalId;
        } else if (len == 106 || len == 109){
            // The SSID is the last 13 characters; for length 106 that is substring(93, 106).
            string = QRCode.substring(len - 13, len);
        }
        return string;
    }

    public static String getDeviceTypeFromQRCode(String QRCode) {
        String string = "";
        QRCode = getQRCodeWithoutMode(QRCode);
        int len = QRCode.length();
        if (len == 22 || len == 70 || len == 64 || len == 69){
            string = "0xac";
        } else if (len == 106 || len == 109){
            // Positions len-7 and len-6 are characters 6 and 7 of the 13-character SSID taken in
            // getSSIDFromQRCode. These are the same two characters that getDeviceTypeFromSSID
            // reads.
            string = "0x" + QRCode.substring(len - 7, len - 5);
        }
        return string;
    }

    public static boolean isMSCDeviceFromQRCode(String QRCode) {
        // Checks the raw code, not the stripped one: true exactly when the mode suffix is present.
        return (QRCode.endsWith(MODE));
    }

    public static String getSSIDFromWifiInfo(WifiInfo wifiInfo){
        String string = null;

        if (null == wifiInfo) {
            string = null;
        } else {
            string = wifiInfo.getSSID();
            // From API 17 on, getSSID wraps the name in double quotes, and they are removed here.
            // A name without both quotes is returned unchanged.
            if ((Build.VERSION.SDK_INT >= 17) && (string.startsWith("\"") && string.endsWith("\""))) {
                string = string.substring(1, string.length() - 1);
            }
        }

        return string;
    }

    /**
     * Judge if the SSID is generated by Midea device or not.
     *
     * @param ssid: String which is needed to judge.
     * @return true if the SSID is generated by Midea device.
     */
    public static boolean isMideaDevice(String ssid) {
        boolean isMideaDevice = false;
        if (ssid != null) {
            // The accepted shape is the five-character prefix, '_', two hex digits, '_', then four
            // unchecked characters, 13 in all. Characters 6 and 7 are the type byte read by
            // getDeviceTypeFromSSID.
            if (ssid.length() == 13
                    && ssid.charAt(5) == '_'
                    && ssid.charAt(8) == '_'
                    && ssid.startsWith("midea")
                    && ((ssid.charAt(6) >= '0' && ssid.charAt(6) <= '9')
                    || (ssid.charAt(6) >= 'A' && ssid.charAt(6) <= 'F')
                    || (ssid.charAt(6) >= 'a' && ssid.charAt(6) <= 'f'))
                    && ((ssid.charAt(7) >= '0' && ssid.charAt(7) <= '9')
                    || (ssid.charAt(7) >= 'A' && ssid.charAt(7) <= 'F')
                    || (ssid.charAt(7) >= 'a' && ssid.charAt(7) <= 'f'))) {
                isMideaDevice = true;
            }
        }
        return isMideaDevice;
    }

    /**
     * find the maximum level of wifi equipment
     *
     * @return Scanresult
     */
    public static ScanResult getMaxLevel(List<ScanResult> scanResults) {
        ScanResult result = null;
        // A null or empty list gives null. On ties the earliest entry wins, because only a
        // strictly greater level replaces it.
        if (scanResults != null && scanResults.size() != 0) {
            result = scanResults.get(0);
            for (ScanResult scanResult : scanResults) {
                if (scanResult.level > result.level) {
                    result = scanResult;
                }
            }
        }
        return result;
    }

    /**
     * ping host with timeout
     *
     * @param host
     * @param timeout
     * @return Reachable or not
     */
    public static boolean ping(String host, int timeout) {
        LogUtil.d(TAG, "ping host timeout:"+host+timeout);
        long time = System.currentTimeMillis();
        boolean reachable = false;
        Process p = null;
        try {
            // Passing an argument array means host is never parsed by a shell. "-c 1" sends one
            // packet, and "-w" bounds the whole run in seconds; the log below compares against
            // timeout*1000 ms.
            p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", String.valueOf(timeout), host});

            // ping的状态
            int status = p.waitFor();
            // Only exit status 0 counts as reachable. Any exception, including a failure to start
            // ping, leaves the result false.
            if (status == 0) {
                reachable = true;
            } else {
                reachable = false;
            }
            LogUtil.d(TAG, "ping  host status:"+host+status);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        time =  System.currentTimeMillis() - time;
        // Logs 1 when the run took at least the full timeout.
        LogUtil.d(TAG, "ping  "+(time >= timeout*1000 ? 1:0) +"  host time:"+host+time);
        return reachable;
    }

    /**
     * Pack the DataMessageAppliances to byte array
     *
     * @param dataMessage DataMessageAppliances
     * @param isLan If the dataMessage is for LAN integration
     * @return packed message byte array
     */
    public static byte[] parcel(DataMessageAppliances dataMessage, boolean isLan) {
        byte[] buffer = null;
        // Returns null without packing when the message is null, its type is 0, or its device id
        // is null.
        if ((null != dataMessage) && (0 != dataMessage.mMessageType) && (null != dataMessage.mDeviceID)) {
            buffer = new MessageManager().toBytes(dataMessage, isLan);
        }
        return buffer;
    }

    /**
     * Parse byte array to DataMessageAppliances
     *
     * @param buffer byte array
     * @return DataMessageAppliances from byte array
     */
    public static DataMessageAppliances parse(byte[] buffer) {
        DataMessageAppliances dataMessage = new MessageManager().fromBytes(buffer);
        // A failed or body-less parse is only logged. Callers must check both null and mDataBody
        // themselves.
        if (null == dataMessage || null == dataMessage.mDataBody) {
            LogUtil.e(TAG, "parse dataMessage failed:" + dataMessage);
        }
        return dataMessage;
    }


    /**
     * Translate byte to hex String
     *
     * @param src the byte
     * @return the translated hex String from byte
     */
    public static String byteToHexString(byte src) {
        // Always gives two lowercase digits: (byte)-1 gives "ff", and 5 gives "05".
        StringBuilder stringBuilder = new StringBuilder("");
        int v = src & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() < 2) {
            stringBuilder.append(0);
        }
        stringBuilder.append(hv);

        return stringBuilder.toString();
    }


    /**
     * To identify whether the current language is English or not
     *
     * @param ctx The android.content.Context for getting resources
     * @return true if the current language is not English
     */
    public static boolean checkChineseLanguage(Context ctx) {
        Configuration config = ctx.getResources().getConfiguration(); // 获取设置对象
        Locale locale = config.locale;
        String lan = locale.getLanguage();
        // Every language except English counts as true here, not only Chinese. config.locale is
        // the primary locale.
        if (lan.startsWith("en")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * bytes转换成十六进制字符串
     *
     * @param src byte
     * @return String
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * int转换为byte[]数组
     *
     * @param ints int
     * @return byte[]
     */
    public static byte[] intToBytes(int ints) {
        // For example, 0x01020304 gives {04, 03, 02, 01}. The arithmetic shift does not matter,
        // because each step keeps only the low 8 bits.
        int temp = ints;
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    /**
     * Get the device type from especial SSID
     *
     * @param SSID midea_ac_****
     * @return Device type in byte value
     */
    public static byte getDeviceTypeFromSSID(String SSID) {
        // Reads SSID characters 6 and 7 as one hex byte, so "xxxxx_ac_1234" gives (byte)0xAC. Null
        // or short input gives 0xFF, and a non-hex pair throws.
        if (SSID == null || SSID.length() <= 7) {
            return (byte) 0xFF;
        } else {
            byte[] b = BindDeviceUtils.hexStringToBytes(SSID.substring(6, 8));
            return b[0];
        }
    }

    /**
     * Translate byte value to device type
     *
     * @param b Device type in byte value
     * @return Device type in hex String
     */
    public static String getDeviceType(byte b) {
        return "0x" + BindDeviceUtils.byteToHexString(b);
    }

    /**
     * Get the device type from especial SSID
     *
     * @param str midea_ac_****
     * @return Device type in byte value
     */
    public static byte getDeviceType(String str) {
        // Same rule as getDeviceTypeFromSSID.
        if (str == null || str.length() <= 7) {
            return (byte) 0xFF;
        } else {
            byte[] b = BindDeviceUtils.hexStringToBytes(str.substring(6, 8));
            return b[0];
        }
    }

    /**
     * Get the current device id
     *
     * @param ssid     SSID of the device, devicetype_mac(4byte) is effective
     * @param deviceSn Device serial number
     * @return Device id
     */
    public static String getDeviceId(String ssid, String deviceSn) {
        StringBuilder deviceId = new StringBuilder("");
        // Builds 12 characters: 8 hex digits of deviceSn.hashCode() in little-endian order, the
        // two type characters from the SSID, then "ff". That "ff" is the suffix
        // isTemporaryDeviceId looks for. Invalid input gives twelve zeros.
        if ((ssid != null) && (ssid.length() == 13) && deviceSn != null) {
            deviceId.append(bytesToHexString(intToBytes(deviceSn.hashCode())));
            deviceId.append(ssid.substring(6, 8));
            deviceId.append("ff");
        } else {
            deviceId.append("000000000000");
        }
        return deviceId.toString();
    }

    /**
     * Identify whether the DeviceId is initial or not
     *
     * @param deviceId The device id which is needed to check
     * @return Ture if the deviceId is initial status
     */
    public static boolean isInitialDeviceId(String deviceId) {
        // deviceId must be non-null in this check and the two below.
        return (deviceId.length() == 12 && Utils.getDeviceId(null, null).equals(deviceId));
    }

    /**
     * Identify whether the DeviceId is temporary status or not
     *
     * @param deviceId The device id which is needed to check
     * @return Ture if the deviceId is temporary status
     */
    public static boolean isTemporaryDeviceId(String deviceId) {
        // Temporary means 12 characters ending in the "ff" that getDeviceId appends.
        return (deviceId.length() == 12 && deviceId.substring(10, 12).equals("ff"));
    }

    /**
     * Identify whether the DeviceId is formal status or not
     *
     * @param deviceId The device id which is needed to check
     * @return Ture if the deviceId is formal status
     */
    public static boolean isFormalDeviceId(String deviceId) {
        // Formal means 12 characters that are neither initial nor temporary.
        return (deviceId.length() == 12 && !isInitialDeviceId(deviceId) && !isTemporaryDeviceId(deviceId));
    }

    /**
     * Get the scan result security
     *
     * @param scanResult ScanResult
     * @return Security type
     */
    public static SecurityType getScanResultSecurity(ScanResult scanResult) {
        String cap = scanResult.capabilities;
        // Matches substrings of the capabilities text, checking WEP first. Any text containing
        // "WPA", WPA2 included, maps to WPA, and no match gives NONE. A null scanResult throws.
        if (cap.contains("WEP")) {
            return SecurityType.WEP;
        } else if (cap.contains("WPA") || cap.contains("WPA2")) {
            return SecurityType.WPA;
        }
        return SecurityType.NONE;
    }

    /**
     * Identify if the key is a HEX WEP Key
     *
     * @param key The key need to be check
     * @return Ture if the key is HEX WEP Key
     */
    public static boolean isHexWepKey(String key) {
        final int len = key.length();
        // Only the length is checked, not whether the characters are hex digits.
        return len == 10 || len == 26 || len == 58;
    }

    public static String getSNFromQRCode(String QRcode) {
        QRcode = getQRCodeWithoutMode(QRcode);
        // Falls back to the whole stripped code when it has no "http:" or neither marker matches.
        String sn = QRcode;
        try {
            if (QRcode.toLowerCase().contains("http:")) {
                if (QRcode.contains("cd=")) {
                    // Takes the text after the first "cd=" up to the next "&". For DEFAULT_QR_CODE
                    // this gives the 40-digit cd value.
                    String[] arrCode = QRcode.split("cd=");
                    if (arrCode.length > 1) {
                        String snTemp = arrCode[1];
                        String[] arrSnTemp = snTemp.split("&");
                        if (arrSnTemp.length > 1) {
                            sn = arrSnTemp[0];
                        } else {
                            sn = snTemp;
                        }
                    }
                } else if (QRcode.contains("id=info")) {
                    // Takes the last 22 characters. A shorter code throws, and the catch then
                    // leaves sn as the whole code.
                    sn = QRcode.substring(QRcode.length() - 22, QRcode.length());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sn;
    }





    /**
     * byteTo
     *
     * @param b
     * @return
     */
    public static int bytesToInt(byte[] b) {
        // Reads at most the first 4 bytes, with missing bytes counted as zero. For example, {0x01,
        // 0x02} gives 0x0201 = 513, and null gives 0.
        int ret = 0;
        if (b == null) {
            return ret;
        }
        int[] temp = new int[4];
        for (int index = 0; index < b.length; index++) {
            if (index >= temp.length) {
                break;
            }
            temp[index] = b[index] & 0xFF;
        }
        for (int index = 0; index < temp.length; index++) {
            ret |= temp[index] << (index * 8);
        }
        return ret;
    }

    /**
     * 将一个字节转换成16进制表示的大写字符串
     *
     * @param b
     * @return
     */
    public static String byteToUcHexString(byte b) {
        // "& 0x0F" keeps the shift of a negative byte in range: (byte)0xA5 gives "A5".
        return new StringBuffer()
                .append(HEX_UC.charAt((b >> 4) & 0x0F))
                .append(HEX_UC.charAt(b & 0x0F))
                .toString();
    }

    /**
     * 将一个字节转换成16进制表示的小写字符串
     *
     * @param b
     * @return
     */
    public static String byteToLcHexString(byte b) {
        return new StringBuffer()
                .append(HEX_LC.charAt((b >> 4) & 0x0F))
                .append(HEX_LC.charAt(b & 0x0F))
                .toString();
    }

    /**
     * 将一个字节数组转换成16进制表示的大写字符串
     *
     * @param b
     * @return
     */
    public static String bytesToUcHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToUcHexString(b[i]));
        }
        return sb.toString();
    }

    /**
     * 将一个字节数组转换成16进制表示的小写字符串
     *
     * @param b
     * @return
     */
    public static String bytesToLcHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(byteToLcHexString(b[i]));
        }
        return sb.toString();
    }

    /**
     * bytes转换成十六进进制字符串
     *
     * @param b      byte[]
     * @param slipStr slip string
     * @return String
     */
    public static String bytesToHexString(byte[] b, String slipStr) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            // The separator follows every byte, the last one included: {1, 0xAB} with ":" gives
            // "01:ab:".
            stringBuilder.append(hv + slipStr);
        }
        return stringBuilder.toString();
    }



    /**
     * bytes转换成十六进进制字符串
     *
     * @param b byte[]
     * @return String
     */
    public static String bytesToSpaceHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
            // Leaves a trailing space after the last byte.
            stringBuilder.append(" ");

        }
        return stringBuilder.toString();
    }

    /**
     * char转换成byte
     *
     * @param c char
     * @return byte
     */
    public static byte charToByte(char c) {
        // Returns the index in the uppercase table, so lowercase or non-hex characters give
        // (byte)-1.
        return (byte) HEX_UC.indexOf(c);
    }


    /**
     * 获取随机数
     *
     * @return
     */
    public static String getRandomNumber() {
        Random ran = new Random();
        // Produces 0 to 0xFFFF in hex without zero padding, so 1 to 4 characters: 0x00AB gives
        // "ab".
        int num = ran.nextInt(0x10000);
        String numString = Integer.toHexString(num);
        return numString;
    }


    /**
     * long转换为byte[]数组
     *
     * @param longs
     * @return
     */
    public static byte[] longToBytes(long longs) {
        long temp = longs;
        byte[] b = new byte[8];
        for (int i = 0; i < b.length; i++) {
            // Stops once the remaining value is zero, giving the shortest array: 0 gives an empty
            // array, and 256 gives {0x00, 0x01}. Negative values never reach zero under the
            // arithmetic shift, so they always give 8 bytes.
            if (temp == 0) {
                byte[] temp1 = new byte[i];
                System.arraycopy(b, 0, temp1, 0, temp1.length);
                return temp1;
            }
            b[i] = Long.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }


    /**
     * 从低位开始读取
     *
     * @param b
     * @return
     */
    public static long bytesToLong(byte[] b) {
        long ret = 0;
        if (b == null) {
            return ret;
        }
        // Reads at most 8 bytes, lowest first, with missing bytes counted as zero. Null gives 0.
        long[] temp = new long[8];
        for (int index = 0; index < b.length; index++) {
            if (index >= temp.length) {
                break;
            }
            temp[index] = 0xFF & b[index];
        }
        for (int index = 0; index < temp.length; index++) {
            // temp holds longs, so shifts up to 56 bits do not overflow.
            ret |= temp[index] << (index * 8);
        }
        return ret;

    }

    /**
     * int转换为byte[]数组
     *
     * @param ints
     * @return
     */
    public static byte[] intToByte(int ints) {
        int temp = ints;
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    /**
     * short转换为byte[]
     *
     * @param shorts
     * @return
     */
    public static byte[] shortToByte(short shorts) {
        int temp2 = shorts;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp2 & 0xff).byteValue();
            temp2 = temp2 >> 8; // 向右移8位
        }
        return b;

    }

    /**
     * 字节转换成short
     *
     * @return
     */
    public static short byteToShort(byte[] b) {
        // Needs at least 2 bytes, b[0] low and b[1] high: {0x34, 0x12} gives 0x1234.
        short mask = 0xff;
        short temp1;
        short temp2 = 0;
        temp1 = (short) (b[0] & mask);
        temp2 = (short) (b[1] & mask);
        temp2 <<= 8;
        temp2 |= temp1;
        return temp2;
    }

    /**
     * 字节(分钟)转换为时间
     *
     * @param time
     * @return 时间
     */
    public static String timeFormat(int time) {
        String hString, mString;
        StringBuilder t = new StringBuilder();
        // Minutes become "HH:MM": 125 gives "02:05". The sign is dropped, so -125 also gives
        // "02:05", and 6000 gives "100:00".
        hString = String.valueOf((short) Math.abs(time / 60));
        mString = String.valueOf((short) Math.abs(time % 60));
        if (hString.length() < 2) {
            t.append("0");
            t.append(hString);
        } else {
            t.append(hString);
        }
        t.append(":");
        if (mString.length() < 2) {
            t.append("0");
            t.append(mString);
        } else {
            t.append(mString);
        }
        return t.toString();
    }


    /**
     * 16进制字符串转换成10进制字符串
     * @param hexStr
     * @return
     */
    public static String hexToDecString(String hexStr) {
        // The hex digits are read in little-endian order: "0100" gives "1", and "0001" gives
        // "256".
        byte[] bytes = BindDeviceUtils.hexStringToBytes(hexStr);
        return String.valueOf(BindDeviceUtils.bytesToLong(bytes));
    }

    /**
     * 10进制字符串转换成16进制字符串
     * @param decStr
     * @return
     */
    public static String decToHexString(String decStr) {
        long nValue = Long.parseLong(decStr);
        // "256" gives "0001". "0" gives an empty byte array, so the result is null.
        return BindDeviceUtils.bytesToHexString(BindDeviceUtils.longToBytes(nValue));
    }

    /**
     * 10进制字符串转换成 byte[]
     * @param decStr
     * @return
     */
    public static byte[] decStringToBytes(String decStr) {
        if (decStr == null) {
            return null;
        }
        byte[] bytes = null;
        // Each comma-separated value is cast to a byte, keeping its low 8 bits, so 200 becomes
        // -56. A value that fails to parse is logged and left as 0.
        String[] szDec = decStr.split(",");
        bytes = new byte[szDec.length];
        for (int nIndex = 0; nIndex < szDec.length; nIndex++) {
            try {
                int n = Integer.parseInt(szDec[nIndex]);
                bytes[nIndex] = (byte) n;
            } catch (Exception e) {
                LogUtil.i("decStringToBytes", e.getMessage());
            }
        }
        return bytes;
    }

    /**
     * byte[]转换成10进制字符串
     * @param bytes
     * @return
     */
    public static String bytesToDecString(byte[] bytes) {
        String szBytes = "";
        // Writes signed values joined by commas, which decStringToBytes reads back. Null input
        // throws.
        for (int nIndex = 0; nIndex < bytes.length; nIndex++) {
            szBytes = szBytes + bytes[nIndex];
            if (nIndex != bytes.length - 1) {
                szBytes = szBytes + ",";
            }
        }
        return szBytes;
    }


    private static final String HEX_UC = "0123456789ABCDEF";
    private static final String HEX_LC = "0123456789abcdef";
    // 合并两个数组
    public  static byte[] combine(byte[] b1,byte[] b2){
        byte[] b = null;
        // If either array is null, the other is returned as is rather than copied. Both null gives
        // null.
        if(b1 == null || b2 == null){
            b = b1 == null ? b2 : b1;
        }else{
            b = new byte[b1.length+b2.length];
            System.arraycopy(b1, 0, b, 0,b1.length);
            System.arraycopy(b2, 0, b, b1.length,b2.length);
        }
        return b;
    }

    public static byte StringToByte( String string){
        // Parses characters 2 and 3 as hex, so it expects the "0x" form from getDeviceType(byte):
        // "0xac" gives (byte)0xAC.
        int tempStr = Integer.parseInt(string.substring(2,4),16);
        byte devType = (byte)(tempStr);
        return devType;
    }
}
