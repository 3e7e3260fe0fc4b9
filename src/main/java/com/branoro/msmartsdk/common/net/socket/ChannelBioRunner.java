package com.branoro.msmartsdk.common.net.socket;

public class ChannelBioRunner extends Runner{

	private ChannelBio channel;

	public ChannelBioRunner(ChannelBio channel){
		this.channel=channel;
	}
	
	@Override
	protected int process(){
		if(channel!=null)return channel.receive(10000);
		return RESULT_OKAY;
	}

}
