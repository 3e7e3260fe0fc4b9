package com.branoro.ai.appliances.remotes;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

/**
 * ChannelNioServer : ChannelNio for TcpNioServer
 * 1. public int receive(int length) ;
 * 2. public int send(byte[] data) ;
 */
public class ChannelNioServer extends ChannelNio {

	public ChannelNioServer() {
		// 2. open
		try {
			// A failed open leaves channel unset, which later calls depend on.
			channel = ServerSocketChannel.open();
			// 3. configure
			channel.configureBlocking(false);			
		} catch (IOException e) {
			e.printStackTrace();
		} 		
	}

	@Override
	public int setHostAndPort(String host, int port) {
		super.setHostAndPort(host, port);
		// 4. register
		try {
			// Uses the shared selector from ChannelNio. Returns -1 when register or bind
			// throws.
			key = channel.register(selector, SelectionKey.OP_ACCEPT);
			((ServerSocketChannel) channel).socket().bind(new InetSocketAddress(host, port));
		} catch (ClosedChannelException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}	
		return 0;
	}
	
	@Override
	public int close() {
		super.close();
		try {
			channel.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return 0;
	}

	/**
	 * receive and send do nothing here. Data flows through the accepted ChannelNioTcp.
	 */
	@Override
	public int receive(int length) {
		return 0;
	}

	@Override
	public int send(byte[] buffer) {
		return 0;
	}

	/**
	 * Accepts one pending connection and wraps it in a ChannelNioTcp, which registers itself for
	 * OP_READ.
	 */
	@Override
	protected int getRole() {
		try {
			// 1. accept
			SocketChannel socketChannel = ((ServerSocketChannel) channel).accept();
			ChannelNioTcp channelNioTcp = new ChannelNioTcp(socketChannel);
			
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return 0;
	}

	/**
	 * This channel is registered only for OP_ACCEPT, so these handlers return 2 without acting.
	 */
	@Override
	protected int onConnectable() {
		
		return 2;
	}

	@Override
	protected int onReadable() {
		return 2;
	}

	@Override
	protected int onWritable() {
		return 2;
	}
}
