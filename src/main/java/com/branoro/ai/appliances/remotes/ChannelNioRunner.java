/*
 * Polls the shared ChannelNio selector without blocking and hands each ready key to the registered
 * ChannelNio that owns its channel: accept goes to getRole, connect to onConnectable, read to
 * onReadable and write to onWritable. A channel must be registered here before its events are
 * dispatched; events for unknown channels are dropped. The channel list has its own lock, so
 * register, unregister and lookup can run on other threads than process.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Runner;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.Set;
import java.util.Vector;

/**
 * Runner : ChannelNio select & dispatch, Do not do a lot of business logic, NIO
 * 1. select and acceptable/connected/isReadable/isWritable ChannelNio;
 */
public class ChannelNioRunner extends Runner {

	private static final String TAG = "ChannelNioRunner";
	
	/**
	 * Single Vector calls lock on their own; the compound contains-then-add and the iteration in
	 * findChannel also lock the vector explicitly.
	 */
	private Vector<ChannelNio> channels = new Vector<ChannelNio>();

	@Override
	protected int process() {
		try {
			// 1. select
			if (ChannelNio.selector != null && ChannelNio.selector.selectNow() > 0) {
				Set<SelectionKey> selectedkeys = ChannelNio.selector.selectedKeys();
				if (selectedkeys != null && selectedkeys.size() > 0) {
					for (SelectionKey key : selectedkeys) {
						SelectableChannel selectableChannel = key.channel();
						// Only the first ready operation in this else-if chain is handled for a
						// key in one pass.
						if (key.isAcceptable()) { //ServerSocketChannel
							// Accept the new connection
							ChannelNio nioChannel = findChannel(selectableChannel);
							if (nioChannel != null) {
								nioChannel.getRole();
							}
						} else if (key.isConnectable()) { //SocketChannel
							ChannelNio nioChannel = findChannel(selectableChannel);
							HelperLog.verbose(TAG, "process", "isConnectable nioChannel:" + nioChannel);
							if (nioChannel != null) {
								nioChannel.onConnectable();								
							}
						} else if (key.isReadable()) {
							ChannelNio nioChannel = findChannel(selectableChannel);
							HelperLog.verbose(TAG, "process", "isReadable nioChannel:" + nioChannel);
							if (nioChannel != null) {
								nioChannel.onReadable();																
							}
						} else if (key.isWritable()) {
							// Write interest is dropped before onWritable so an idle writable
							// socket is not reported on every pass; it must be set again to get
							// another write event.
							key.interestOps(key.interestOps() & ~SelectionKey.OP_WRITE);
							ChannelNio nioChannel = findChannel(selectableChannel);
							HelperLog.verbose(TAG, "process", "isWritable nioChannel:" + nioChannel);
							if (nioChannel != null) {
								nioChannel.onWritable();								
							}
						}
					}
					// The selector never removes keys from the selected set itself; without this
					// clear the same keys would be handled again on the next pass.
					selectedkeys.clear();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns 0 even after an IOException from the selector.
		return 0;
	}
	
    public boolean register(ChannelNio channel) {
		HelperLog.verbose(TAG, "register", "mChannels:" + channels.size());

		synchronized (channels) {
			if (false == channels.contains(channel)) {
				wake();
				HelperLog.verbose(TAG, "register", "mChannels:" + channels.size());
				
				boolean result = channels.add(channel);
				
				HelperLog.verbose(TAG, "register end", "mChannels:" + channels.size());
				
				return result;
			}
		}
		return false;
	}

    public boolean unregister(ChannelNio channel) {
		HelperLog.verbose(TAG, "unregister", "mChannels:" + channels.size());

		synchronized (channels) {
			boolean result = channels.remove(channel);
			
			HelperLog.verbose(TAG, "unregister end", "mChannels:" + channels.size());
			
			return result;
		}
	}

    protected ChannelNio findChannel(SelectableChannel selectableChannel) {
    	synchronized (channels) {
    		for (ChannelNio channel : channels) {
    			if (channel.isOwnChannel(selectableChannel))
    				return channel;
    		}
    	}
    	return null;
    }
}
