/*
 * Static helpers that convert between hex or decimal strings, numbers and little-endian byte
 * arrays, derive device identifiers from a network SSID and serial, read codes scanned from QR
 * labels, reshape bitmaps and query Android services. The byte converters are the base layer:
 * getDeviceId, appTypeToInt, intToAppType, hexToDecString and decToHexString chain them, so all of
 * these share one byte order, lowest byte first. The class holds only constants and no mutable
 * state, so its methods can be called in any order from any thread.
 */
package com.branoro.ai.appliances.utility;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

// =========================================================
//
// Define and implement class: Utility
//
// =========================================================

public class Util {
	public static final String MIDEA = "midea";
	
    // ---------------------------------------------------------
    //    Class member
    // ---------------------------------------------------------
    private static final String TAG = "Util";
    /**
     * Nibble lookup tables: a value 0 to 15 indexes straight to its hex digit, in upper or lower
     * case.
     */
    private final static String HEX_UC = "0123456789ABCDEF";
    private final static String HEX_LC = "0123456789abcdef";


    /**
     * The whole string must fit the pattern, not just a part of it, so "\\d+" matches "123" but
     * not "a123". The pattern is compiled again on every call.
     */
    public static boolean match(String pattern,String str){
        Pattern mPattern = Pattern.compile(pattern);
        Matcher matcher = mPattern.matcher(str);
        return matcher.matches();
    }

    public static String getDeviceId(String ssid,String sn){
        // Result is 12 hex characters: 8 from the serial's hash code, 2 copied from the SSID and a
        // constant "ff". If the SSID is not exactly 13 characters or the serial is null, it is 12
        // zeros.
        StringBuilder deviceId = new StringBuilder("");
        if(ssid!=null&&ssid.length()==13&&sn!=null){
           // The hash is split into bytes lowest first, so a hash of 0x12345678 gives "78563412".
           deviceId.append(Util.bytesToHexString(Util.intToBytes(sn.hashCode())));
           deviceId.append(ssid.substring(6,8));
           deviceId.append("ff");
        }else{
           deviceId.append("000000000000");
        }

        return deviceId.toString();
    }

    /**
     * Characters 6 and 7 of the SSID are read as one hex byte; with "xxxxxxAC…" the result is
     * (byte)0xAC. An SSID of 7 characters or fewer yields 0xFF, and non-hex characters there throw
     * NumberFormatException.
     */
    public static byte getDeviceType(String ssid){
        if(ssid!=null&&ssid.length()>7) {
           return hexStringToBytes(ssid.substring(6,8))[0];
        }else{
           return (byte)0xff;
        }
    }

    /**
     * Returns the second byte of the hex string; the flag plays no part in the result, and a
     * string shorter than 4 characters throws an index exception.
     */
    public static byte getDeviceType(String ses0,boolean def){
            return hexStringToBytes(ses0)[1];
    }

    /**
     * Byte to upper case string
     *
     */
    public static String byteToUcHexString(byte src) {
        // Masking with 0x0F after the shift drops the sign bits of a negative byte, so (byte)0xA5
        // gives "A5", not a negative index.
        return new StringBuffer()
                .append(HEX_UC.charAt((src >> 4) & 0x0F))
                .append(HEX_UC.charAt(src & 0x0F)).toString();
    }

    /**
     * Byte to lower case string
     *
     */
    public static String byteToLcHexString(byte src) {
        return new StringBuffer()
                .append(HEX_LC.charAt((src >> 4) & 0x0F))
                .append(HEX_LC.charAt(src & 0x0F)).toString();
    }

    /**
     * Bytes to upper case string
     *
     */
    public static String bytesToUcHexString(byte[] src) {
        if (src == null) {
            return null;
        } else {
            // Two characters per byte, so the buffer never has to grow.
            StringBuffer sb = new StringBuffer(src.length * 2);
            for (int i = 0; i < src.length; i++) {
                sb.append(byteToUcHexString(src[i]));
            }
            return sb.toString();
        }
    }

    /**
     * Bytes to lower case string
     *
     */
    public static String bytesToLcHexString(byte[] src) {
        if (src == null) {
            return null;
        } else {
            StringBuffer sb = new StringBuffer(src.length * 2);
            for (int i = 0; i < src.length; i++) {
                sb.append(byteToLcHexString(src[i]));
            }
            return sb.toString();
        }
    }

    /**
     * Hex string to bytes
     *
     */
    public static byte[] hexStringToBytes(String hexString) {
        // An odd-length string loses its last character: "ABC" gives one byte 0xAB. The string
        // must not be null, and each pair must be valid hex or Integer.valueOf throws
        // NumberFormatException.
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    /**
     * Bytes to string
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        // An empty array returns null rather than an empty string, so callers must check for null.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            // Masking turns the signed byte into 0 to 255 before conversion, and the 0 appended
            // below pads single digits, so 0x0A gives "0a".
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Byte to string
     */
    public static String byteToHexString(byte b) {
        StringBuilder stringBuilder = new StringBuilder("");
        int v = b & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() < 2) {
            stringBuilder.append(0);
        }
        stringBuilder.append(hv);
        return stringBuilder.toString();
    }

    /**
     * Convert bytes to hex string with space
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
            // A space follows every byte, the last one too: {1, 0xAB} gives "01 ab ".
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Char to byte
     */
    public static byte charToByte(char c) {
        // Only the digits 0-9 and A-F in upper case are found; any other character, lower case
        // included, gives indexOf -1, which becomes (byte)0xFF.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Generate random (0-65535) numbers
     */
    public static String getRandomNumber() {
        Random random = new Random();
        int num = random.nextInt(65536);
        // Not zero-padded, so the result is 1 to 4 lower-case hex digits: 255 gives "ff", 4096
        // gives "1000".
        String numString = Integer.toHexString(num);
        return numString;
    }

    /**
     * long to array
     *
     * @return Little-Endian
     */
    public static byte[] longToBytes(long number) {
        long temp = number;
        byte[] b = new byte[8];
        int i;
        for (i = 0; i < b.length; i++) {
            // Stops once the remaining value is zero, so the array is trimmed to the bytes needed:
            // 256 gives {0x00, 0x01} and 0 gives an empty array. The right shift keeps the sign,
            // so a negative number never reaches zero and always fills all 8 bytes.
            if(temp==0) {
                byte[] nb = new byte[i];
                System.arraycopy(b, 0, nb, 0, nb.length);
                b=nb;
                return b;
            }
            b[i] = Long.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Bytes to long
     */
    public static long bytesToLong(byte[] b) {
        long ret = 0;
        if (b == null) {
            return ret;
        }
        long[] res = new long[8];
        // Only the first 8 bytes count; a shorter array acts as if padded with zero high bytes, so
        // {0x00, 0x01} gives 256.
        for (int i = 0; i < b.length && i < res.length; i++) {
            res[i] = (long) (b[i] & 0xFF);
        }
        for (int i = 0; i < res.length; i++) {
            ret |= (res[i] << (i * 8));
        }
        return ret;
    }

    /**
     * int to array
     *
     * @return Little-Endian
     */
    public static byte[] intToBytes(int number) {
        int temp = number;
        byte[] b = new byte[4];
        // Always 4 bytes, lowest first: 0x0102 gives {0x02, 0x01, 0x00, 0x00}.
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Bytes to int
     */
    public static int bytesToInt(byte[] b) {
        int ret = 0;
        if (b == null) {
            return ret;
        }
        int[] res = new int[4];
        // Reads at most 4 bytes, lowest first; missing high bytes count as zero, and null gives 0.
        for (int i = 0; i < b.length && i < res.length; i++) {
            res[i] = b[i] & 0xFF;
        }
        for (int i = 0; i < res.length; i++) {
            ret |= (res[i] << (i * 8));
        }
        return ret;
    }

    /**
     * short to array
     */
    public static byte[] shortToByte(short number) {
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();// Mask operations and
            // type conversions, take the
            // lowest byte
            temp = temp >> 8; // right shift 8 bits
        }
        return b;

    }

    /**
     * Array to short
     */
    public static short byteToShort(byte[] b) {
        // Needs at least 2 bytes, with b[0] as the low byte: {0x34, 0x12} gives 0x1234. A shorter
        // array throws ArrayIndexOutOfBoundsException.
        short s0 = (short) (b[0] & 0xff);
        short s1 = (short) (b[1] & 0xff);
        s1 <<= 8;
        return (short) (s0 | s1);
    }

    /**
     * Timing type and text prompt format
     */
    public static String timeFormat(int time) {
        StringBuilder format = new StringBuilder();
        // Input is minutes: 125 gives "02:05". Hours are not capped, so 6000 gives "100:00", and
        // each part is made positive, so -125 also gives "02:05".
        String hour = String.valueOf((short) Math.abs(time / 60));
        String minute = String.valueOf((short) Math.abs(time % 60));
        if (hour.length() < 2) {
            format.append("0");
            format.append(hour);
        } else {
            format.append(hour);
        }
        format.append(":");
        if (minute.length() < 2) {
            format.append("0");
            format.append(minute);
        } else {
            format.append(minute);
        }

        return format.toString();
    }

    public static String hexToDecString(String strSrc) {
        // The hex bytes are read lowest first, so "0100" gives "1" and "0001" gives "256".
        byte[] bytes = hexStringToBytes(strSrc);
        return String.valueOf(bytesToLong(bytes));
    }

    public static String decToHexString(String strSrc){
        // The inverse of hexToDecString: "256" gives "0001". "0" yields an empty array and so a
        // null result.
        long nValue = Long.parseLong(strSrc);
        return bytesToHexString(longToBytes(nValue));
    }

    public static byte[] decStringToBytes(String strDec){
        if(strDec == null){
            return null;
        }

        // Comma-separated decimals; the cast keeps only the low 8 bits, so "1,300" gives {1, 44}.
        String[] szDec = strDec.split(",");
        byte[] bytes = new byte[szDec.length];
        for(int nIndex = 0; nIndex < szDec.length; nIndex++){
            try {
                bytes[nIndex] = (byte)(Integer.parseInt(szDec[nIndex]));
            }catch (Exception e){
                // An entry that fails to parse is logged and left as 0, so the result always has
                // one slot per comma-separated part.
                HelperLog.i("decStringToBytes", e.getMessage());
            }
        }

        return bytes;
    }

    public static String bytesToDecString(byte[] bytes)
    {
        String szBytes = "";
        for(int nIndex = 0; nIndex < bytes.length; nIndex++)
        {
            // Bytes print signed: 0xFF appears as -1, unlike the hex converters above.
            szBytes += (int)bytes[nIndex];
            if(nIndex != bytes.length - 1)
            {
                szBytes += ",";
            }
        }

        return szBytes;

    }

    public static byte[] combine(byte[] bBytes,byte[] bBytesOther)
    {
        byte[] byteBuffer;

        // When one side is null, the other array itself is returned, not a new array; when both
        // are null the result is null.
        if(null != bBytes && null != bBytesOther)
        {
            byteBuffer = new byte[bBytes.length + bBytesOther.length];
            System.arraycopy(bBytes, 0, byteBuffer, 0, bBytes.length);
            System.arraycopy(bBytesOther, 0, byteBuffer, bBytes.length, bBytesOther.length);
        }
        else if(null == bBytes)
        {
            return bBytesOther;
        }
        else
        {
            return bBytes;
        }

        return byteBuffer;
    }

    //data bytes:2-3
    public static byte StringToByte(String strData){
        byte byteData = 0x00;
        // Reads characters 2 and 3 as a hex byte, so "00AC" gives 0xAC; null or shorter strings
        // give 0, and non-hex characters throw NumberFormatException.
        if( strData != null && strData.length() >= 4 ){
            int tempStr = Integer.parseInt(strData.substring(2, 4), 16);
            byteData = (byte) tempStr;
        }
        return byteData;
    }

    //Get the current application interface language
    public static Boolean checkChineseLanguage()
    {
        Locale locale = MideaApplication.getApplication().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code that does not start with "en" counts as true.
        if (language.startsWith("en")) {
            return false;
        } else {
            return true;
        }
    }

    //Determine whether is contain chinese characters
    public static boolean isContainChinese(String str)
    {
        // True as soon as any single character falls in the given Unicode range; the string must
        // not be null.
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static String parseJson(String strParseJson,String jsonKey)
    {
        String strRet = null;
        try{
            JSONTokener jsonParser = new JSONTokener(strParseJson);
            // A top-level value that is not an object fails the cast. That, a missing key or
            // malformed text is caught and logged, and null is returned.
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            strRet = jsonObj.getString(jsonKey);
        }catch (Exception e){
           HelperLog.e(TAG,"parseJson Exception:"+e.getMessage());
        }

        return strRet;
    }

    public static String timestamp2DateString(long timeStamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date nowDate = new Date();
        // The argument is an offset in milliseconds added to the current time, so 0 gives the
        // present moment; the format has 14 digits in the default time zone, with no separators.
        String expireDate = sdf.format(timeStamp + nowDate.getTime());

        return expireDate;
    }

    public static int appTypeToInt(String strType)
    {
        // The length check runs before the prefix is removed, so "0xAC" is accepted and gives 172,
        // while a bare "AC" is too short and gives 0.
        if(strType != null && strType.length() >= 4)
        {
            if( strType.indexOf("0x") == 0 || strType.indexOf("0X") == 0)
            {
                strType = strType.substring(2);
            }

            byte[] bytesType = Util.hexStringToBytes(strType);

            return Util.bytesToInt(bytesType);
        }

        return 0;
    }

    public static String intToAppType(int nType)
    {
        String strType = "0x";
        // Only the lowest byte is kept, so 0x1AC gives "0xAC"; values 0 to 255 round-trip through
        // appTypeToInt.
        byte[] byteTemp = Util.intToBytes(nType);
        strType += Util.byteToUcHexString(byteTemp[0]);
        return strType;
    }

    /** 
     * Timing type and text prompt format 
     * @param hour  00-23..
     * @param minute 0-59  
     */  
    public static String generateFormatedTime(int hour, int minute){  
    	String format = new String();
    	// The hour is not padded but the minute is: (7, 5) gives "7:05".
    	format = hour + ":" + String.format("%02d", minute);  
        return format;  
    } 
    
    public static String getSn(String scanSn){
    	HelperLog.log("Util", "getSn", "scanCode=" + scanSn);
    	String strSn = scanSn;
    	try{
    		// The "http:" test ignores case, but the "cd=" and "id=info" tests below are
    		// case-sensitive.
    		String strCodeTemp=scanSn.toLowerCase(Locale.getDefault());
	    	if(!strCodeTemp.contains("http:")){
	    		strSn = scanSn;
	    	}else{
	    		if(scanSn.contains("cd=")){
	    			String[] arrCode = scanSn.split("cd=");
	    			if(arrCode.length>1){
	    				String strSnTemp = arrCode[1];
		    			String[] arrSnTemp = strSnTemp.split("&");
		    			if(arrSnTemp.length>1){
		    				strSn = arrSnTemp[0];
		    			}else{
		    				strSn = strSnTemp;
		    			}
	    			}
	    		}else if(scanSn.contains("id=info")){
	    			// The serial is taken as the last 22 characters.
	    			strSn = scanSn.substring(scanSn.length()-22, scanSn.length());
	    		}
	    	}
    	}catch (Exception e){
    		HelperLog.log(TAG, "getSn", e.getMessage());
    		// Any failure, such as a null input or one shorter than 22 characters on the "id=info"
    		// path, returns the input as it was.
    		strSn = scanSn;
    	} 
    	return strSn;
    }
    
    /**
     * Convert picture
     * @return bitmap
     */
    public static Bitmap getBtimap(Context mContext,int id){
        BitmapFactory.Options options = new BitmapFactory.Options();   
        options.inPurgeable = true;  //It can be phased out
        options.inJustDecodeBounds = false;
        // The stream is closed in the finally block whether or not decoding succeeds; an error on
        // close is ignored and the decoded result is still returned.
        InputStream is = mContext.getResources().openRawResource(id);   
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // Nothing more to do once the bitmap is decoded.
            }
        }
        return bitmap;   
    }

    /**
     * Rounded corner pictures
     * @return roundbitmap
     */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap){
		Bitmap roundBitmap;
		try {
			roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundBitmap);
			Paint paint = new Paint();
			Rect rectSrc = new Rect(0, 0, bitmap.getWidth(),  
                                bitmap.getHeight());
			Rect rectDest = new Rect(0, 0, bitmap.getWidth(),  
		                                bitmap.getHeight());
			RectF rectF = new RectF(rectDest);

	        paint.setAntiAlias(true);
	        
	        // Clears the new bitmap to fully transparent, so only the rounded shape drawn next is
	        // opaque.
	        canvas.drawARGB(0, 0, 0, 0);


	        paint.setColor(Color.WHITE);
	        paint.setStrokeWidth(10f);
	        canvas.drawRoundRect(rectF,  20.0f,  20.0f, paint);
	        // SRC_IN keeps source pixels only where the destination is already opaque, so the
	        // bitmap shows only inside the 20-pixel rounded rectangle and the corners stay
	        // transparent.
	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
		} catch (Exception e) {
			 // On any failure, such as a null or recycled bitmap, the original bitmap is returned
			 // unchanged.
			 roundBitmap = bitmap;
		}
		
        return roundBitmap;
	}

    /** The phone's Wi-Fi MAC as hex digits (the device id of router messages), or fallback when unknown. */
    public static String getMacAddress(Context context, String fallback) {
        // A null context falls back to the application context.
        Context c = context != null ? context : MideaApplication.getApplication();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) c.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // Separators are removed, so "aa:bb:cc:dd:ee:ff" gives "aabbccddeeff".
        return mac == null ? fallback : mac.replace(":", "");
    }

    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        // Returns null unless exactly one service matches; with none or several, no single
        // component can be chosen.
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the original action and extras and is bound to the one resolved service.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    public static boolean isQRCodeValid(String qrStr) {
        boolean booRet = false;
        if (qrStr != null) {
            int nQRLen = qrStr.length();
            // Only these lengths are accepted. An http code must also hold "cd=" or "id=info", and
            // a code without "http:" passes only at length 22; a 64-character code without "http:"
            // is rejected.
            if (nQRLen == 22 || nQRLen == 64 || nQRLen == 106 || nQRLen == 69 || nQRLen == 70 || nQRLen == 109) {
                if (qrStr.contains("http:")) {
                    if (qrStr.contains("cd=") || qrStr.contains("id=info")) {
                        booRet = true;
                    }
                } else if (nQRLen == 22) {
                    booRet = true;
                } else {
                    booRet = false;
                }
            }
        }

        return booRet;
    }

    public static String removeDoubleQuotes(String strWithQuotes) {
        String strWithoutQuotes = strWithQuotes;

        int nStrLen = 0;
        nStrLen = strWithoutQuotes != null ? strWithoutQuotes.length() : 0;
        // Strips one pair of quotes only when both ends are quotes: "\"abc\"" gives "abc". A lone
        // quote, a null or a one-sided quote comes back unchanged.
        if (nStrLen > 1 && strWithoutQuotes.charAt(0) == '"' && strWithoutQuotes.charAt(nStrLen - 1) == '"') {
            strWithoutQuotes = strWithoutQuotes.substring(1, nStrLen - 1);
        }

        return strWithoutQuotes;
    }

    public static String getSSIDFromQRCode(String strQRCode) {
        String strSSID = "";

        // Lengths 22, 64, 69 and 70 give a fixed prefix plus the last 4 characters; 106 and 109
        // give the last 13 characters, the length getDeviceId requires. Any other length gives "",
        // and a null input throws NullPointerException.
        if (strQRCode.length() == 22 || strQRCode.length() == 64 || strQRCode.length() == 70 || strQRCode.length() == 69) {
            strSSID = "midea_ac_" + strQRCode.substring(strQRCode.length() - 4, strQRCode.length());
        } else if (strQRCode.length() == 106 || strQRCode.length() == 109) {
            strSSID = strQRCode.substring(strQRCode.length() - 13, strQRCode.length());
        }

        return strSSID;
    }
    
}
