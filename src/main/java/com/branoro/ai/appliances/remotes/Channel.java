/*
 * Abstract transport endpoint that stores a host, a port and an IReceiver, while subclasses supply
 * send, receive and isOpen. open() runs close() and then setHostAndPort on the stored address, so
 * each subclass's setup repeats.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.IResult;

public abstract class Channel implements IResult{
    protected String host;
    protected int    port;
    protected IReceiver receiver;

    public String toString() {
        return new StringBuffer().append("Channel<").append("mHost:").append(host).append(",mPort:").append(port).append(super.toString()).append(">").toString();
    }

    public int setHostAndPort(String host, int port) {
        this.host = host;
        this.port = port;
        return 0;
    }

    /**
     * Both calls dispatch to the subclass overrides. Before any address is set, this re-applies a
     * null host and port 0.
     */
    public int open() {
        close();
        return setHostAndPort(host, port);
    }

    public int close() {
        return 0;
    }

    public int setReceiver(IReceiver receiver) {
        this.receiver = receiver;
        return 0;
    }

    /**
     * A null stored host matches only a null argument, and the ports must also be equal.
     */
    public boolean matchesAddress(String host, int port) {
        return ((Object)this.host == null ? (host == null ? true : false) : this.host.equals(host)) && this.port == port;
    }

    abstract protected int receive(int timeout);

    abstract public int send(byte[] bytes);

    abstract public boolean isOpen();
}
