/*
 * Base for models that run work on an AsyncTask and report back through a ModelCallback. execute
 * runs the subclass's AsyncdoInBackground off the UI thread, then on the UI thread turns the
 * Integer it returns into onError or onFinish. call instead hands the params straight to
 * callOnUiThread on the calling thread.
 */
package com.branoro.ai.appliances.models;

import android.content.Context;
import android.os.AsyncTask;

import com.branoro.ai.appliances.R;
import com.branoro.ai.appliances.utilitys.MainApplication;

public abstract class ModelBase implements IModleResult
{
	protected Context mContext;

	public ModelBase()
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
		new AsyncTask<ModelParams, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(ModelParams... params)
			{
				// The varargs are unused and the captured modelParams is passed on, which is why
				// execute() below is called with no arguments.
				return AsyncdoInBackground(modelParams);
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				// A null or NONE result becomes onError with the localized async error text; any
				// other value reaches onFinish in a ModelData whose result is the request type,
				// not the returned value.
				if (result == null || result == NONE)
				{// 异步操作发生错误
					modelParams.mCallback.onError(NONE ,
							mContext.getString(R.string.asyn_error));
				}
				else
				{
					modelParams.mCallback.onFinish(new ModelData(modelParams.type));
				}
			}

		}.execute();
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
			// Unlike ModelBaseManager.notNull, a null reference throws here.
			throw new IllegalArgumentException(msg
					+ " should not be null!");
		}
		return reference;
	}

	protected abstract Integer AsyncdoInBackground(ModelParams modelParams);

	protected abstract void callOnUiThread(final ModelParams modelParams);
}
