package com.branoro.msmartsdk.common.net.socket;

/**
 * 发送消息接口。
 *
 */
public abstract class Channel implements IResult{
	
	protected String mHost;
	protected int mPort;
	protected IReceiver mReceiver;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Channel");
		sb.append("<").append("mHost:").append(mHost);
		sb.append(",mPort:").append(mPort);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	public int init(String host, int port) {
		mHost=host;
		mPort=port;
		return RESULT_OKAY;
	}

	public int reinit() {
		uninit();
		return init(mHost,mPort);
	}

	public int uninit() {	
		return RESULT_OKAY;
	}
	

	public abstract boolean isOk();

	public abstract int send(byte[] bytes);
	
	protected abstract int receive(int timeout);
	
	public int setReceiver(IReceiver receiver){
		mReceiver=receiver;
		return RESULT_OKAY;
	}


	public boolean match(String host, int port) {
		return (mHost!=null?mHost.equals(host):mHost==host)&&mPort==port;
	}
}
