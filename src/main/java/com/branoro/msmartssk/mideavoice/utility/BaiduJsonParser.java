/*
 * Turns a Baidu recognition result into a Command and, for the house domain, into device control
 * packets. parseGrammarResult parses the outer JSON, then the json_res string inside content, and
 * takes raw_text and a results array either from commandlist entries or from json_res itself. It
 * copies domain, intent, score and sometimes the answer or web content into the Command. House
 * results become per-setting equipment maps, grouped by equipment type and matched against the
 * device status list through FucUtil. handleCommand then builds and sends one packet per matched
 * device. testHandle runs the same grouping and sending from one operand and value instead of
 * JSON.
 */
package com.branoro.msmartssk.mideavoice.utility;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.datas.DataUtil;
import com.branoro.msmartssk.common.datas.device.state.DataDeviceState;
import com.branoro.msmartssk.mideavoice.proxy.Command;
import com.branoro.msmartssk.openapi.device.DeviceStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaiduJsonParser {
    private static final String TAG = "BaiduASRService";

    /**
     * Any exception, including a missing required field, is caught, and the Command is returned
     * holding whatever was set before the failure. mDeviceStatusList is used only by the house
     * domain.
     */
    public static Command parseGrammarResult(String json, List<Map<String, Object>> mDeviceStatusList) {
        Command command = new Command();
        StringBuffer ret = new StringBuffer();
        LogUtils.d(TAG, "BaiduJsonParser json=" + json);

        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            // content must be an object holding json_res as a string; otherwise getJSONObject or
            // getString throws and parsing stops here.
            JSONObject contentObj = joResult.getJSONObject("content");
            String json_res_string = contentObj.getString("json_res");
            // json_res arrives as a string inside content, so it is parsed a second time to reach
            // commandlist, raw_text and results.
            JSONObject json_res = new JSONObject(new JSONTokener(json_res_string));
            // Starting from an empty array means the loop below is skipped when commandlist is
            // absent, and the fallback branch then reads json_res directly.
            JSONArray commandlist = new JSONArray();
            JSONArray resultsAraay = null;
            String raw_text = null;
            if (json_res.has("commandlist")) {
                commandlist = json_res.getJSONArray("commandlist");
            }

            // Each entry overwrites raw_text, resultsAraay and the web content, so with several
            // entries the last one wins. cmd and commandcontent are fetched with getJSONObject, so
            // an entry lacking either throws and ends the parse.
            for (int j = 0; j < commandlist.length(); j++) {
                JSONObject commandObj = commandlist.getJSONObject(j);
                JSONObject cmdObj = commandObj
                        .getJSONObject("cmd");
                JSONObject commandcontent = commandObj
                        .getJSONObject("commandcontent");

                if (cmdObj != null) {
                    // json_res.results
                    raw_text = json_res.getString("raw_text");
                    LogUtils.d(TAG, "JsonParser rawText=" + raw_text);
                    resultsAraay = cmdObj
                            .getJSONArray("results");
                }

                if (commandcontent != null) {
                    // json_res.commandcontent.web
                    String webContent = commandcontent
                            .getString("web");
                    LogUtils.d(TAG, "JsonParser webContent=" + webContent);
                    command.setWebContent(webContent);
                }

            }


            // Fallback when commandlist is missing or empty: raw_text and results come straight
            // from json_res, and each stays null when its key is absent.
            if (commandlist == null
                    || commandlist.length() <= 0) {
                if (json_res.has("raw_text")) {
                    // json_res.raw_text
                    raw_text = json_res.getString("raw_text");
                }
                if (json_res.has("results")) {
                    // json_res.results
                    resultsAraay = json_res.getJSONArray("results");
                }
            }

            // Set even when no results array was found, so the recognized text is still returned.
            command.setRawText(raw_text);
            // The null check in the loop condition lets a missing results array skip the loop
            // entirely.
            for (int i = 0; resultsAraay != null && i < resultsAraay.length(); i++) {
                // json_res.results[i]
                JSONObject queryObj = resultsAraay.getJSONObject(i);
                // json_res.results[i].domain
                String domain = queryObj.getString("domain");
                // json_res.results[i].intent
                String intent = queryObj.getString("intent");
                // json_res.results[i].object
                JSONObject object = queryObj.getJSONObject("object");
                // json_res.results[i].score
                int score = queryObj.getInt("score");
                // Each result overwrites domain, intent and score, so the Command reflects the
                // last result. Earlier results matter only through side effects such as
                // house-domain commands.
                command.setDomain(domain);
                command.setIntent(intent);
                command.setScore(score);
                // Most branches below only read fields into locals. getString, getJSONObject and
                // getJSONArray throw when a key is missing, so such a result ends the whole parse
                // through the catch.
                if ("weather".equals(domain)) {
                    //天气
                    //"question"对应指令intent中的"query"
                    if ("query".equals(intent)) {
                        //反馈详细的天气信息
                    } else if ("get".equals(intent)) {
                        //反馈当前天气
                    } else {
                        //简单反馈天气信息，比如：今天天气不错，适合出门。
                    }
                } else if ("calendar".equals(domain)) {
                    //日历
                    // json_res.results[i].object.date
                    String date = object.getString("date");
                    // json_res.results[i].object.lunarday
                    String lunarday = object.getString("lunarday");
                    String date_begin = object.getString("date_begin");
                    String date_end = object.getString("date_end");
                    String zodiac = object.getString("zodiac");
                    // json_res.results[i].object.constellation
                    String constellation = object
                            .getString("constellation");
                    String featival = object.getString("featival");
                    String focus = object.getString("focus");
                    // json_res.results[i].object.ANSWER
                    String answer = object.getString("ANSWER");
                    // Calendar is the only domain here that sets the answer, and it is set before
                    // the intent is checked, so every calendar intent carries it.
                    command.setAnswer(answer);
                    if ("count_day".equals(intent)) {
                        // 距离天数
                    } else if ("get".equals(intent)) {
                        //有日历和上面的绑定吗？
                    } else if ("lunarday".equals(intent)) {
                        //1.小X,农历2015年6月18日是什么日子？
                        //2.小X，下周五是什么日子？
                    } else {
                        //其他动作：比如农历6月18号，今天是上个月还是这个月？
                    }
                } else if ("joke".equals(domain)) {
                    //笑话
                    // json_res.results[i].object.type
                    String jokeType = object.getString("type");
                    JSONArray tags = object.getJSONArray("tag");
                    if ("play".equals(intent)) {
                        // 笑话字段：sence种类crowd给谁听

                    } else if ("search".equals(intent)) {
                        //具体某个的笑话，还是随机播放？比如，讲个冷笑话？请联系客户确认
                        //虽然没有具体的搜索内容，但是可能会带有sence和crowd两种类型的搜索当做参数。
                    }

                    String sence = object.getString("sence");
                    String crowd = object.getString("crowd");

                } else if ("story".equals(domain)) {
                    //故事
                    // json_res.results[i].object.type
                    String storyType = object.getString("type");
                    JSONArray tags = object.getJSONArray("tag");
                    String sence = object.getString("sence");
                    String crowd = object.getString("crowd");
                    String title = object.getString("title");
                    if ("play".equals(intent)) {
                        // 笑话字段：sence种类crowd给谁听

                    } else if ("search".equals(intent)) {
                        //具体某个的笑话，还是随机播放？比如，讲个冷笑话？请联系客户确认
                        //虽然没有具体的搜索内容，但是可能会带有sence和crowd两种类型的搜索当做参数。
                    }
                    //故事字段：sence是听了让人怎么样，比如是"温馨的"，或者"让我温馨的故事"，这表示一个情绪。crowd表示给谁讲故事，比如"给我讲个故事"
                } else if ("instruction".equals(domain)) {
                    //指令，控制车不？这种有意义吗？HMI没有车载吧！
                    String item = object.getString("item");
                    String option = object.getString("option");
                    if ("next".equals(intent)) {
                        //下一首
                    } else if ("previous".equals(intent)) {
                        //前一首
                    } else if ("pause".equals(intent)) {
                        //暂停
                    } else if ("stop".equals(intent)) {
                        //停止
                    } else if ("close".equals(intent)) {
                        //关闭
                    } else if ("open".equals(intent)) {
                        //打开
                    } else if ("quit".equals(intent)) {
                        //退出
                    } else if ("bakc_home".equals(intent)) {
                        //回到首页
                    } else if ("return".equals(intent)) {
                        //返回
                    } else if ("yes".equals(intent)) {
                        //是
                    } else if ("no".equals(intent)) {
                        //否
                    } else if ("select".equals(intent)) {
                        //选择
                    } else if ("refresh".equals(intent)) {
                        //刷新
                    } else if ("clear".equals(intent)) {
                        //清除
                    } else if ("view".equals(intent)) {
                        //查看
                    } else if ("volume_up".equals(intent)) {
                        //调高音量
                    } else if ("volume_down".equals(intent)) {
                        //调低音量
                    } else if ("mute".equals(intent)) {
                        //静音
                    } else {
                        //其他指令，如屏幕亮度，字体大小？
                    }
                } else if ("recipe".equals(domain)) {
                    //菜谱
                    String recipeName = object.getString("name");
                    if ("search".equals(intent)) {
                        //搜索菜谱，比如红烧肉怎么做
                    } else if ("recommend".equals(intent)) {
                        //菜谱推荐，比如，推荐一些广东菜式
                    }
                } else if ("translation".equals(domain)) {
                    //翻译
                    //反馈结果称为：target
                    String source = object.getString("source");
                    String target = object.getString("target");
                    //请求翻译的内容称为：transbody，比如：请把饮料端给坐在右手边穿着绿色衣服的美女
                    String transbody = object.getString("transbody");
                    //执行翻译的引擎名称称为：tool，比如，请把吃的端给右手边绿衣服美女，展示有道等翻译引擎名称
                    String tool = object.getString("tool");
                    if ("translate".equals(intent)) {
                        //翻译，请翻译一下Shut up！
                    }
                } else if ("stock".equals(domain)) {
                    //股票
                    String stockName = object.getString("name");
                    String stockCode = object.getString("code");
                    String company = object.getString("company");
                    String investType = object.getString("invest_type");
                    String stockType = object.getString("stock_type");
                    String exchange = object.getString("exchange");
                    String stockDate = object.getString("date");
                    if ("search".equals(intent)) {
                        // 搜索股票，比如搜索比亚迪的股票
                    } else if ("get".equals(intent)) {
                        //请问美的集团的股票多少钱？
                    }
                } else if ("washer".equals(domain)) {
                    //洗衣机
                    /**
                     * 洗衣机控制协议
                     控制			文字
                     settingtype	设置类型	洗衣机的某些设置
                     value	设置的值	60
                     operatetime	操作比较时间	星期四早上九点半
                     action_time	操作的动作时间	星期四十点钟开始
                     action_time_span	操作的动作持续时间	星期四二点到四点
                     */
                    String settingType = object.getString("settingtype");
                    String value = object.getString("value");
                    String actionTime = object.getString("action_time");
                    String actionDate = object.getString("action_date");
                    String actionTimeSpan = object.getString("action_time_span");
                } else if ("house".equals(domain)) {
                    /**
                     {
                     "equipments":
                     [
                        {
                            "equipment":"空调",
                            "name": "空调",
                            "api": "TurnOn",
                            "temperature": "25"
                        },

                        {
                            "equipment":"空调",
                            "name": "空调",
                            "api": "TurnOn",
                            "temperature": "25"
                        },
                        {
                            "equipment":"热水器",
                            "name": "热水器",
                            "api": "TurnOn",
                            "amount": "36"
                        }
                     ]
                     }
                     */
                    List<Map<String, Object>> equipmentList = new ArrayList<Map<String, Object>>();
                    // Each setting of an equipment entry becomes a map holding "equipment" and one
                    // "name"/"value" pair; an entry without settings becomes a map holding only
                    // "equipment". Keys equal to "equipment" in any case, or starting with "_", are
                    // skipped. For {"equipment":"空调","api":"TurnOn","temperature":"25"}, one map
                    // is built for api and one for temperature.
                    JSONArray equipments = object.getJSONArray("equipments");
                    for (int k = 0; k < equipments.length(); k++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The cast expects every equipments element to be an object; any other
                        // element throws ClassCastException, which the outer catch also absorbs.
                        JSONObject eqObj = (JSONObject) equipments.get(k);
                        String equipment = eqObj.getString("equipment");
                        map.put("equipment", equipment);
                        Iterator<String> iter = eqObj.keys();
                        while (iter != null && iter.hasNext()) {
                            String key = iter.next();
                            if ("equipment".equalsIgnoreCase(key) || key.startsWith("_")) {
                                continue;
                            }
                            String value = eqObj.getString(key);
                            // A map that already holds name is complete, so it is saved and a
                            // fresh map with the same equipment starts for the current key. This
                            // is how one entry yields one map per setting.
                            if (map.containsKey("name")) {
                                equipmentList.add(map);
                                map = new HashMap<String, Object>();
                                map.put("equipment", equipment);
                            }
                            map.put("name", key);
                            map.put("value", value);
                        }
                        // Adds the entry's last map; when no key survived the filter, this is the
                        // map holding only equipment.
                        equipmentList.add(map);
                    }

                    // 按设备类型分组，逐组匹配设备并下发命令
                    while (equipmentList.size() > 0) {
                        List<Map<String, Object>> tempList = new ArrayList<>();
                        Map<String, Object> oneDevice = equipmentList.remove(0);
                        tempList.add(oneDevice);
                        String curTypeStr = (String) oneDevice.get("equipment");
                        for (int j = 0; j < equipmentList.size(); j++) {
                            Map<String, Object> temp = equipmentList.get(j);
                            String devTypeStr = (String) temp.get("equipment");
                            if (devTypeStr.equals(curTypeStr)) {
                                tempList.add(equipmentList.remove(j));
                                // Stepping j back keeps the element that slid into slot j after
                                // the removal from being skipped.
                                j--;
                            }
                        }

                        byte curDeviceType = FucUtil.getDeviceType(curTypeStr);
                        // Matching is given both the group's type code and raw_text, the
                        // recognized sentence from above.
                        List<Map<String, Object>> dataList = FucUtil.matchObject(mDeviceStatusList, raw_text, curDeviceType);
                        if (dataList != null) {
                            LogUtils.d(TAG, "语音命令匹配到设备：" + dataList.size() + "个");
                        }
                        // Each group is sent as soon as it is formed, before the next group is
                        // built.
                        handleCommand(dataList, tempList);
                    }
                }
            }


        } catch (Exception e) {
            // The exception is printed and not rethrown, so for any Exception the method still
            // returns the Command.
            e.printStackTrace();
            ret.append("没有匹配结果.");
        }

        return command;
    }

    /**
     * For each matched device, decodes its stored status bytes into a DataDeviceState, asks that
     * state to build a control packet from the equipment group, and sends it. Each device gets its
     * own packet, built from its own state. Entries must hold a String under deviceID and a byte[]
     * under data; other types throw on the casts.
     */
    public static void handleCommand(List<Map<String, Object>> dataStatusList, List<Map<String, Object>> equipmentList) {
        Iterator<Map<String, Object>> iter = dataStatusList.iterator();
        while (iter.hasNext()) {
            Map<String, Object> deviceData = iter.next();
            String deviceID = (String) deviceData.get("deviceID");
            byte[] uart = (byte[]) deviceData.get("data");

            // A null state skips only this device, without logging; later devices in the list are
            // still processed.
            DataDeviceState state = DataUtil.fromUartData(uart);
            if (state == null) {
                continue;
            }

            byte[] uartData = state.assemblyUart(equipmentList);
            LogUtils.d(TAG, "组包成功，发送控制命令 deviceID=" + deviceID);
            DeviceStateManager.getInstance().sendDataMessage(deviceID, (short) 1000, uartData, false);
        }
    }

    /**
     * Builds a one-entry equipment list from a single operand and value, then groups and sends it
     * the same way as the house domain. Settings are stored under "key" rather than "name", and
     * keys starting with "_" are not skipped. An oprand other than power, temperature, mode or
     * fanspeed yields an empty list and sends nothing. Every exception, including a null oprand,
     * is caught and its stack trace printed.
     */
    public static void testHandle(String raw_text, String oprand, String command, String deviceType, List<Map<String, Object>> mDeviceStatusList) {
        try {
            List<Map<String, Object>> equipmentList = new ArrayList<>();
            JSONObject obj = new JSONObject();
            JSONArray equipments = new JSONArray();
            JSONObject obj1 = new JSONObject();
            if (oprand.equals("power")) {
                obj1.put("equipment", deviceType);
                obj1.put("power", command);
                equipments.put(0, obj1);
            } else if (oprand.equals("temperature")) {
                obj1.put("equipment", deviceType);
                obj1.put("temperature", command);
                equipments.put(0, obj1);
            } else if (oprand.equals("mode")) {
                obj1.put("equipment", deviceType);
                obj1.put("mode", command);
                equipments.put(0, obj1);
            } else if (oprand.equals("fanspeed")) {
                obj1.put("equipment", deviceType);
                obj1.put("fanspeed", command);
                equipments.put(0, obj1);
            }
            obj.put("equipments", equipments);

            // obj1 holds the equipment plus exactly one setting, so each map ends up with
            // equipment, key and value. A second setting would overwrite key and value rather than
            // start a new map as the house domain does.
            for (int k = 0; k < equipments.length(); k++) {
                Map<String, Object> map = new HashMap<>();
                JSONObject eqObj = (JSONObject) equipments.get(k);
                String equipment = eqObj.getString("equipment");
                map.put("equipment", equipment);
                Iterator<String> iter = eqObj.keys();
                while (iter != null && iter.hasNext()) {
                    String key = iter.next();
                    if ("equipment".equalsIgnoreCase(key)) {
                        continue;
                    }
                    String value = eqObj.getString(key);
                    map.put("key", key);
                    map.put("value", value);
                }
                equipmentList.add(map);
            }
            LogUtils.d(TAG, "testHandle ");
            // Same grouping as the house domain; with the single entry built above, there is at
            // most one group.
            while (equipmentList.size() > 0) {
                List<Map<String, Object>> tempList = new ArrayList<>();
                Map<String, Object> oneDevice = equipmentList.remove(0);
                tempList.add(oneDevice);
                String curTypeStr = (String) oneDevice.get("equipment");
                for (int j = 0; j < equipmentList.size(); j++) {
                    Map<String, Object> temp = equipmentList.get(j);
                    String devTypeStr = (String) temp.get("equipment");
                    if (devTypeStr.equals(curTypeStr)) {
                        tempList.add(equipmentList.remove(j));
                        j--;
                    }
                }

                byte curDeviceType = FucUtil.getDeviceType(curTypeStr);
                // Unlike the house domain, the match count is not logged before sending.
                List<Map<String, Object>> dataList = FucUtil.matchObject(mDeviceStatusList, raw_text, curDeviceType);

                handleCommand(dataList, tempList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
