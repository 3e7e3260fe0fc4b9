/*
 * Turns a cloud grammar recognition result, given as JSON text, into a Command. parseGrammarResult
 * takes the first ws and cw entries and maps that object onto IFlyOnlineTemplete with Gson. It
 * then fills the Command's text, score, domain, device codes and a Bundle of parameters from the
 * first intent in mn. The two helpers convert gear codes and test whether a value is all digits.
 * Exceptions are caught, so callers get either null or a Command marked as success or failure.
 */
package com.branoro.msmartssk.mideavoice.utility;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.msmartssk.common.exception.ExCode;
import com.google.gson.Gson;
import com.branoro.msmartssk.mideavoice.ifly.Command;

import org.json.JSONObject;
import org.json.JSONTokener;

public class IFlyOnlineJsonParser {
    private static final String TAG = "IFlyOnlineJsonParser";

    /**
     * Returns null when json is empty or cloud is not exactly "cloud". Otherwise it returns a
     * Command whose error code is the success code or the recognition-failed code.
     */
    public static Command parseGrammarResult(String json, String cloud) {
        Command command = null;
        StringBuffer ret = new StringBuffer();

        if (!TextUtils.isEmpty(json) && "cloud".equals(cloud)) {
            command = new Command();
            try {

                JSONTokener tokener = new JSONTokener(json);
                // ws 与 cw 都是有序列表，所以用JSONArray逐层取第一个元素
                String contentStr = new JSONObject(tokener).getJSONArray("ws")
                        .getJSONObject(0).getJSONArray("cw").getJSONObject(0).toString();
                Gson myGson = new Gson();
                IFlyOnlineTemplete retG = myGson.fromJson(contentStr, IFlyOnlineTemplete.class);

                // A w containing "nomatch" counts as a failure. A missing w throws here and ends
                // in the catch block with the same result.
                if ((retG != null) && !retG.w.contains("nomatch")) {
                    command.setPlainText(retG.w);
                    // A non-numeric sc throws NumberFormatException and turns the result into a
                    // failure.
                    command.setAsrScore(Integer.valueOf(retG.sc));

                    // Only the first intent is read, and an empty or missing mn list throws.
                    IFlyOnlineTemplete.IntentContainer intentC = retG.mn.get(0);

                    // Branch order sets the domain: appliance 260 wins over quora, and quora wins
                    // over any other appliance. With neither set, no domain is set here, yet the
                    // result is still a success.
                    if ((intentC.appliance != null) && (Integer.valueOf(intentC.appliance).intValue() == 260)) {
                        command.setDomain(RecognitionDomain.MUSIC_COMMAND);
                        command.setAppliance(Integer.valueOf(intentC.appliance));
                        command.setOperator(Integer.valueOf(intentC.operator));
                    } else if (intentC.quora != null) {
                        command.setDomain(RecognitionDomain.COMMON);
                        Bundle value = new Bundle();
                        value.putInt("word", Integer.valueOf(intentC.quora));
                        command.setValue(value);
                    } else if (intentC.appliance != null) {
                        Bundle value = new Bundle();
                        command.setAppliance(Integer.valueOf(intentC.appliance));

                        if (intentC.subAppliance != null) {
                            command.setComponents(Integer.valueOf(intentC.subAppliance));
                        }

                        if (intentC.operand != null) {
                            command.setOperand(Integer.valueOf(intentC.operand));
                        }

                        if (intentC.operator != null) {
                            command.setOperator(Integer.valueOf(intentC.operator));
                        }

                        if (intentC.area != null) {
                            command.setApplianceDesc(intentC.area);
                        }

                        // The fanSpeed, mode, gear and swingType blocks each set operator 1100
                        // only if no operator was set. Each one also overwrites the operand, so
                        // the last present field wins: fanSpeed plus mode ends with operand 2003.
                        if (intentC.fanSpeed != null) {
                            value.putInt("fanspeed", Integer.valueOf(intentC.fanSpeed));
                            if (command.getOperator() == 0)
                                command.setOperator(1100);

                            command.setOperand(2001);
                        }

                        if (intentC.mode != null) {
                            value.putInt("mode", Integer.valueOf(intentC.mode));
                            command.setOperand(2003);
                            if (command.getOperator() == 0)
                                command.setOperator(1100);
                        }

                        if (intentC.gear != null) {
                            // Codes 4200 to 4209 become steps 1 to 10, e.g. 4203 gives 4. A later
                            // value or unit field overwrites the number and unit stored here.
                            int gearNumber = convertToGearNumber(intentC.gear);
                            value.putInt("number", gearNumber);


                            int gearI = Integer.valueOf(intentC.gear).intValue();
                            value.putInt("gear", gearI);

                            value.putInt("unit", 6001);

                            if (command.getOperator() == 0) {
                                command.setOperator(1100);
                            }

                            command.setOperand(2007);
                        }

                        if (intentC.swingType != null) {
                            value.putInt("swing", Integer.valueOf(intentC.swingType));
                            if (command.getOperator() == 0) {
                                command.setOperator(1100);
                            }
                            command.setOperand(2002);
                        }
                        if (intentC.sign != null) {
                            value.putInt("sign", Integer.valueOf(intentC.sign));
                        }

                        if (intentC.value != null) {
                            String tmpValue = intentC.value;
                            // isNumeric accepts an empty string, so an empty value throws in
                            // Integer.valueOf and the result fails. Any other non-digit text goes
                            // to FucUtil.parseChineseNumber.
                            if ((tmpValue != null) && isNumeric(tmpValue))
                                value.putInt("number", Integer.valueOf(tmpValue));
                            else {
                                value.putInt("number", FucUtil.parseChineseNumber(intentC.value));
                            }

                        }

                        if (intentC.unit != null) {
                            value.putInt("unit", Integer.valueOf(intentC.unit));
                        }

                        //设备状态查询条件
                        if (intentC.question != null) {
                            // A question code makes this a query and is stored as "query"; without
                            // it the command is a control command.
                            command.setDomain(RecognitionDomain.HOUSE_DEVICE_QUERY);
                            value.putInt("query", Integer.valueOf(intentC.question));
                        } else {
                            command.setDomain(RecognitionDomain.HOUSE_DEVICE_CONTROL);
                        }

                        command.setValue(value);
                    }

                    command.setErrorCode(ExCode.SUCCESS_RECOGNITION);
                } else {
                    ret.append("没有匹配结果.");
                    command.setPlainText(ret.toString());
                    command.setErrorCode(ExCode.ERROR_RECOGNITION_FAILED);
                }

            } catch (Exception e) {
                // Fields set before the throw, such as the score, stay on the returned Command.
                e.printStackTrace();
                ret.append("没有匹配结果.");
                command.setPlainText(ret.toString());
                command.setErrorCode(ExCode.ERROR_RECOGNITION_FAILED);
            }

        }

        return command;
    }

    /**
     * Any other number returns 0, and non-numeric text throws NumberFormatException.
     */
    private static int convertToGearNumber(String gearIndex) {
        int gearIndexNumber = Integer.valueOf(gearIndex).intValue();
        switch (gearIndexNumber) {
            case 4200:
                return 1;
            case 4201:
                return 2;
            case 4202:
                return 3;
            case 4203:
                return 4;
            case 4204:
                return 5;
            case 4205:
                return 6;
            case 4206:
                return 7;
            case 4207:
                return 8;
            case 4208:
                return 9;
            case 4209:
                return 10;
        }

        return 0;
    }

    /**
     * Checks each character with Character.isDigit, which also accepts non-ASCII digits. An empty
     * string passes, and null throws.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
