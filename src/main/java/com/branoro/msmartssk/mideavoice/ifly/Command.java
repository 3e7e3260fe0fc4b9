/*
 * Holds one parsed voice-recognition result, storing most attributes as extras of an Intent with
 * action ACTION so that fire can broadcast the whole command. Setters write extras, and getters
 * read them back with fixed defaults. Plain text lives both in an extra and in a field, while
 * domain, domain data type, time cost and funcIds exist only as fields and are not part of the
 * broadcast. The dryer and purifier disposers read operand, operator and the value bundle, and
 * write operand, funcIds and error codes back here.
 */
package com.branoro.msmartssk.mideavoice.ifly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branoro.msmartssk.common.exception.ExCode;

import java.util.List;

/*
 *@description：语义解析结果
*/

public class Command {

    /**
     * Action of the Intent that backs every Command and that fire broadcasts.
     */
    public static final String ACTION = "com.branoro.appliances.command";

    /**
     * *设备类型
     */
    public static final String APPLIANCE = "appliance";
    public static final int APPLIANCE_NONE = 0;

    public static final String COMPONENTS = "components";

    public static final String GENERAL = "general";
    /**
     * *设备描述
     */
    public static final String APPLIANCEDESC = "applianceDesc";

    public static final String OPERATOR = "operator";
    /**
     * *指定操作的属性
     */
    public static final String OPERAND = "operand";
    /**
     * Operand 0 means none was recognized; each disposer's autoComplete treats it as the signal to
     * infer an operand from the value bundle.
     */
    public static final int OPERAND_DEFAULT = 0;

    public static final String VALUE = "value";
    public static final String PLAIN_TEXT = "plainText";

    /**
     * *识别结果分数
     */
    public static final String ASRSCORE = "asrScore";
    public static final String OPERAND_TEXT = "operandText";
    public static final String OPERAND_TEXT_DEFAULT = "ALL";
    public static final String SIGN = "sign";

    //value and extras
    public static final String NUMBER = "number";
    public static final String NUMBER_HOUR = "hour";
    public static final String NUMBER_MINUTE = "minue";
    public static final String NUMBER_SECOND = "second";
    public static final String UNIT = "unit";
    public static final String FANSPEED = "fanspeed";
    public static final String MODE = "mode";
    public static final String GEAR = "gear";
    public static final String WORK_STATUS = "workStatus";
    public static final String SWING = "swing";
    public static final String QUERY = "query";
    public static final String EXTRA = "extra";
    public static final String EXTRA_REGCONITION_TIME_COST = "recognitionTimeCost";
    public static final String EXTRA_DOMAIN = "domain";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_RESULT_JSON = "resultJson";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_COMMON_WORD = "word";
    public static final String EXTRA_DOMAIN_DATA_TYPE = "dataType";
    private List<Integer> funcIds;
    private int mScore;
    private String mPlainText;
    private String mDomain;
    private String mDomainDataType;
    private long mTimeCost;


    /**
     * 通过指令意图的方式传递
     */
    private Intent mIntent = new Intent(ACTION);
    /**
     * Seeds operator 1100 and an empty value Bundle. So getValue returns a non-null bundle unless
     * setValue replaces it, and a command with no explicit operator behaves as operator 1100.
     */
    public Command() {
        mIntent.putExtra(OPERATOR, 1100);
        mIntent.putExtra(VALUE, new Bundle());
    }

    public void setAppliance(int appliance) {
        mIntent.putExtra(APPLIANCE, appliance);
    }

    public int getAppliance() {
        return mIntent.getIntExtra(APPLIANCE, APPLIANCE_NONE);
    }

    public void setComponents(int appliance) {
        mIntent.putExtra(COMPONENTS, appliance);
    }

    public int getComponents() {
        return mIntent.getIntExtra(COMPONENTS, APPLIANCE_NONE);
    }

    public void setApplianceDesc(String applianceDesc) {
        mIntent.putExtra(APPLIANCEDESC, applianceDesc);
    }

    public void setOperator(int operator) {
        mIntent.putExtra(OPERATOR, operator);
    }

    public int getOperator() {
        // Falls back to APPLIANCE_NONE, i.e. 0, only when the operator extra is absent, which the
        // constructor's default prevents.
        return mIntent.getIntExtra(OPERATOR, APPLIANCE_NONE);
    }

    public void setOperand(int operand) {
        mIntent.putExtra(OPERAND, operand);
    }

    public int getOperand() {
        return mIntent.getIntExtra(OPERAND, OPERAND_DEFAULT);
    }

    public void setValue(Bundle bundle) {
        mIntent.putExtra(VALUE, bundle);
    }

    public Bundle getValue() {
        return mIntent.getBundleExtra(VALUE);
    }

    public void setAsrScore(int asrScore) {
        mIntent.putExtra(ASRSCORE, asrScore);
    }

    public int getScore() {
        return mIntent.getIntExtra(ASRSCORE, 0);
    }

    public Intent getIntent(){
        return mIntent;
    }

    public void setPlainText(String plainText){
        mIntent.putExtra(PLAIN_TEXT, plainText);
        // Kept in a field as well as in an extra; getPlainText reads the field.
        mPlainText = plainText;
    }

    public String getPlainText(){
        return mPlainText;
    }

    /**
     * Looked up inside the value bundle rather than in the top-level extras, defaulting to "ALL".
     */
    public String getOperandText(){
        return getValue().getString(OPERAND_TEXT, OPERAND_TEXT_DEFAULT);
    }

    public void setDomain(String domain){
        mDomain = domain;
    }

    public String getDomain(){
        return mDomain;
    }

    public void setDemainDataType(String dataType){
        mDomainDataType = dataType;
    }

    public String getDomainDataType(){
        return mDomainDataType;
    }

    public void setResultJson(String submitParse){
        mIntent.putExtra(EXTRA_RESULT_JSON, submitParse);
    }

    public String getResultJson(){
        // getExtras is non-null here because the constructor always puts extras.
        return mIntent.getExtras().getString(EXTRA_RESULT_JSON, "");
    }


    public void setTimeCost(long timeCost){
        mTimeCost = timeCost;
    }

    public long getTimeCost(){
        return mTimeCost;
    }


    public void setErrorCode(int errorCode){
        mIntent.putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public int getErrorCode(){
        // Reads 0 until a disposer or another caller sets an error code.
        return mIntent.getIntExtra(EXTRA_ERROR_CODE, 0);
    }

    public boolean isRecognitionSuccess() {
        return getErrorCode() == ExCode.SUCCESS_RECOGNITION;
    }

    public List<Integer> getFuncIds() {
        return funcIds;
    }

    /**
     * Stored by reference only and never put into the Intent, so receivers of the broadcast do not
     * see it.
     */
    public void setFuncIds(List<Integer> funcIds) {
        this.funcIds = funcIds;
    }

    /**
     * Sends the backing Intent as it stands, so every extra set so far, including any error code,
     * goes out; the field-only values do not.
     */
    public void fire(Context context) {
        context.sendBroadcast(mIntent);
    }
}
