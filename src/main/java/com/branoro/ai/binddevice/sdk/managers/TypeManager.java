/*
 * Maps a one-byte device type code to a display name using a type table kept as a JSON string. The
 * constructor parses that string once into a list of DataType entries and records whether Chinese
 * names should be used. getTypeName turns the byte into a hex string through Utils.getDeviceType
 * and scans the list for the first matching entry. reset only acknowledges its callback and
 * release does nothing, so the table lives as long as the object.
 */
package com.branoro.ai.binddevice.sdk.managers;

import android.content.Context;

import com.branoro.ai.binddevice.sdk.datas.DataType;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TypeManager implements ITypeManager {
    private static final String TAG = "TypeManager";

    /**
     * Shaped like a service response: result.list holds entries with a type code, names in two
     * languages, and a group code with its names. The code "0x10" appears twice, under groups 0x03
     * and 0x04, and lookup returns only the first; the 0xB5 entry has an empty English name, so a
     * non-Chinese lookup for it yields an empty string.
     */
    private static String mResponse = "{\"errorCode\":\"0\",\"result\":" +
            "{\"list\":[" +
            "{\"type\":\"0xAC\",\"typeNameZh\":\"空调\",\"typeNameEn\":\"AC\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xFA\",\"typeNameZh\":\"风扇\",\"typeNameEn\":\"Fan\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xFC\",\"typeNameZh\":\"净化器\",\"typeNameEn\":\"Purifier\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xA1\",\"typeNameZh\":\"除湿机\",\"typeNameEn\":\"dehumidifier\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xFD\",\"typeNameZh\":\"加湿器\",\"typeNameEn\":\"Humidifier\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xFB\",\"typeNameZh\":\"取暖器\",\"typeNameEn\":\"Heater\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xFE\",\"typeNameZh\":\"空调扇\",\"typeNameEn\":\"Air Conditioner Fan\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xCC\",\"typeNameZh\":\"中央空调\",\"typeNameEn\":\"CAC\",\"mngCode\":\"0x01\",\"mngNameZh\":\"空气管家\",\"mngNameEn\":\"Air Assistant\"}," +
            "{\"type\":\"0xB0\",\"typeNameZh\":\"微波炉\",\"typeNameEn\":\"Microwave Oven\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB1\",\"typeNameZh\":\"大烤箱\",\"typeNameEn\":\"Oven\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB3\",\"typeNameZh\":\"消毒柜\",\"typeNameEn\":\"Disinfection Cabinet\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB4\",\"typeNameZh\":\"小烤箱\",\"typeNameEn\":\"Small Toaster\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB6\",\"typeNameZh\":\"抽油烟机\",\"typeNameEn\":\"Hood\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB9\",\"typeNameZh\":\"多头炉\",\"typeNameEn\":\"Induction\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xCA\",\"typeNameZh\":\"冰箱\",\"typeNameEn\":\"Refrigerator\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xE1\",\"typeNameZh\":\"洗碗机\",\"typeNameEn\":\"Dishwasher\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xEA\",\"typeNameZh\":\"电饭煲\",\"typeNameEn\":\"Rice Cooker\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xEB\",\"typeNameZh\":\"电磁炉\",\"typeNameEn\":\"Electromagnetic Oven\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xEC\",\"typeNameZh\":\"压力锅\",\"typeNameEn\":\"Electric Pressure Cooker\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xEF\",\"typeNameZh\":\"豆浆机\",\"typeNameEn\":\"Soymilk Maker\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB2\",\"typeNameZh\":\"蒸汽炉\",\"typeNameEn\":\"Steamer Oven\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB7\",\"typeNameZh\":\"燃气炉\",\"typeNameEn\":\"Hob\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB8\",\"typeNameZh\":\"吸尘器\",\"typeNameEn\":\"Vacuum Cleaner\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xBA\",\"typeNameZh\":\"智能橱柜\",\"typeNameEn\":\"Intelligent Cupboard\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xB5\",\"typeNameZh\":\"微波蒸汽烤箱\",\"typeNameEn\":\"\",\"mngCode\":\"0x02\",\"mngNameZh\":\"营养管家\",\"mngNameEn\":\"Nutrition Assistant\"}," +
            "{\"type\":\"0xDB\",\"typeNameZh\":\"滚筒洗衣机\",\"typeNameEn\":\"Front-loading washing machine\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0xE2\",\"typeNameZh\":\"电热水器\",\"typeNameEn\":\"Electrical water heater\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0xE3\",\"typeNameZh\":\"燃热水器\",\"typeNameEn\":\"Gas water heater\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0xED\",\"typeNameZh\":\"净水机\",\"typeNameEn\":\"Purifying Machine\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0xCD\",\"typeNameZh\":\"空气能热水器\",\"typeNameEn\":\"Heating water pump heater system\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0x10\",\"typeNameZh\":\"智能插座\",\"typeNameEn\":\"Smart Plug\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0xDA\",\"typeNameZh\":\"波轮洗衣机\",\"typeNameEn\":\"Top-loading washing machine\",\"mngCode\":\"0x03\",\"mngNameZh\":\"水管家\",\"mngNameEn\":\"Water Assistant\"}," +
            "{\"type\":\"0x11\",\"typeNameZh\":\"智能遥控\",\"typeNameEn\":\"Smart Remote\",\"mngCode\":\"0x04\",\"mngNameZh\":\"安全管家\",\"mngNameEn\":\"Energy&Security Assistant\"}," +
            "{\"type\":\"0x13\",\"typeNameZh\":\"智能灯具\",\"typeNameEn\":\"Smart Lighting\",\"mngCode\":\"0x04\",\"mngNameZh\":\"安全管家\",\"mngNameEn\":\"Energy&Security Assistant\"}," +
            "{\"type\":\"0x14\",\"typeNameZh\":\"智能窗帘\",\"typeNameEn\":\"Smart Curtain\",\"mngCode\":\"0x04\",\"mngNameZh\":\"安全管家\",\"mngNameEn\":\"Energy&Security Assistant\"}," +
            "{\"type\":\"0x10\",\"typeNameZh\":\"智能插座\",\"typeNameEn\":\"Smart Plug\",\"mngCode\":\"0x04\",\"mngNameZh\":\"安全管家\",\"mngNameEn\":\"Energy&Security Assistant\"}," +
            "{\"type\":\"\",\"typeNameZh\":\"\",\"typeNameEn\":\"\",\"mngCode\":\"0x05\",\"mngNameZh\":\"能源管家\",\"mngNameEn\":\"Energy Assistant\"}" +
            "]}}";

    /**
     * Filled in table order by the constructor; the order matters because lookup stops at the
     * first match.
     */
    private ArrayList<DataType> mTypeList;
    /**
     * Fixed at construction, so a later language change is not reflected until a new TypeManager
     * is built.
     */
    private boolean isChineseLanguage;

    public TypeManager(Context context) {
        // Read before parsing, so it is set even when the table fails to parse.
        isChineseLanguage = Utils.checkChineseLanguage(context);
        mTypeList = new ArrayList<>();
        try {
            // The top-level value is cast to JSONObject without a check, and errorCode is not
            // read.
            Object object = new JSONTokener(mResponse).nextValue();
            JSONObject result = ((JSONObject) object).getJSONObject("result");
            JSONArray list = result.getJSONArray("list");
            // Every field is read with getString, so an entry missing any key throws JSONException
            // and ends the loop there.
            for (int i = 0; i < list.length(); i++) {
                JSONObject data = list.getJSONObject(i);
                String type = data.getString("type");
                String typeNameZh = data.getString("typeNameZh");
                String typeNameEn = data.getString("typeNameEn");
                String mngCode = data.getString("mngCode");
                String mngNameZh = data.getString("mngNameZh");
                String mngNameEn = data.getString("mngNameEn");
                mTypeList.add(new DataType(type, typeNameZh, typeNameEn, mngCode, mngNameZh, mngNameEn));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param deviceType type code of device
     * @return name of device
     */
    @Override
    public String getTypeName(byte deviceType) {
        // Matching below ignores case, so the table's "0xAC" form matches whichever letter case
        // getDeviceType produces.
        String deviceTypeHex = Utils.getDeviceType(deviceType);
        // Returned unchanged when no entry matches, so unknown codes give an empty string rather
        // than null.
        String name = "";
        for (DataType type : mTypeList) {
            if (type.mType.equalsIgnoreCase(deviceTypeHex)) {
                // Picks mName when the language check passed and mEnglishName otherwise.
                if (isChineseLanguage) {
                    name = type.mName;
                } else {
                    name = type.mEnglishName;
                }
                // Stopping at the first hit makes a duplicated code resolve to its earliest entry.
                break;
            }
        }
        return name;
    }

    @Override
    public void reset(BindCallBack<Void> callBack) {
        // Nothing is cleared here; when a callback is given it always receives success.
        LogUtil.d(TAG, "start reset");
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    /**
     * There is nothing to free, so the instance stays usable after release.
     */
    @Override
    public void release() {

    }
}
