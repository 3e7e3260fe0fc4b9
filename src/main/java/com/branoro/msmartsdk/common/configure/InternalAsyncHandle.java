package com.branoro.msmartsdk.common.configure;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.msmartsdk.common.utils.LogUtils;

import unnamed.InternalAsyncHandler;

/**
 * Used in MSmartSDK, posts messages to the main thread and calls the callbacks there
 * 
 */
public abstract class InternalAsyncHandle implements InternalHandleInterface{
	/**
	 * Bound to the main looper, so every on* callback runs on the main thread, whatever thread
	 * sent the message.
	 */
	private Handler handler = new InternalAsyncHandler(this, Looper.getMainLooper());

	// Constants to specify what a message contains (success, failure etc.)
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;
	protected static final int FINISH_MESSAGE = 3;
	protected static final int CANCEL_MESSAGE = 6;

	public void onStart() {
	}
	public void onFinish() {
	}
	public void onCancel() {
		LogUtils.d("InternalAsyncHandle", "Request got cancelled");
	}

	/**
	 * Method to handle exceptions thrown here
	 * 
	 * @param error the exception
	 */
	public void onUserException(Throwable error) {
		LogUtils.e("User-space exception detected: " + error.toString());
		// Rethrows, so an exception from a callback escapes handleMessage on the main thread.
		// Override this to log or swallow instead.
		throw new RuntimeException(error);
	}

	/**
	 * Fired when the request is finished
	 * 
	 */
	public abstract void onSuccess(Bundle params);

	/**
	 * Fired when request is failed
	 * 
	 * @param params PBundle
	 */
	public abstract void onFailure(Bundle params);

	/**
	 * Sends onSuccess message
	 * 
	 */
	@Override
	public final void sendSuccessMessage(Bundle params) {
		// The Bundle travels as a one-element array. handleMessage reads element 0, and a null
		// Bundle is passed through as null.
		sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{params}));
	}

    /**
     * Sends onFailure message
     *
     * @param params Bundle
     */
	@Override
	public final void sendFailureMessage(Bundle params) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{params}));
	}

	/**
	 * Sends onStart message
	 * 
	 */
	@Override
	public final void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	/**
	 * Sends onFinish message
	 *
	 */
	@Override
	public final void sendFinishMessage() {
		sendMessage(obtainMessage(FINISH_MESSAGE, null));
	}

	/**
	 * Sends onCancel message
	 *
	 */
	@Override
	public final void sendCancelMessage() {
		sendMessage(obtainMessage(CANCEL_MESSAGE, null));
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		Object[] response;

		try {
			switch (msg.what) {
				case FAILURE_MESSAGE:
					response = (Object[]) msg.obj;
					// A missing or empty array is only logged, and onFailure is not called.
					if (response != null && response.length > 0) {
						onFailure((Bundle)response[0]);
					} else {
						LogUtils.e("FAILURE_MESSAGE didn't got enough params");
					}
					break;
				case SUCCESS_MESSAGE:
					response = (Object[]) msg.obj;
					if (response != null && response.length > 0) {
						onSuccess((Bundle) response[0]);
					} else {
						LogUtils.e("SUCCESS_MESSAGE didn't got enough params");
					}
					break;
				case START_MESSAGE:
					onStart();
					break;
				case FINISH_MESSAGE:
					onFinish();
					break;
				case CANCEL_MESSAGE:
					onCancel();
					break;
			}
		} catch (Throwable t) {
			onUserException(t);
		}
	}

	protected void sendMessage(Message msg) {
		// If the sending thread is interrupted, the message is silently dropped and the matching
		// callback never fires.
		if (!Thread.currentThread().isInterrupted()) {
			if (handler != null) {
				handler.sendMessage(msg);
			} else {
				throw new AssertionError("handler should not be null!");
			}
		}
	}

	/**
	 * Returns a Message object from the handler
	 * 
	 * @param responseMessage Message ID to identify response
	 * @param response Response object for message callback
	 * @return Message Instance of Message from handler
	 */
	protected Message obtainMessage(int responseMessage, Object response) {

		// Message.obtain may reuse a pooled Message. The handler is set as its target.
		return Message.obtain(handler, responseMessage, response);
	}
}
