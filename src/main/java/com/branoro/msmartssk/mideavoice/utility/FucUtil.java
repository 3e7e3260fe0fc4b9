/*
 * Helpers for the voice-control layer: reading a text asset, choosing candidate devices whose name
 * best matches recognized speech, turning two-character hex device ids into device-type bytes and
 * then into per-type IntentDisposer instances, and turning Chinese numerals into ints. All methods
 * are static, and the only shared state is the fixed supportDeviceTypes table. matchObject scores
 * candidates through getPrecision. The byte that getDeviceType returns is what getIntentDisposer
 * and isRecognitionSupportType accept. These three cover different sets of bytes, so an id can map
 * to a byte that has no disposer or no recognition support.
 */
package com.branoro.msmartssk.mideavoice.utility;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.msmartsdk.common.utils.Util;
import com.branoro.msmartssk.mideavoice.ifly.AirConditionerFanIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.AirConditionerIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.AirDryerIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.AirPurifierIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.CurtainIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.DishWasherIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.DurmWasherIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.ElectricFanIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.ElectricWaterHeaterIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.HeaterIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.HoodIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.HumidifierIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.InductionCookerIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.IntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.MicrowaveOvenIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.MideaPlugIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.OvenIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.RefrigeratorIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.RiceCookerIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.SteamerIntentDisposer;
import com.branoro.msmartssk.mideavoice.ifly.TosterIntentDisposer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FucUtil {
    /**
     * Device-type bytes accepted by isRecognitionSupportType, 16 entries. Each one has a branch in
     * getIntentDisposer, but not every disposer type is listed here; 0xB0, for example, is not.
     */
    private static byte[] supportDeviceTypes =
            {
                    (byte)0xAC, (byte)0xA1, (byte)0xFC,(byte)0xFD,(byte)0xFA,(byte)0xFB,
                    (byte)0x10,(byte)0x14,(byte)0xCA,
                    (byte)0xE1,(byte)0xB4,(byte)0xB2,(byte)0xB6,(byte)0xEA,(byte)0xE2,(byte)0xDB
            };

    /**
     * Reads an asset into a String decoded with the charset named by code. On any failure, such as
     * a missing asset or an unknown charset, the stack trace is printed and the empty string is
     * returned, so callers cannot tell a failed read from an empty file.
     */
    public static String readFile(Context mContext, String file, String code) {
        String result = "";
        InputStream in = null;
        try {
            in = mContext.getAssets().open(file);
            // The buffer is sized from available() and filled by a single read call; the String is
            // built from the whole buffer after that call.
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer, 0, len);
            result = new String(buffer, code);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Close failures are swallowed so they never replace the result already computed.
            try {
                if (in != null) in.close();
            }
            catch (Exception e) {}
        }
        return result;
    }

    /**
     * Keeps the entries of list whose "deviceType" hex string equals deviceType and scores them by
     * how much of their "deviceName" occurs in recognitionText. Returns the strong matches or, if
     * there are none, every same-type entry. A null or empty list gives null, and a list with no
     * entry of that type gives an empty list. The returned maps are the caller's own objects, not
     * copies.
     */
    public static List<Map<String, Object>> matchObject(List<Map<String, Object>> list, String recognitionText, byte deviceType) {
        if (list == null || list.size() == 0) return null;
        List<Map<String, Object>> objectSet = new ArrayList<>();
        List<Map<String, Object>> returnList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each entry must carry a non-null "deviceType"; if the key is missing, toString
            // throws a NullPointerException.
            byte tempType = Util.hexStringToByte(list.get(i).get("deviceType").toString());
            if (deviceType == tempType) {
                float precision = 0.5f;
                float q = getPrecision(recognitionText, (String) list.get(i).get("deviceName"));
                // The score is 0.5 + 0.5 × q with q in [0, 1], so it lies in [0.5, 1.0] and the
                // next check always passes: every same-type entry reaches objectSet. Example: text
                // "打开卧室空调" against name "卧室空调" gives q = 1 and a score of 1.0.
                precision += 0.5 * q;
                if (precision >= 0.5f) {
                    // The score is written into the caller's map only for the second loop to read,
                    // then removed there.
                    list.get(i).put("precision", precision);
                    objectSet.add(list.get(i));
                }
            }
        }

        for (int j = 0; j < objectSet.size(); j++) {
            float precision = (float) (objectSet.get(j).get("precision"));
            // A score of 0.7 corresponds to q ≥ 0.4, that is, at least 40% of the device name
            // found as a prefix or suffix in the text.
            if (precision >= 0.7f) {
                returnList.add(objectSet.get(j));
            }
            // Removing the key restores each caller map whether or not the entry was kept.
            objectSet.get(j).remove("precision");
        }
        // With no strong match, all same-type entries are returned, so a device whose name was not
        // spoken can still be chosen.
        if (returnList.size() <= 0) {
            returnList = objectSet;
        }

        return returnList;
    }

    /**
     * Returns the fraction of srcText covered by its longest prefix or suffix that appears in
     * targetText. Lengths are tried from the full string downward, stopping at the first hit.
     * Example: target "打开客厅灯", src "客厅空调": lengths 4 and 3 fail, then at length 2 the prefix "客厅"
     * matches, giving 2/4 = 0.5. Null or empty input on either side, or no shared first or last
     * character, yields 0.
     */
    public static float getPrecision(String targetText, String srcText) {
        float result = 0f;
        if (TextUtils.isEmpty(targetText) || TextUtils.isEmpty(srcText)) {
            return result;
        }
        for (int i = 0; i < srcText.length(); i++) {
            String strLR = srcText.substring(0, srcText.length() - i);
            String strRL = srcText.substring(i, srcText.length());
            if (targetText.contains(strLR) || targetText.contains(strRL)) {
                // The prefix and suffix tried in one pass have the same length, so strLR's length
                // serves whichever of the two matched.
                result = (float) strLR.length() / srcText.length();
                break;
            }
        }
        return result;
    }

    /**
     * Maps a two-character hex id to its device-type byte, ignoring case. Unrecognized ids, and
     * null, fall through to 0x00, for which getIntentDisposer returns null.
     */
    public static byte getDeviceType(String deviceId){
        byte deviceType;
        if ("FC".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xFC;
        }else if ("A1".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xA1;
        }else if ("AC".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xAC;
        }else if ("FA".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xFA;
        }else if ("FB".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xFB;
        }else if ("FD".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xFD;
        }else if ("10".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0x10;
        }else if ("14".equalsIgnoreCase(deviceId)) {
            deviceType =  (byte) 0x14;
        }else if ("E2".equalsIgnoreCase(deviceId)) {
            deviceType =  (byte) 0xE2;
        }else if ("EB".equalsIgnoreCase(deviceId)) {
            deviceType =  (byte) 0xEB;
        } else if ("B1".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB1;
        } else if ("B4".equalsIgnoreCase(deviceId)) {
            // 吐司机
            deviceType = (byte) 0xB4;
        } else if ("B0".equalsIgnoreCase(deviceId)) {
            // 微波炉
            deviceType = (byte) 0xB0;
        } else if ("E1".equalsIgnoreCase(deviceId)) {
            // 洗碗机
            deviceType = (byte) 0xE1;
        } else if ("B2".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB2;
        } else if ("B3".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB3;
        } else if ("B6".equalsIgnoreCase(deviceId)) {
            // 抽油烟机
            deviceType = (byte) 0xB6;
        } else if ("B7".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB7;
        } else if ("B8".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB8;
        } else if ("B9".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xB9;
        } else if ("CA".equalsIgnoreCase(deviceId)) {
            // 冰箱
            deviceType = (byte) 0xCA;
        } else if ("DA".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xDA;
        } else if ("DB".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xDB;
        } else if ("DC".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xDC;
        } else if ("EA".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xEA;
        } else if ("EC".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xEC;
        } else if ("ED".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xED;
        } else if ("EF".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xEF;
        } else if ("CD".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xCD;
        } else if ("FE".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xFE;
        } else if ("CC".equalsIgnoreCase(deviceId)) {
            deviceType = (byte) 0xCC;
        } else {
            deviceType = 0x00;
        }
        return deviceType;
    }

    /**
     * Creates a new IntentDisposer on each call for the given device-type byte. Returns null for
     * any byte without a branch, including 0x00 from getDeviceType, and for 0xCC, which is matched
     * but given no disposer; callers must check for null.
     */
    public static IntentDisposer getIntentDisposer(byte deviceType) {
        IntentDisposer intentDisposer = null;
        if (deviceType == (byte) 0xAC) {
            intentDisposer = new AirConditionerIntentDisposer();
        } else if(deviceType == (byte) 0xFC) {
            intentDisposer = new AirPurifierIntentDisposer();
        } else if(deviceType == (byte) 0xFA) {
            intentDisposer = new ElectricFanIntentDisposer();
        } else if(deviceType == (byte) 0xA1) {
            intentDisposer = new AirDryerIntentDisposer();
        } else if(deviceType == (byte) 0xFD) {
            intentDisposer = new HumidifierIntentDisposer();
        }else if(deviceType == (byte) 0xFB) {
            intentDisposer = new HeaterIntentDisposer();
        }else if(deviceType == (byte) 0xFE) {
            intentDisposer = new AirConditionerFanIntentDisposer();
        }else if(deviceType == (byte) 0xDB) {
            intentDisposer = new DurmWasherIntentDisposer();
        }else if(deviceType == (byte) 0xE2) {
            intentDisposer = new ElectricWaterHeaterIntentDisposer();
        } else if(deviceType == (byte) 0xB0) {
            // 微波炉
            intentDisposer = new MicrowaveOvenIntentDisposer();
        } else if(deviceType == (byte) 0xB1) {
            // 烤箱
            intentDisposer = new OvenIntentDisposer();
        } else if(deviceType == (byte) 0xB4) {
            // 吐司机
            intentDisposer = new TosterIntentDisposer();
        } else if(deviceType == (byte) 0xEB) {
            // 电磁炉
            intentDisposer = new InductionCookerIntentDisposer();
        } else if(deviceType == (byte) 0xCA) {
            // 冰箱
            intentDisposer = new RefrigeratorIntentDisposer();
        } else if(deviceType == (byte) 0xE1) {
            //洗碗机
            intentDisposer = new DishWasherIntentDisposer();
        } else if(deviceType == (byte) 0xB6) {
            //抽油烟机
            intentDisposer = new HoodIntentDisposer();
        } else if(deviceType == (byte) 0xEA) {
            intentDisposer = new RiceCookerIntentDisposer();
        } else if(deviceType == (byte) 0xB2) {
            intentDisposer = new SteamerIntentDisposer();
        } else if(deviceType == (byte) 0x10) {
            // 插排
            intentDisposer = new MideaPlugIntentDisposer();
        } else if(deviceType == (byte)0xCC) {
            // 0xCC has no disposer
        } else if (deviceType == (byte) 0x14) {
            // 窗帘
            intentDisposer = new CurtainIntentDisposer();
        }

        return intentDisposer;
    }

    /**
     * Converts a Chinese numeral string to an int. The formal forms of the digits and of 十/百/千 are
     * first rewritten to the everyday forms, so the recursive parser needs to know only one set. A
     * null argument throws NullPointerException at the first replace.
     */
    public static int parseChineseNumber(String chineseNumber){
        int ret = 0;

        chineseNumber = chineseNumber.replace("仟","千").replace("佰","百").replace("拾","十").
                replace("玖","九").replace("捌","八").replace("柒","七").replace("陆","六").
                replace("伍","五").replace("肆","四").replace("叁","三").replace("贰","二").
                replace("壹","一");
        // The top-level multiplier is 1, so a lone digit stands for itself.
        ret = parseChineseNumber(chineseNumber,1);
        return ret;
    }

    /**
     * Splits on the largest unit present, parsing the text before it as the multiplier and the
     * text after it as the remainder. preNumber is the place value given to a bare trailing digit,
     * which lets shortened forms work: "三千五" gives 3×1000 + 5×100 = 3500, the same as "三千五百" =
     * 3000 + (5×100 + 0). Empty text is 0 and any unrecognized text is -1.
     */
    private static int parseChineseNumber(String chineseNumber, int preNumber){
        int ret = 0;
        // A leading 零 is dropped and the rest is read at face value, so "一千零五" gives 1000 +
        // parse("零五") = 1000 + 5 = 1005.
        if(chineseNumber.indexOf("零") == 0){
            int end = chineseNumber.length();
            String postfix = chineseNumber.substring(1,end);
            ret = 1 * parseChineseNumber(postfix,1);
        }else if(chineseNumber.indexOf("亿") != -1){
            int index = chineseNumber.indexOf("亿");
            int end = chineseNumber.length();
            String prefix = chineseNumber.substring(0,index);
            String postfix = chineseNumber.substring(index + 1,end);
            // 10000000 × 10 = 10^8, and a remainder after 亿 defaults to the 10^7 place. This is
            // int arithmetic, so totals past Integer.MAX_VALUE wrap around.
            ret = parseChineseNumber(prefix,1) * 10000000 * 10  + parseChineseNumber(postfix,10000000);
        }else if(chineseNumber.indexOf("万") != -1){
            int index = chineseNumber.indexOf("万");
            int end = chineseNumber.length();
            String prefix = chineseNumber.substring(0,index);
            String postfix = chineseNumber.substring(index + 1,end);
            // 1000 × 10 = 10^4, and a bare remainder takes the 10^3 place: "一万二" gives 1×10000 +
            // 2×1000 = 12000.
            ret = parseChineseNumber(prefix,1) * 1000 * 10 + parseChineseNumber(postfix,1000);
        }else if(chineseNumber.indexOf("千") != -1){
            int index = chineseNumber.indexOf("千");
            int end = chineseNumber.length();
            String prefix = chineseNumber.substring(0,index);
            String postfix = chineseNumber.substring(index + 1,end);
            // An empty prefix means an implied one: "千二" gives 1000 + 2×100 = 1200.
            if("".equals(prefix)) {
                ret = 1000 + parseChineseNumber(postfix,100);
            }
            else {
                ret = parseChineseNumber(prefix,1) * 1000 + parseChineseNumber(postfix,100);
            }
        }else if(chineseNumber.indexOf("百") != -1){
            int index = chineseNumber.indexOf("百");
            int end = chineseNumber.length();
            String prefix = chineseNumber.substring(0,index);
            String postfix = chineseNumber.substring(index + 1,end);
            if("".equals(prefix)) {
                ret = 100 + parseChineseNumber(postfix,10);
            }else{
                ret = parseChineseNumber(prefix,1) * 100 + parseChineseNumber(postfix,10);
            }
        }else if(chineseNumber.indexOf("十") != -1){
            int index = chineseNumber.indexOf("十");
            int end = chineseNumber.length();
            String prefix = chineseNumber.substring(0,index);
            String postfix = chineseNumber.substring(index + 1,end);
            // A leading bare 十 is 10, so "十五" gives 10 + 5 = 15, while "二十" gives 2×10 + parse("")
            // = 20.
            if("".equals(prefix)) {
                ret = 10 + parseChineseNumber(postfix,1);
            }
            else {
                ret = parseChineseNumber(prefix,1) * 10 + parseChineseNumber(postfix,1);
            }
        }else if(chineseNumber.equals("一")){
            ret = preNumber * 1;
        }else if(chineseNumber.equals("二") || chineseNumber.equals("两")){
            ret = preNumber * 2;
        }else if(chineseNumber.equals("三")){
            ret = preNumber * 3;
        }else if(chineseNumber.equals("四")){
            ret = preNumber * 4;
        }else if(chineseNumber.equals("五")){
            ret = preNumber * 5;
        }else if(chineseNumber.equals("六")){
            ret = preNumber * 6;
        }else if(chineseNumber.equals("七")){
            ret = preNumber * 7;
        }else if(chineseNumber.equals("八")){
            ret = preNumber * 8;
        }else if(chineseNumber.equals("九")){
            ret = preNumber * 9;
        }else if(chineseNumber.equals("")){
            ret = 0;
        }
        else{
            ret = -1;
        }
        return ret;
    }

    /**
     * Scans supportDeviceTypes in order and returns true only if deviceType is one of its entries.
     */
    public static boolean isRecognitionSupportType(byte deviceType){
        boolean isSupport = false;
        for(int i = 0; i < supportDeviceTypes.length; i++){
            if(supportDeviceTypes[i] == deviceType){
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }
}
