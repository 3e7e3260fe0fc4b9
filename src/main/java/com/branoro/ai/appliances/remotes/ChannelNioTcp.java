/*
 * Non-blocking TCP channel driven by the selector runner. It either wraps an already accepted
 * socket, registered for reads only, or is opened by setHostAndPort, which registers for connect
 * and read and starts an asynchronous connect. The runner then calls onConnectable to complete the
 * connect, onReadable to drain data through readBuffer into receive, and onWritable to flush the
 * queued pendingWrites.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.utility.HelperLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * ChannelNioTcp : ChannelNio for Tcp
 * 1. public int receive(int length) ;
 * 2. public int send(byte[] data) ;
 */
public class ChannelNioTcp extends ChannelNioClient {

	private static final String TAG = "ChannelNioTcp";

	public ChannelNioTcp() {
	}
	
	/**
	 * Used for sockets accepted by ChannelNioServer; an IOException is only printed, so the object
	 * may be left without a key.
	 */
	public ChannelNioTcp(SelectableChannel channel) {
		try {
			this.channel = channel;
			// 3. configure
			this.channel.configureBlocking(false);	
			// 4. register
			//only has OP_READ.			
			key = this.channel.register(selector, SelectionKey.OP_READ);
			HelperLog.verbose(TAG, "ChannelNioTcp", "ok:" + this.channel + key);
		} catch (IOException e) {
			e.printStackTrace();
		} 		
	}

	@Override
	public int setHostAndPort(String host, int port) {
		super.setHostAndPort(host, port);
		// 2. open		
		try {
			channel = SocketChannel.open();
			// 3. configure
			channel.configureBlocking(false);
			HelperLog.verbose(TAG, "ChannelNioTcp", "ok:" + channel);

			HelperLog.verbose(TAG, "init", "register:" + channel);
			// 4. register
			key = channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);
			HelperLog.verbose(TAG, "init", "connect:" + channel + key);
			// 5. connect			
			((SocketChannel) channel).connect(new InetSocketAddress(host, port));
			HelperLog.verbose(TAG, "init", "ok:" + key);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		}	
		// Any IOException while opening, registering or connecting returns 91.
		return 91;
	}
	
	@Override
	public int close() {
		super.close();
		try {
			// The open check makes a repeated close a no-op that returns 0.
			if (channel != null && channel.isOpen()) {
				HelperLog.verbose(TAG, "uninit", "" + channel);
				
				channel.close();
				channel = null;
				key = null;
				
				HelperLog.verbose(TAG, "uninit", "ok:" + channel);
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		} 		
		return 91;
	}

	@Override
	protected int onConnectable() {
		try {
			HelperLog.verbose(TAG, "onConnect", ":" + channel);
			// 5.1 connect 
			((SocketChannel) channel).finishConnect();
			HelperLog.verbose(TAG, "onConnect", "ok:" + channel);
			
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return 91;
	}
	
	@Override
	protected int onReadable() {
		synchronized (readBuffer) {
			readBuffer.clear();
			try {
				// 6.1 read
				int n;
				// Reads until read returns 0, nothing more available, or -1, peer closed; each
				// chunk is flipped and handed to receive.
				while ((n = ((SocketChannel) channel).read(readBuffer)) > 0) {
					readBuffer.flip();
					receive(0);
				}			
				// End of stream closes the channel and still returns 0.
				if (n < 0) {
					close();
					return 0;
				}

				HelperLog.verbose(TAG, "onRead", "ok:" + readBuffer);
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
			}	
			return 91;
		}
	}

	@Override
	protected int onWritable() {
		HelperLog.verbose(TAG, "onWrite", ":" + channel);
		// A non-blocking write may take only part of a buffer, so each one is written in a loop;
		// the queue is cleared only after all succeed, and an error returns 91 with the queue left
		// as it was.
		synchronized (pendingWrites) {
			for (ByteBuffer bb : pendingWrites) {
				try {
					// 6.2 write
					while (bb.hasRemaining()) {
						((SocketChannel) channel).write(bb);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return 91;
				}
			} 
			pendingWrites.clear();
		}
		String temp = "ok"+ ":" + channel;
		HelperLog.verbose(TAG, "onWrite", temp);
		return 0;
	}
	
	@Override
	public boolean isOpen() {
		return super.isOpen();
	}
}
