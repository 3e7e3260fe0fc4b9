/*
 * Base for managers that start their work on a Runner from execute. No result is routed back to a
 * callback, so doInBackground has to notify the caller itself. call hands the params to
 * callOnUiThread on the calling thread.
 */
package com.branoro.ai.appliances.models;

import android.content.Context;

import com.branoro.ai.appliances.common.Runner;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utilitys.MainApplication;

public abstract class ModelBaseManager implements IModleResult
{
	protected Context mContext;

	public ModelBaseManager()
	{
		mContext = MainApplication.getInstance();
	}

	/**
	 * 异步执行后台代码
	 * 
	 * @param modelParams
	 */
	protected void execute(final ModelParams modelParams)
	{
		Runner runner = new Runner()
		{

			@Override
			public void run()
			{
				super.run();
				doInBackground(modelParams);
			}
		};
		runner.start();

	}

	/**
	 * 同步执行Callback中的方法
	 * 
	 * @param modelParams
	 */
	protected void call(final ModelParams modelParams)
	{
		callOnUiThread(modelParams);
	}

	public <T> T notNull(T reference, String msg)
	{
		if (reference == null)
		{
			// A null reference is only logged and then still returned, so the caller has to handle
			// null.
			HelperLog.e("ModelBaseManager" , msg + " should not be null!");
		}
		return reference;
	}

	protected abstract void doInBackground(ModelParams modelParams);

	protected abstract void callOnUiThread(final ModelParams modelParams);
}
