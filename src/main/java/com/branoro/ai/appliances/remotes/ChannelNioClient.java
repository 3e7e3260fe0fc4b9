/*
 * Gives NIO client channels role 2 through getRole; all other behavior comes from ChannelNio.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.IResult;

public abstract class ChannelNioClient extends ChannelNio implements IResult{
    protected int getRole() {
        return 2;
    }
}
