/*
 * Keeps a lock-guarded list of registered Channel objects; process does nothing and returns 0, so
 * registering here starts no I/O.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.common.Runner;
import com.branoro.ai.appliances.utility.HelperLog;

import java.util.Vector;

/**
 * Runner : keeps the registered Channel instances
 */
public class ChannelRunner extends Runner {

	private static final String TAG = "ChannelRunner";
	
	private Vector<Channel> channels = new Vector<Channel>();

	@Override
	protected int process() {
		return 0;
	}
	
    /**
     * Adds the channel only when it is absent, calling wake first; a duplicate returns false
     * without waking.
     */
    public boolean register(Channel channel) {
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

    /**
     * Returns whether the channel was registered.
     */
    public boolean unregister(Channel channel) {
		HelperLog.verbose(TAG, "unregister", "mChannels:" + channels.size());

		synchronized (channels) {
			boolean result = channels.remove(channel);
			
			HelperLog.verbose(TAG, "unregister end", "mChannels:" + channels.size());
			
			return result;
		}
	}

}
