package com.branoro.msmartsdk.common.net.socket;

/**
 * 发送消息接口。
 *
 */
public abstract class ChannelBio extends Channel{
	
	private ChannelBioRunner channelRunner=new ChannelBioRunner(this);

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ChannelBio");
		sb.append("<").append("mChannelRunner:").append(channelRunner);
		sb.append(super.toString());
		sb.append(">");
		return sb.toString();
	}

	@Override
	public int init(String host,int port){
		super.init(host, port);
		channelRunner.start();
		return RESULT_OKAY;
	}

	@Override
	public int reinit(){
		return super.reinit();
	}

	@Override
	public int uninit(){
		super.uninit();
		channelRunner.over();
		return RESULT_OKAY;
	}

}
