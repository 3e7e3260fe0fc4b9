/*
 * Wraps an Android broadcast Intent that carries the result of a voice control command. Each
 * setter writes one extra onto the Intent under a fixed key, and fire() broadcasts it with the
 * ACTION string. The score and raw text are also kept in fields so the getters can read them back
 * without touching the Intent. The equipment list is held only on the object.
 */
package com.branoro.msmartssk.mideavoice.proxy;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

/**
 * 语音控制命令结果Intent包装类
 */
public class Command
{
	/**
	 * Created once in the constructor and reused. Setting the same extra twice overwrites the
	 * earlier value, and fire() can be called again to rebroadcast it.
	 */
	public Intent mIntent;
	public static final String ACTION = "com.branoro.appliances.command";
	public static final String EXTRA_DOMAIN = "domain";
	public static final String EXTRA_INTENT = "intent";
	public static final String EXTRA_DEMAND = "demand";
	public static final String EXTRA_SCORE = "score";
	public static final String EXTRA_OBJECT = "object";
	public static final String EXTRA_UPDATE = "update";
	public static final String EXTRA_RAW_TEXT= "raw_text";
	public static final String EXTRA_WEB_CONTENT = "web_content";
	public static final String EXTRA_EQUIPMENT_LIST = "equipmentList";
	public static final String EXTRA_TIME_INTERVAL = "timeInterval";//时间间隔
	public static final String EXTRA_RESULT_JSON = "resultJson";//识别结果

	private int	mScore;
	private String mRawText;

	//设备列表，不放入intent中
	public List<Map<String, Object>> mEquipmentList;

	public Command()
	{
		mIntent = new Intent(ACTION);
	}

	public void setDemand(int demand)
	{
		mIntent.putExtra(EXTRA_DEMAND, demand);
	}

	public void setDomain(String domain)
	{
		mIntent.putExtra(EXTRA_DOMAIN, domain);
	}
	
	public void setIntent(String intent)
	{
		mIntent.putExtra(EXTRA_INTENT, intent);
	}

	/**
	 * The answer text goes under the "object" key, not a key of its own.
	 */
	public void setAnswer(String answer)
	{
		mIntent.putExtra(EXTRA_OBJECT, answer);
	}

	public void setScore(int score)
	{
		mIntent.putExtra(EXTRA_SCORE, score);
		mScore = score;
	}

	public void setUpdate(String update)
	{
		mIntent.putExtra(EXTRA_UPDATE, update);
	}

	public void setRawText(String raw_text)
	{
		mIntent.putExtra(EXTRA_RAW_TEXT, raw_text);
		mRawText = raw_text;
	}

	public void setEquipmentList(List<Map<String, Object>> equipmentList){
		this.mEquipmentList = equipmentList;
	}

	public int getScore(){
		return mScore;
	}

	public String getRawText(){
		return mRawText;
	}

	public void setWebContent(String web_content)
	{
		mIntent.putExtra(EXTRA_WEB_CONTENT, web_content);
	}

	public void setResultJson(String resultJson){
		mIntent.putExtra(EXTRA_RESULT_JSON,resultJson);
	}
	
	public void setTimeInterval(String timeInterval){
		mIntent.putExtra(EXTRA_TIME_INTERVAL,timeInterval);
	}
	
	public void fire(Context context)
	{
		// The Intent's only target is the ACTION string, so any receiver registered for that
		// action gets every extra set so far.
		context.sendBroadcast(mIntent);
	}
}
