/*
 * Runs one queued broadcast on a pool thread by writing its bytes through the owner's current send
 * channel.
 */
package com.branoro.ai.binddevice.sdk.net;

class SendTask implements Runnable{

	final RemoteBroadCast owner;
	private byte[] data;

	public SendTask(RemoteBroadCast owner, byte[] data){
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		owner.sendChannel.send(data);
	}
}
