/*
 * Blocking TCP channel over a plain Socket that splits the byte stream into packets using
 * PacketUtil's header search and length field. setHostAndPort connects with up to five attempts.
 * receive does one blocking read per call and passes each complete packet to the receiver through
 * notifyListener, keeping a partial packet in pendingBuffer across calls. send writes directly and
 * counts writes that get no reply, and any successful read resets that count. Errors usually end
 * in close, which drops the socket and all parse and heartbeat state.
 */
package com.branoro.ai.appliances.remotes;

import com.branoro.ai.appliances.utility.CheckIsNetConnected;
import com.branoro.ai.appliances.utility.HelperLog;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.PacketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ChannelTcp extends ChannelBio {
	private static final String TAG = "ChannelTcp";
	
	/**
	 * Each connect attempt waits at most 1 s, and each read blocks at most 10 s (SO_TIMEOUT_MS)
	 * before a SocketTimeoutException.
	 */
	private static final int CONNECT_TIMEOUT_MS = 1000 * 1;
	private static final int RETRY_LIMIT = 1;	
	private static final int SO_TIMEOUT_MS = 1000 * 10;
	
	/**
	 * 当前的Socket
	 */
	Socket socket;
	
	/**
	 * Holds the start of a packet split across reads, 512 bytes once allocated; pendingOffset
	 * counts the valid bytes in it.
	 */
	byte[] pendingBuffer;
	int pendingOffset;
	/**
	 * Counts consecutive read timeouts; the fourth in a row closes the socket.
	 */
	int timeoutCount;

	int mSendCount = 0;
	long mLastSendTime = 0;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ChannelTcp<").append("mSocket:").append(socket).append(super.toString()).append(">");
		return sb.toString();
	}
	
	@Override
	public int setHostAndPort(String host, int port) {
		super.setHostAndPort(host, port);
		int result = -1;
		boolean exception = false; //when exception, unclosed close
		HelperLog.verbose(TAG, "init", "host:" + host + this);
		long time = System.currentTimeMillis();
		// Up to five attempts, each resetting all state and making a fresh socket; the loop stops
		// at the first success, otherwise result keeps the last failure's code: 3, 91 or 90
		// depending on the exception type.
		for (int i = 0; i < 5; i++) {
			try {
				exception = true;
				pendingBuffer = null;
				pendingOffset = 0;
				timeoutCount = 0;
				mSendCount = 0;
				mLastSendTime = 0;
				socket = new Socket();
				if (socket != null) {
					InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
					socket.connect(inetSocketAddress, CONNECT_TIMEOUT_MS);
				} else {
					boolean test = CheckIsNetConnected.isHostReachable(host, 1);
					if (test) {
						socket = new Socket(host, port);
					} else {
						Exception check = new Exception("check host fail " + host);
						throw check;
					}
				}
				socket.setKeepAlive(true);
				socket.setSoTimeout(SO_TIMEOUT_MS);
				result = 0;
				exception = false;
				break;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				HelperLog.log(TAG, "init", 1, "exception :" + e);
				result = 3;
			} catch (IOException e) {
				e.printStackTrace();
				HelperLog.log(TAG, "init", 1, "exception :" + e);
				result = 91;
			} catch (Exception e) {
				e.printStackTrace();
				HelperLog.log(TAG, "init", 1, "exception :" + e);
				result = 90;
			}
		}
		time = System.currentTimeMillis() - time;
		HelperLog.log(TAG, "init", time > CONNECT_TIMEOUT_MS ? 1 : exception ? 1 : 0, "mSocket:" + socket + ",time:" + time + this);
		// After every attempt has failed, close resets state and drops the last socket.
		if (exception) {
			HelperLog.log(TAG, "init", 1, "exception :" + this);
			close();
		}
		return result;
	}
	
	@Override
	public int close() {
		super.close();
		// State is reset even when there is no socket; if closing throws, the reference is still
		// cleared below.
		int result = 0;
		boolean exception = false;
		HelperLog.verbose(TAG, "uninit", "mSocket:" + socket + this);
		try {
			pendingBuffer = null;
			pendingOffset = 0;
			timeoutCount = 0;
			mSendCount = 0;
			mLastSendTime = 0;
			if (socket != null) {
				socket.close();
				socket = null;
			}
			result = 0;	
		} catch (IOException e) {
			exception = true;
			e.printStackTrace();
			HelperLog.log(TAG, "uninit", 1, "exception :" + e);
			result = 91;
		} catch (Exception e) {
			exception = true;
			e.printStackTrace();
			HelperLog.log(TAG, "uninit", 1, "exception :" + e);
			result = 90;
		}
		if (exception) {
			HelperLog.log(TAG, "uninit", 1, "exception :" + this);
			socket = null;
		}
		HelperLog.verbose(TAG, "uninit", "exception:" + exception + "mSocket:" + socket + this);
		return result;
	}

	@Override
	public int send(byte[] buffer) {
		int result = 0;
		boolean exception = false;
		try {
			if (isOpen()) {
				OutputStream out = socket.getOutputStream();
				out.write(buffer);
				out.flush();
				
				// heartbeat check: close when sends keep going without any reply for 30 seconds
				if (0 == mLastSendTime)
					mLastSendTime = System.currentTimeMillis();
				long span = System.currentTimeMillis() - mLastSendTime;
				// Post-increment means the first four sends never close; from the fifth send
				// without any received data, the socket closes once 30 s have passed since the
				// first of them. The data was already written, so result is still 0.
				if (mSendCount++ > 3 && span > 1000 * 30) {
					HelperLog.log(TAG, "send", 1, "beat timeout uninit :" + this);
					close();
				} else {
					HelperLog.verbose(TAG, "send", "beat timing mSendCount:" + mSendCount + ",span:" + span + this);
				}
				result = 0;
			} else {
				HelperLog.verbose(TAG, "send", "not ok mSocket:" + socket + this);
				// A closed or unconnected socket returns 90 without writing.
				result = 90;
			}
		} catch (IOException e) {
			exception = true;
			e.printStackTrace();
			HelperLog.log(TAG, "send", 1, "exception :" + e);
			result = 91;
		} catch (Exception e) {
			exception = true;
			e.printStackTrace();
			HelperLog.log(TAG, "send", 1, "exception :" + e);
			result = 56;			
		}
		if (exception) {
			HelperLog.log(TAG, "send", 1, "exception uninit mSocket:" + socket + this);
			close();
		}
		return result;
	}

	@Override
	public int receive(int timeout) {
		int result = 0;
		boolean exception = false;
		try {
			if (isOpen()) {
				InputStream in = socket.getInputStream(); //blocking
				// One read of at most 256 bytes per call; longer packets arrive over several calls
				// through pendingBuffer.
				byte[] buffer = new byte[256];
				int length = in.read(buffer);
				if (length > 0) {
					int offset = 0;
					// Runs while unparsed bytes remain at the front of buffer; each case either
					// consumes bytes and shifts the rest down or breaks out.
					for (int i = 0; i < length || length > 0; i++) {
						offset = PacketUtil.indexOfHeader(buffer);
						// The header search covers the whole 256-byte array, so a hit past the
						// bytes actually read counts as no header (-1).
						if (offset >= length)
							offset = -1;
						// Header at the front: a length field equal to the bytes read is one whole
						// packet, a smaller positive one delivers that packet and shifts the rest
						// down to parse again, and anything else is kept as a partial packet. For
						// example 30 bytes with length 12 deliver 12 and leave 18.
						if (0 == offset) {
							if (PacketUtil.getLength(buffer) == length) {
								byte[] message = new byte[length];
								System.arraycopy(buffer, 0, message, 0, message.length);
								notifyListener(message);
								pendingOffset = 0;
								pendingBuffer = null;
								break;
							} else if (PacketUtil.getLength(buffer) > 0 && PacketUtil.getLength(buffer) < length){
								int end = PacketUtil.getLength(buffer);
								byte[] message = new byte[end];
								System.arraycopy(buffer, 0, message, 0, message.length);
								notifyListener(message);
								length -= end;
								System.arraycopy(buffer, end, buffer, 0, length);
								pendingOffset = 0;
								pendingBuffer = null;
							} else {
								HelperLog.debug(TAG, "TCP receive not end:" + Util.bytesToHexString(pendingBuffer)
										+ ",mOffset" + pendingOffset + ",length" + buffer.length + Util.bytesToHexString(buffer));
								// Copying starts at index 0, so any earlier pending bytes are
								// replaced by this new packet start.
								if (pendingBuffer == null)
									pendingBuffer = new byte[512];
								System.arraycopy(buffer, 0, pendingBuffer, 0, length);
								pendingOffset = length;
								break;
							}
						} else {
							HelperLog.debug(TAG, "TCP receive not begin:" + Util.bytesToHexString(pendingBuffer)
									+ ",mOffset" + pendingOffset + ",length" + buffer.length + Util.bytesToHexString(buffer));
							if (pendingBuffer != null) {
								// Bytes before the next header, or all of them when none is found,
								// are appended to the pending packet; going past its 512 bytes
								// throws an IOException that closes the socket.
								int count = offset < 0 ? length : offset;
								if (pendingOffset + count > pendingBuffer.length) {
									throw new IOException("pending packet exceeds buffer:" + (pendingOffset + count));
								}
								if (offset < 0) {
									System.arraycopy(buffer, 0, pendingBuffer, pendingOffset, length);
									pendingOffset += length;
									length = 0;
								} else {
									System.arraycopy(buffer, 0, pendingBuffer, pendingOffset, offset);
									pendingOffset += offset;
									length -= offset;
									System.arraycopy(buffer, offset, buffer, 0, length);
								}
								// Once the pending bytes reach the packet's length field, that
								// packet is delivered and the remainder shifted down. For example
								// 8 pending bytes of a 20-byte packet plus 12 new ones give
								// pendingOffset 20, one delivery and a null buffer.
								int end = PacketUtil.getLength(pendingBuffer);
								// An unknown length or too few bytes waits for the next receive
								// call.
								if (end <= 0 || end > pendingOffset)
									break;
								byte[] message = new byte[end];
								System.arraycopy(pendingBuffer, 0, message, 0, message.length);
								notifyListener(message);
								System.arraycopy(pendingBuffer, end, pendingBuffer, 0, pendingBuffer.length - end);
								pendingOffset -= end;
								if (pendingOffset == 0)
									pendingBuffer = null;
							} else {
								// With no pending packet, bytes before a header are dropped; with
								// no header, a single leftover byte is kept in pendingBuffer and
								// two or more are discarded.
								if (offset > 0) {
									length -= offset;
									System.arraycopy(buffer, offset, buffer, 0, length);
								} else if (length < 2) {
									pendingBuffer = new byte[512];
									pendingOffset = length;
									System.arraycopy(buffer, 0, pendingBuffer, 0, length);
									break;
								} else {
									break;
								}
							}
						}
					}
					// Any successful read clears the timeout count and the send heartbeat.
					timeoutCount = 0;
					mSendCount = 0;
					mLastSendTime = 0;
					result = 0;
				} else {
					// read returned -1 at end of stream, or 0; the socket is closed, though result
					// stays 0.
					HelperLog.log(TAG, "receive", 1, " <= 0 Length:" + length + socket + this);
					exception = true;
				}
			} else {
				result = 0;
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = 91;
			HelperLog.verbose(TAG, "receive", "exception :" + e + "mSoTimeoutCount :" + timeoutCount + this);
			// Each 10 s timeout returns 91; the fourth in a row, about 40 s without data, closes
			// the socket.
			if (++timeoutCount > 3) {
				HelperLog.log(TAG, "receive", 1, "exception :" + e + "mSoTimeoutCount :" + timeoutCount + this);
				timeoutCount = 0;
				exception = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			HelperLog.log(TAG, "receive", 1, "exception :" + e + this);
			exception = true;
			result = 91;
		} catch (Exception e) {
			e.printStackTrace();
			HelperLog.log(TAG, "receive", 1, "exception :" + e + this);
			exception = true;
			result = 90;			
		}
		if (exception) {
			HelperLog.log(TAG, "receive", 1, "exception(uninit) :" + exception + this);
			close();
		}
		return result;
	}

	@Override
	public boolean isOpen() {
		// Open only when the socket exists, is not closed, and is both bound and connected.
		return socket != null && !socket.isClosed() && socket.isBound() && socket.isConnected();
	}
	
	private int notifyListener(byte[] buffer) {
		int result = 1;
		try {
			// Returns the receiver's result, -1 without a receiver, or 1 if it throws; receive
			// ignores the value.
			result = receiver != null ? receiver.onReceive(buffer) : -1;
		} catch (Exception e) {
			e.printStackTrace();
			HelperLog.log(TAG, "onReceive", 1, "exception :" + e);
		}
		return result;
	}
}
