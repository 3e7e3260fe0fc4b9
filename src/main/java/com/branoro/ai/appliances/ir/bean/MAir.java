/*
 * Keeps an air conditioner's power, mode, temperature, purification and timer settings and
 * forwards each change either to a ModelAir object, skipped while it is null, or, in IR mode, to
 * fields of an encoder object that sendIRData and shutDown turn into infrared frames sent through
 * an IRSender. initIrControl creates the sender and encoder and turns IR mode on, so it must run
 * before sendIRData, testOpen or shutDown. Every setter except setSpeed also caches its value
 * here.
 */
package com.branoro.ai.appliances.ir.bean;

import android.content.Context;

import com.ixralin.api.appliance.ModelAir;
import com.ixralin.device.MideaAirConditioner;
import com.ixralin.ir.IRSender;
import com.branoro.ai.appliances.utility.HelperLog;

public class MAir {
	
	//运行模式
	public transient static final int Air_Mode_Auto = 1;
	public transient static final int Air_Mode_Cool = 2;
	public transient static final int Air_Mode_Wet = 3;
	public transient static final int Air_Mode_Hot = 4;
	public transient static final int Air_Mode_Wind = 5;
	
	//开机状态
	public transient static final int Air_Status_Off = 0;
	public transient static final int Air_Status_On = 1;
	
	/** 红外空调类型 */
	public transient final static int IR_TYPE_A = 01;
	public transient final static int IR_TYPE_B = 02;
	public transient static final int useless = 0;
	/**
	 * When true, setStatus, setTemperature and setSpeed skip their ModelAir calls; setStatus and
	 * setTemperature still cache the value.
	 */
	private transient boolean DemoMode = false;
	
	/** 是否只能用红外控制 */
	private transient boolean isIRControl;		
	private transient ModelAir modelAir;

	/** 红外插件数据发送类*/
	private transient IRSender iraSender;		
	/** 美的空调红外数据生成类 */
	private transient MideaAirConditioner airDevice;
	
	/** 空调开机状态: 1、开机  0、关机 */
	private int status = Air_Status_On;
	/** 空调模式: 1、自动  2、 制冷  3、除湿  4、 制热   5、 送风 */
	private int mode = Air_Mode_Auto;
	
	/** 空调温度 */
	private double temperature = 26;
	
	/** 是否启用净化功能 */
	private boolean jingHua;
	
	private transient boolean airSound;
		
	private String TimerOnTime;
	private String TimerOffTime;
	
	public void setTimerOnTime(String time) 
	{
		if(modelAir!=null)
		{
			modelAir.setTimerOnTime(time);
		}
		if(isIRControl)
		{
			// Integer.valueOf throws NumberFormatException for a null or non-numeric time; on-time
			// and off-time both write the same timer_value, so in IR mode the later call wins.
			airDevice.timer_value = Integer.valueOf(time);
			HelperLog.d("Timer", "MAir设置Timer 开机= " + time);
		}
		
		TimerOnTime = time;
	}
	
	public void setTimerOffTime(String time)
	{
		if(modelAir!=null)
		{
			modelAir.setTimerOffTime(time);
		}
		if(isIRControl)
		{
			airDevice.timer_value = Integer.valueOf(time);
		}
		TimerOffTime = time;
	}
	/**
	 * 设置空调开关机状态
	 * 
	 * @param status
	 *            1、开机 0、关机
	 */
	public void setStatus(int status) {
		// 加入控制红外与wifi控制的区别
		if(isIRControl)
		{
			// Any status other than 1 is sent as off, e.g. 2 becomes 0, while the cached status
			// keeps 2.
			airDevice.run_switch=(status==1)?1:0;
		}
		else
		{
			if(!DemoMode && modelAir!=null)
			{
				modelAir.setSwitchPower(status);
				modelAir.setDustFlow(0);
			}
		}		
			this.status = status;
	}

	/**
	 * 设置空调模式
	 * 
	 * @param mode
	 *            1、自动模式 2、制冷模式 3、除湿模式 4、制热模式 5、送风模式
	 */
	public void setMode(int mode) 
	{
		if(isIRControl)
		{
			// 未知模式按自动模式处理
			int irMode = 1;
			// Each known mode constant maps to the same number; an unknown mode such as 7 is sent
			// as 1 while this.mode still records 7.
			switch(mode){
			case Air_Mode_Auto:
				irMode = 1;
				break;
			case Air_Mode_Cool:
				irMode = 2;
				break;
			case Air_Mode_Hot:
				irMode = 4;
				break;
			case Air_Mode_Wet:
				irMode = 3;
				break;
			case Air_Mode_Wind:
				irMode = 5;
				break;
			}
			airDevice.run_mode = irMode;
		}
		else
		{
			if(modelAir!=null)
			{
				modelAir.setMode(mode);
			}
		}
		this.mode = mode;
	}

	/**
	 * 设置空调温度
	 * @param temperature 需要设置的温度
	 */
	public void setTemperature(double temperature) {
		if(isIRControl)
		{
			// The cast truncates, so 26.7 is sent as 26 while the cached field keeps 26.7.
			airDevice.temperature = (int)temperature;
			HelperLog.d("test...","328");
		}
		else 
		{
			if(!DemoMode && modelAir!=null)
			{
				modelAir.setTemp(temperature);
				HelperLog.d("test...","331");
			}				
		}

		this.temperature = temperature;
	}

	/**
	 * 设置空调风速
	 * @param speed 需要设置的风速
	 */
	public void setSpeed(int speed) {
		if(isIRControl)
		{
			airDevice.wind_speed = speed;
		}
		else if(!DemoMode && modelAir!=null)
		{
			modelAir.setWind(speed);
		}
	}

	/**
	 * 开启红外发射器发射红外数据,此方法必须在开机前调
	 * @param context 当前Activity
	 * @param IRType 红外空调类型
	 */
	public boolean initIrControl(Context context,int IRType){
		HelperLog.d("opentest.....","609");
		iraSender = new IRSender();
		iraSender.open(context);
		
		int windTypeInt = 0;
		int keyTypeInt = 0;
		// Wind type is always 0; type B only changes the key type to 1, and an unknown type falls
		// back to the same values as type A.
		switch (IRType) {
		case IR_TYPE_A:
			windTypeInt = 0;
			keyTypeInt = 0;
			break;
		case IR_TYPE_B:
			windTypeInt = 0;
			keyTypeInt = 1;
			break;
		default:
			break;
		}
		HelperLog.i("IRTYPE", "windType: " + windTypeInt + " keyType: " + keyTypeInt);
		airDevice = new MideaAirConditioner("name", "type", windTypeInt, keyTypeInt);
		HelperLog.d("opentest.....","637");
		isIRControl = true;
		return true;
		
	}
	
	/** 发送红外控制数据 */
	public void sendIRData(boolean power){
		// 开机状态下发送
		if (status == Air_Mode_Auto) 
		{
			// Reached only when status equals Air_Mode_Auto, whose value 1 is the same as
			// Air_Status_On; any other status sends the off frame from shutDown instead.
			int[] ir_data;
			byte[] airCmd = null;
			// When power is true airCmd stays null and that null is passed to makeData2IrData
			// unchanged.
			if (!power) 
			{
				HelperLog.d("opentest","676");
				airCmd = airDevice.convertAcDataToIrData();
			}
			
			ir_data = airDevice.makeData2IrData(airCmd);
			iraSender.send_ir_data(airDevice.frequency, ir_data);
			HelperLog.d("opentest","685");
		}
		//关机状态
		else{
			HelperLog.d("opentest","687");
			shutDown();
		}
	}
	
	public void testOpen()
	{
		//测试开机发送
		setStatus(Air_Status_On);		
		setMode(Air_Mode_Cool);		
		// Passing false builds the frame from the encoder's current fields, which the two setters
		// above have just written.
		sendIRData(false);
	}
	
	
	/*关机*/
	public void shutDown(){
		HelperLog.i("SendData", "红外控制-关");
		byte[] offsendbt = airDevice.shutdown();
		int[] ir_data = airDevice.makeData2IrData(offsendbt);
		iraSender.send_ir_data(airDevice.frequency, ir_data);
		
	}

	/** 设置净化功能 */
	public void setJingHua(boolean jjh) {		
		jingHua = jjh;
		int nTemp = 0;
		nTemp=jingHua?1:0;

		if(isIRControl)
		{
			airDevice.funJingHua = nTemp;
		}
		else
		{
			if (modelAir!=null)
			{
				modelAir.setCleanUpFunc(nTemp);
			}
		}

	}
	
	/** Wifi空调设置按键音 */
	public void setAirSound(boolean sound)	{
		airSound = sound;
		int nTemp = airSound ? 1 : 0;
		// Key tone goes only to ModelAir; in IR mode the value is cached but not sent.
		if(!isIRControl && modelAir!=null)
		{
			modelAir.setKeyTone(nTemp);
		}
	}
	
}
