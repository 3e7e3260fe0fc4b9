/*
 * Holds a Context and a user ID, set by the two-argument constructor or left null by the empty
 * one.
 */
package com.branoro.ai.appliances.datas;

import android.content.Context;

public class PushInfo {
	public PushInfo(){

	}
	public PushInfo(Context ctx,String userID){
		mContext = ctx;
		mUserID = userID;
	}
	public String   mUserID;
	public Context mContext;
}
