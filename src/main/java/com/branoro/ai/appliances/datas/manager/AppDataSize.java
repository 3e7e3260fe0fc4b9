/*
 * Keeps one shared, lazily created set of integer counters (home, device, message, version and
 * main) plus a user-info flag, and notifies java.util.Observable observers after every change. The
 * message and version setters and adders recompute mainSize as messageSize + versionSize.
 * setMainSize and init overwrite mainSize directly, so it holds that sum only until one of them
 * runs.
 */
package com.branoro.ai.appliances.datas.manager;

import java.util.Observable;

public class AppDataSize extends Observable {

	private static AppDataSize instanse = null;
	private AppDataSize() {}

	/**
	 * Creates the instance on first call and returns the same object on every later call.
	 */
	public static AppDataSize getInstanse() {
		if (instanse == null) {
			instanse = new AppDataSize();
		}
		return instanse;
	}

	private int homeSize = 0;
	private int deviceSize = 0;
	private int messageSize = 0;
	private int versionSize = 0;
	private int mainSize = 0;
	private boolean getUserInfo = false;

	public boolean isGetUserInfo() {
		return getUserInfo;
	}

	public void setGetUserInfo(boolean getUserInfo) {
		this.getUserInfo = getUserInfo;
		// Observable only notifies when setChanged has been called first, so dropping this line
		// would silence every observer.
		setChanged();
		notifyObservers();
	}

	/**
	 * A later message or version change replaces this value with messageSize + versionSize.
	 */
	public void setMainSize(int size){
		this.mainSize = size;
		setChanged();
		notifyObservers();
	}
	public void setHomeSize(int size){
		this.homeSize = size;
		setChanged();
		notifyObservers();
	}
	public void setVersionSize(int size){
		this.versionSize = size;
		// Example: messageSize 3 and a new versionSize 2 give mainSize 5.
		this.mainSize = this.messageSize + this.versionSize;
		setChanged();
		notifyObservers();
	}
	public void setMessageSize(int size){
		this.messageSize = size;
		this.mainSize = this.messageSize + this.versionSize;
		setChanged();
		notifyObservers();
	}

	/**
	 * addSize may be negative and the total is floored at zero: homeSize 1 plus -3 gives -2, which
	 * is stored as 0.
	 */
	public void addHomeSize(int addSize){
		this.homeSize = this.homeSize + addSize;
		if(homeSize < 0){
			homeSize = 0;
		}
		setChanged();
		notifyObservers();
	}

	public void setDeviceSize(int size){
		this.deviceSize = size;
		setChanged();
		notifyObservers();
	}
	public void addDeviceSize(int addSize){
		this.deviceSize = this.deviceSize + addSize;
		if(deviceSize < 0){
			deviceSize = 0;
		}
		setChanged();
		notifyObservers();
	}
	public void addMessageSize(int addSize){
		this.messageSize = this.messageSize + addSize;
		if(messageSize < 0){
			messageSize = 0;
		}
		this.mainSize = this.messageSize + this.versionSize;
		setChanged();
		notifyObservers();
	}
	public void addVersionSize(int addSize){
		this.versionSize = this.versionSize + addSize;
		if(versionSize < 0){
			versionSize = 0;
		}
		this.mainSize = this.messageSize + this.versionSize;
		setChanged();
		notifyObservers();
	}

	public int getHomeSize() {
		return homeSize;
	}

	public int getDeviceSize() {
		return deviceSize;
	}

	public int getMessageSize() {
		return messageSize;
	}

	public int getVersionSize() {
		return versionSize;
	}

	public int getMainSize() {
		return mainSize;
	}


	/**
	 * Resets every counter to zero but leaves getUserInfo as it was.
	 */
	public void init(){
		mainSize = 0;
		homeSize = 0;
		deviceSize = 0;
		messageSize = 0;
		versionSize = 0;
		setChanged();
		notifyObservers();
	}

	@Override
	public String toString() {
		return "mainSize:" + mainSize + " homeSize:" + homeSize
				+ " deviceSize:" + deviceSize + " messageSize:"
				+ messageSize + " versionSize:" + versionSize + " "
				+ super.toString();
	}
	
	
}
