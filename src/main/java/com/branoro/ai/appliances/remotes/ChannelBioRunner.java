/*
 * Runner step for a ChannelBio: each process() call hands off to the channel's receive with 10000
 * as the timeout and returns its result, or returns 0 when no channel was given.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Runner;

public class ChannelBioRunner extends Runner{
    private static final int CONNECT_TIMEOUT = 10000;
    private ChannelBio channel;

    public ChannelBioRunner(ChannelBio channel) {
        super();
        this.channel = channel;
    }

    @Override
    protected int process() {
        return (channel != null ? channel.receive(CONNECT_TIMEOUT) : 0);
    }
}
