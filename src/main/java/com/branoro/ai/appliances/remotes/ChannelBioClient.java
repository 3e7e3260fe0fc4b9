/*
 * Channel base whose setHostAndPort and close only delegate to Channel and return 0, starting no
 * runner, while subclasses still supply send, receive and isOpen.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.IResult;

public abstract class ChannelBioClient extends Channel implements IResult{

    public int setHostAndPort(String host, int port) {
        super.setHostAndPort(host, port);
        return 0;
    }

    public int close() {
        super.close();
        return 0;
    }
}
