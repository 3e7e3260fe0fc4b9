/*
 * Turns a grammar-recognition JSON result into a Command. The "ws" array is walked slot by slot,
 * and each slot's first "cw" candidate supplies an id and a word "w". The id goes onto the Command
 * or into one Bundle shared by all slots, and the word is appended to the recognized text. A run
 * of number slots is folded into one integer that a later <units> slot can reuse. Only results for
 * the "local" engine type are read, and any parsing exception sets ERROR_RECOGNITION_FAILED.
 */
package com.branoro.msmartssk.mideavoice.utility;

import android.os.Bundle;

import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartssk.common.exception.ExCode;
import com.branoro.msmartssk.mideavoice.ifly.Command;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IFlyJsonParser {

    private final static String TAG = "IFlyJsonParser";

    /**
     * The same Bundle is passed to setValue after every slot that writes to it, so the Command
     * ends up with one Bundle holding the keys of all slots seen. A later slot overwrites an
     * earlier one on the same field or key; for example, the domain ends up as whichever of
     * <query> and <appliances> comes last. For any engType other than "local", the only step taken
     * is reading the "ws" array, and no Command field is set unless that read fails.
     */
    public  static Command parseGrammarResult(final String json, String engType)
    {
        Command command = new Command();
        Bundle value = new Bundle();
        StringBuffer ret = new StringBuffer();
        LogUtils.d(TAG, "JsonParser json=" + json);
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            // A missing "ws" array throws and is reported as a recognition failure, whatever the
            // engine type.
            JSONArray words = joResult.getJSONArray("ws");
            if ("local".equals(engType)) {
                // total lives outside the per-slot scope so a <units> slot after the numbers can
                // read it; it stays 0 if no number slot came first.
                int total = 0;
                for (int i = 0; i < words.length(); i++) {
                    int number = 0;
                    JSONObject wsItem = words.getJSONObject(i);
                    JSONArray items = wsItem.getJSONArray("cw");
                    if ("<appliances>".equals(wsItem.getString("slot"))) {
                        // Only the top candidate, at index 0, of each slot is used; an empty "cw"
                        // array throws into the failure branch.
                        JSONObject obj = items.getJSONObject(0);
                        command.setAppliance(obj.getInt("id"));
                        command.setDomain("house.device.control");
                        ret.append(obj.getString("w"));
                    } else if ("<components>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        command.setComponents(obj.getInt("id"));
                        ret.append(obj.getString("w"));
                    } else if ("<operators>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        command.setOperator(obj.getInt("id"));
                        ret.append(obj.getString("w"));
                    } else if ("<operands>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        command.setOperand(obj.getInt("id"));
                        ret.append(obj.getString("w"));
                        value.putString("operandText", obj.getString("w"));
                        command.setValue(value);

                    } else if ("<area>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        command.setApplianceDesc(obj.getString("w"));
                        ret.append(obj.getString("w"));
                    } else if ("<modes>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("mode", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<swingtype>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("swing", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<query>".equals(wsItem.getString("slot"))) {
                        command.setDomain("house.device.query");
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("query", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<general>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("general", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<fanspeed>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("fanspeed", obj.getInt("id"));
                        // A fan-speed slot sets the operator and operand itself, replacing any set
                        // by earlier slots; later <operators> or <operands> slots would replace
                        // them again.
                        command.setOperator(1100);
                        command.setOperand(2001);
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<gear>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("gear", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<sign>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        value.putInt("sign", obj.getInt("id"));
                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<numbers>".equals(wsItem.getString("slot")) || "<quantityUnits>".equals(wsItem.getString("slot"))) {

                        // Reads a run of consecutive <numbers>/<quantityUnits> slots as one value:
                        // ids 0–9 are digits held in number, and ids above 9 multiply the pending
                        // digit into total. Example for "二十五", ids 2, 10, 5: number = 2, then
                        // total = 10 × 2 = 20, then number = 5, and the final add gives 25.
                        JSONObject obj = items.getJSONObject(0);
                        int num = obj.getInt("id");
                        // Each new run starts again from 0, so a <units> slot uses the last run
                        // before it.
                        total = 0;

                        // A leading 10 has no digit before it and counts as ten by itself: ids 10,
                        // 5 give 15.
                        if(num == 10)
                            total += num;
                        else
                            number = num;

                        ret.append(obj.getString("w"));

                        // The inner loop shares i with the outer loop and consumes the number
                        // slots that follow.
                        i++;
                        for(; i < words.length(); i++){
                            wsItem = words.getJSONObject(i);
                            items = wsItem.getJSONArray("cw");
                            if("<numbers>".equals(wsItem.getString("slot")) || "<quantityUnits>".equals(wsItem.getString("slot"))){
                                obj = items.getJSONObject(0);
                                num = obj.getInt("id");

                                if(num > 9){
                                    int quantityUnit = num;
                                    total += (quantityUnit * number);//--------> 计算出10 20 30 40 50 60 70 80 90的赋值到total当中,且把number置0；
                                    number = 0;
                                } else {
                                    number = num;//--------> 将0~9的数字赋值给number
                                }
                                ret.append(obj.getString("w"));
                            }else{
                                // Stepping back makes the outer loop's i++ land on this non-number
                                // slot, so it is handled normally.
                                i--;
                                break;// ----> 跳出第二个循环
                            }
                        }
                        // Adds the trailing digit; a run that ends on a unit, such as ids 2, 10,
                        // has number 0 here.
                        total += number;//------> 个位上的数字加到total当中。
                        LogUtils.e(TAG, "total" + total);
                        value.putInt("number", total);
                        command.setValue(value);

                    } else if ("<units>".equals(wsItem.getString("slot"))) {

                        JSONObject obj = items.getJSONObject(0);
                        int unit = obj.getInt("id");
                        // Hour and minute units store the preceding total under "hour" or "minue";
                        // any other unit id is stored under "unit" without the number.
                        if (6002 == unit) {
                            value.putInt("hour", total);
                        } else if (6003 == unit) {
                            value.putInt("minue", total);
                        } else if (6003 == unit) {
                            value.putInt("minue", total);
                        } else {
                            value.putInt("unit", unit);
                        }

                        command.setValue(value);
                        ret.append(obj.getString("w"));
                    } else if ("<conversation>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        ret.append(obj.getString("w"));
                        // This plain text holds only the words so far; unless the walk ends early,
                        // it is replaced after the loop by the full text.
                        command.setPlainText(ret.toString());
                        command.setDomain("common");
                        int word = obj.getInt("id");
                        value.putInt("word", word);
                        command.setValue(value);
                    } else if ("<music>".equals(wsItem.getString("slot"))) {
                        JSONObject obj = items.getJSONObject(0);
                        ret.append(obj.getString("w"));
                        int appliance = obj.getInt("id");
                        command.setDomain("music.command");
                        command.setPlainText(ret.toString());
                        value.putInt("appliance", appliance);
                        command.setValue(value);

                    } else {
                        JSONObject obj = items.getJSONObject(0);
                        // A top candidate containing "nomatch" ends parsing at once. The Command
                        // is returned with whatever was set so far, and this method sets no score,
                        // final plain text or error code on it.
                        if (obj.getString("w").contains("nomatch")) {
                            ret.append("没有匹配结果.");

                            return command;
                        }
                        ret.append(obj.getString("w"));
                    }
                }
                // The overall score "sc" must be present; if it is missing, the failure branch
                // runs even though every slot was read.
                command.setAsrScore(joResult.getInt("sc"));
                command.setPlainText(ret.toString());
                command.setErrorCode(ExCode.SUCCESS_RECOGNITION);
            }

        }catch (Exception e) {
            e.printStackTrace();
            ret.append("没有匹配结果.");
            // Fields set on the Command before the exception are kept; only the error code marks
            // the failure.
            command.setErrorCode(ExCode.ERROR_RECOGNITION_FAILED);

        }
        return command;
    }


}
