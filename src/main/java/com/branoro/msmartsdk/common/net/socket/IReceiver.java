package com.branoro.msmartsdk.common.net.socket;

/**
 * 接收消息通知接口。
 *
 */
public interface IReceiver extends IResult{
	
	/**
	 * 接收到消息。
	 * @param message 消息。
	 */
	public int onReceive(byte[] message);

}
