/*
 * Blocking-I/O channel base that owns one ChannelBioRunner built around this channel.
 * setHostAndPort starts the runner and close calls over() on it, so open(), which runs close and
 * then setHostAndPort, restarts it.
 */
package com.branoro.ai.appliances.remotes;

public abstract class ChannelBio extends Channel{
    private ChannelBioRunner runner = new ChannelBioRunner(this);

    public String toString() {
        return new StringBuffer().append("ChannelBio<").append("mChannelRunner:").append(runner).append(super.toString()).append(">").toString();
    }

    public int setHostAndPort(String host, int port) {
        super.setHostAndPort(host, port);
        runner.start();
        return 0;
    }

    public int open() {
        return super.open();
    }

    public int close() {
        super.close();
        runner.over();
        return 0;
    }
}
