/*
 * Runs process() repeatedly on a thread from one cached pool shared by all runners, until over()
 * is called or process returns RESULT_END. RESULT_MIS parks the loop in sleep until wake or over,
 * and exceptions are swallowed so the loop goes on. start is ignored while running; if a task was
 * given, start runs that task instead of the loop.
 */
package com.branoro.ai.binddevice.sdk.net;

import com.branoro.ai.binddevice.sdk.utility.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Runner implements IResult , Runnable{

	private static ExecutorService pool=Executors.newCachedThreadPool();
	
	/**
	 * volatile so that a running flag cleared by over() on another thread is seen by the loop.
	 */
	private volatile boolean running=false;
	private boolean sleeping=false;
	
	Runnable task = null;

	public Runner(){
		
	}
	
	
	public Runner(Runnable task){
		this.task = task;
	}
	
	protected int process(){
		return RESULT_END;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Runner");
		sb.append("<")
		.append(",mRun:").append(running)
		.append(",mSleep:").append(sleeping)
		.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
	public void run() {
		while(running){
			try{
				int result=process();
				if(result==RESULT_MIS){
					sleep();
				}else if(result==RESULT_END){
					break;
				}
			}catch(Exception e){
				
			}
		}
		LogUtil.d("Runner", "run over mRun:"+running+" this:"+this);
		running=false;
	}
	
	public void start(){
		if(!running){
			running=true;
			pool.execute(task != null ? task : this);
		}
	}
	
	public void over(){
		LogUtil.d("Runner", "over mRun:"+running+" this:"+this);
		running=false;
		wake();
	}
	
    protected synchronized void wake() {  
    		notify(); 
    		sleeping=false;
    }  
    
    protected synchronized void sleep() {  
    		try { 
    			// Skips waiting once over has cleared running.
    			if (running) {
    				wait();
    			}
    			sleeping=true;
    		} catch (InterruptedException e) { 
    			e.printStackTrace(); 
    		} 
    }
}
