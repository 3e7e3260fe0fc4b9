/*
 * TCP channel that connects to a device, writes raw message bytes, and rebuilds the byte stream
 * read by its background runner into whole messages for the receiver. init tries up to five
 * connects, and the runner then calls receive. receive splits each read of up to 256 bytes by
 * message header and length, and keeps an unfinished message in a 512-byte buffer across reads.
 * Liveness is tracked by counters that send and receive share. send closes the channel after
 * repeated writes with no data back, receive closes it after repeated read timeouts or end of
 * stream, and any data read resets both counters.
 */
package com.branoro.ai.binddevice.sdk.net;

import android.util.Log;

import com.branoro.ai.binddevice.sdk.datas.protocolV2.MessageManager;
import com.branoro.ai.binddevice.sdk.utility.LogUtil;
import com.branoro.ai.binddevice.sdk.utility.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 功能描述：Tcp通道类 发送消息接口。
 *
 */
public class ChannelTcp extends ChannelBio {

    Socket socket;
    /**
     * 512-byte buffer holding the start of an unfinished message; null when nothing is pending.
     */
    byte[] buffer;
    /**
     * Number of valid bytes in buffer.
     */
    int bufferOffset;
    /**
     * Consecutive read timeouts since data last arrived.
     */
    int soTimeoutCount;
    /**
     * Writes since data last arrived, and the time of the first of them; together they drive the
     * no-reply check in send.
     */
    int sendCount = 0;
    long firstSendTime = 0;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ChannelTcp");
        sb.append("<").append("mSocket:").append(socket);
        sb.append(super.toString());
        sb.append(">");
        return sb.toString();
    }

    @Override
    public int init(String host, int port) {
        int result = RESULT_INVALID;
        LogUtil.d("ChannelTcp", "init host:" + host + this);
        boolean uninitFlag = true;
        // Makes up to five attempts, each with a 1000 ms connect timeout, resetting state first.
        // result keeps the code of the last failure: RESULT_PARAM_INVALID for an unknown host,
        // RESULT_EXCEPTION_IO for other I/O errors including a connect timeout, and
        // RESULT_EXCEPTION otherwise.
        for (int i = 0; i < 5; i++) {
            try {
                buffer = null;
                bufferOffset = 0;
                soTimeoutCount = 0;
                sendCount = 0;
                firstSendTime = 0;
                socket = new Socket();
                if (socket != null) {
                    InetSocketAddress address = new InetSocketAddress(host, port);
                    socket.connect(address, 1000);

                } else {
                    if (Utils.ping(host, 1)) {
                        socket = new Socket(host, port);
                    } else {
                        throw new Exception("check host fail " + host);
                    }
                }

                socket.setKeepAlive(true);
                // Each read in receive blocks for at most 10 000 ms before a
                // SocketTimeoutException.
                socket.setSoTimeout(10000);
                uninitFlag = false;
                result = RESULT_OKAY;
                break;


            } catch (UnknownHostException e) {
                e.printStackTrace();
                LogUtil.e("ChannelTcp", "init exception :" + e);
                result = RESULT_PARAM_INVALID;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e("ChannelTcp", "init exception :" + e);
                result = RESULT_EXCEPTION_IO;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("ChannelTcp", "init exception :" + e);
                result = RESULT_EXCEPTION;
            }
        }

        // The receive runner starts only now: started before the socket exists, its first
        // receive() finds the channel not ok and stops it for good.
        super.init(host, port);
        // After five failures, uninit closes the last socket and stops the runner just started;
        // host and port stay stored for reinit.
        if (uninitFlag) {
            LogUtil.e("ChannelTcp", "init exception :" + this);
            uninit();
        }
        return result;
    }

    @Override
    public int uninit() {
        int result = RESULT_OKAY;
        // super.uninit stops the runner first; the counters and any pending partial message are
        // then dropped, so a later init starts empty.
        super.uninit();
        LogUtil.d("ChannelTcp", "uninit mSocket:" + socket + this);
        boolean exceptionFlag = false;
        try {
            buffer = null;
            bufferOffset = 0;
            soTimeoutCount = 0;
            sendCount = 0;
            firstSendTime = 0;
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            exceptionFlag = true;
            result = RESULT_EXCEPTION_IO;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "uninit exception :" + e);
        } catch (Exception e) {
            exceptionFlag = true;
            result = RESULT_EXCEPTION;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "uninit exception :" + e);
        }

        // socket is nulled even when close throws, so isOk reports false afterwards.
        if (exceptionFlag) {
            LogUtil.e("ChannelTcp", "uninit exception :" + this);
            socket = null;
        }
        LogUtil.d("ChannelTcp", "uninit exception:" + exceptionFlag + "mSocket:" + socket + this);
        return result;
    }

    @Override
    public int send(byte[] bytes) {
        int result = RESULT_OKAY;
        boolean exceptionFlag = false;
        try {
            // When not connected, returns RESULT_EXCEPTION without closing anything.
            if (isOk()) {
                OutputStream stream = socket.getOutputStream();
                stream.write(bytes);
                stream.flush();
                if (firstSendTime == 0) {
                    firstSendTime = System.currentTimeMillis();
                }
                long span = System.currentTimeMillis() - firstSendTime;
                boolean timeout = span > 30000;
                // sendCount is compared before the increment, so this fires from the fifth write
                // onward once 30 s have passed since the first. For example, writes at 0, 10, 20,
                // 30 and 40 s with nothing read close the channel on the fifth write, at a span of
                // 40 000 ms. The write itself succeeded, so RESULT_OKAY is still returned.
                if (sendCount++ > 3 && timeout) {
                    LogUtil.d("ChannelTcp", "send beat timeout uninit :" + this);
                    uninit();
                } else {
                    LogUtil.d("ChannelTcp", "send beat timing mSendCount:" + sendCount + ",span:" + span + this);
                }
            } else {
                result = RESULT_EXCEPTION;
                LogUtil.d("ChannelTcp", "send not ok mSocket:" + socket + this);
            }
        } catch (IOException e) {
            result = RESULT_EXCEPTION_IO;
            exceptionFlag = true;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "send exception :" + e);
        } catch (Exception e) {
            result = RESULT_CHANNEL_INVALID;
            exceptionFlag = true;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "send exception :" + e);
        }
        // Any write failure closes the socket; later sends return RESULT_EXCEPTION until init or
        // reinit reconnects.
        if (exceptionFlag) {
            LogUtil.e("ChannelTcp", "send exception uninit mSocket:" + socket + this);
            uninit();
        }
        return result;
    }

    @Override
    public int receive(int timeout) {
        int result = RESULT_OKAY;
        // Starts true so that a call on a channel that is not ok ends in uninit below.
        boolean exceptionFlag = true;
        short length;
        try {
            if (isOk()) {
                exceptionFlag = false;
                InputStream inputStream = socket.getInputStream();
                byte[] buffer = new byte[256];
                // A size of -1 (end of stream) or 0 goes to the else branch and closes the
                // channel.
                int size = inputStream.read(buffer);
                if (size > 0) {
                    // split the read bytes into messages, keeping incomplete ones in this.buffer
                    for (int index = 0; index < size || size > 0; index++) {
                        // position is where MessageManager finds a header in this read; a position
                        // beyond the valid bytes, such as stale data behind a shifted tail, counts
                        // as no header.
                        int position = MessageManager.GetMessageHeader(buffer);
                        if (position >= size) {
                            position = -1;
                        }
                        // With a header at the start, a length equal to size delivers the whole
                        // read. A smaller length delivers one message, shifts the rest down and
                        // loops: a 16-byte read holding messages of 10 and 6 bytes delivers the
                        // 10, then the 6.
                        if (position == 0) {
                            // A length of zero or less is rejected, and both this read and any
                            // pending bytes are dropped.
                            if (MessageManager.GetMessageLength(buffer) <= 0) {
                                Log.w("ChannelTcp", "TCP receive invalid length:" + Utils.bytesToHexString(buffer));
                                bufferOffset = 0;
                                this.buffer = null;
                                break;
                            }
                            if (MessageManager.GetMessageLength(buffer) == size) {
                                byte[] tmp = new byte[size];
                                System.arraycopy(buffer, 0, tmp, 0, tmp.length);
                                deliver(tmp);
                                bufferOffset = 0;
                                this.buffer = null;
                                break;
                            } else if (MessageManager.GetMessageLength(buffer) < size) {
                                length = MessageManager.GetMessageLength(buffer);
                                byte[] tmp = new byte[length];
                                System.arraycopy(buffer, 0, tmp, 0, tmp.length);
                                deliver(tmp);
                                size = size - length;
                                System.arraycopy(buffer, length, buffer, 0, size);
                                bufferOffset = 0;
                                this.buffer = null;
                            } else {
                                // If the message is longer than this read, the bytes start a new
                                // pending message at offset 0 and replace any earlier partial one.
                                // For example, a 300-byte message arriving as 256 + 44 bytes is
                                // held with bufferOffset 256.
                                Log.w("ChannelTcp", "TCP receive not end:" + Utils.bytesToHexString(this.buffer) + ",mOffset" + bufferOffset + ",length" + buffer.length + Utils.bytesToHexString(buffer));
                                if (this.buffer == null) {
                                    this.buffer = new byte[512];
                                }
                                System.arraycopy(buffer, 0, this.buffer, 0, size);
                                bufferOffset = size;
                                break;
                            }
                        } else {
                            Log.w("ChannelTcp", "TCP receive not begin:" + Utils.bytesToHexString(this.buffer) + ",mOffset" + bufferOffset + ",length" + buffer.length + Utils.bytesToHexString(buffer));
                            // A message is pending, so the bytes up to the next header, or the
                            // whole read if there is none, are appended to it.
                            if (this.buffer != null) {
                                int count = position < 0 ? size : position;
                                // The append must stay within the 512-byte buffer; e.g. offset 500
                                // plus 20 bytes overflows and drops the pending message.
                                if (bufferOffset < 0 || count < 0 || bufferOffset + count > this.buffer.length) {
                                    Log.w("ChannelTcp", "TCP receive overflow, mOffset" + bufferOffset + ",count" + count);
                                    bufferOffset = 0;
                                    this.buffer = null;
                                    break;
                                }
                                if (position < 0) {
                                    System.arraycopy(buffer, 0, this.buffer, bufferOffset, size);
                                    bufferOffset += size;
                                    size = 0;
                                } else {
                                    System.arraycopy(buffer, 0, this.buffer, bufferOffset, position);
                                    bufferOffset += position;
                                    size = size - position;
                                    System.arraycopy(buffer, position, buffer, 0, size);
                                }

                                length = MessageManager.GetMessageLength(this.buffer);
                                if (length <= 0) {
                                    Log.w("ChannelTcp", "TCP receive invalid length:" + length + ",mOffset" + bufferOffset);
                                    bufferOffset = 0;
                                    this.buffer = null;
                                    break;
                                }
                                // The message is still short of its declared length, so wait for
                                // the next read. In the 300-byte example, 44 more bytes bring
                                // bufferOffset to 300, which passes this check and is delivered.
                                if (length > bufferOffset) {
                                    break;
                                }
                                byte[] tmp = new byte[length];
                                System.arraycopy(this.buffer, 0, tmp, 0, tmp.length);
                                deliver(tmp);
                                // Removes the delivered message from the front and keeps any
                                // surplus bytes for the next message.
                                System.arraycopy(this.buffer, length, this.buffer, 0, this.buffer.length - length);
                                bufferOffset = bufferOffset - length;
                                if (bufferOffset == 0) {
                                    this.buffer = null;
                                }
                            } else {
                                // There is no pending message and no header at the start.
                                // Headerless data is dropped, except a single byte, which is kept
                                // as the start of a pending message. A header further in skips the
                                // bytes before it, and the loop runs again.
                                if (position <= 0) {
                                    if (size < 2) {
                                        this.buffer = new byte[512];
                                        bufferOffset = size;
                                        System.arraycopy(buffer, 0, this.buffer, 0, size);
                                    }
                                    break;
                                }
                                size = size - position;
                                System.arraycopy(buffer, position, buffer, 0, size);
                            }
                        }
                    }
                    // Any data read, even when no message was completed, resets the timeout and
                    // no-reply counters.
                    soTimeoutCount = 0;
                    sendCount = 0;
                    firstSendTime = 0;
                    exceptionFlag = false;

                } else {
                    LogUtil.d("ChannelTcp", "receive  <= 0 Length:" + size + socket + this);
                    exceptionFlag = true;
                }
            }
        } catch (SocketTimeoutException e) {
            result = RESULT_EXCEPTION_IO;
            exceptionFlag = false;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "receive exception :" + e + "mSoTimeoutCount :" + soTimeoutCount + this);
            // Up to three read timeouts in a row are tolerated; the fourth, about 40 s of silence
            // at the 10 000 ms read timeout, closes the channel and resets the count.
            soTimeoutCount ++;
            if (soTimeoutCount > 3) {
                exceptionFlag = true;
                LogUtil.e("ChannelTcp", "receive exception :" + e + "mSoTimeoutCount :" + soTimeoutCount + this);
                soTimeoutCount = 0;
            }
        } catch (IOException e) {
            result = RESULT_EXCEPTION_IO;
            exceptionFlag = true;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "receive exception :" + e + this);
        } catch (Exception e) {
            result = RESULT_EXCEPTION;
            exceptionFlag = true;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "receive exception :" + e + this);
        }
        if (exceptionFlag) {

            LogUtil.e("ChannelTcp", "receive exception(uninit) :" + exceptionFlag + this);
            // uninit also stops the runner, so receiving ends until init is called again.
            uninit();
        }
        return result;
    }

    @Override
    public boolean isOk() {
        // A peer that has closed its end still counts as connected here; that is noticed only when
        // read returns -1 in receive.
        return socket != null && !socket.isClosed() && socket.isBound() && socket.isConnected();
    }


    /**
     * Hands one message to the receiver on the runner thread. An exception from the receiver is
     * logged and gives RESULT_NG instead of closing the socket; the result is -1 when no receiver
     * is set.
     */
    private int deliver(byte[] bytes) {
        int result = -1;

        try {
            if (mReceiver != null) {
                result = mReceiver.onReceive(bytes);
            }

        } catch (Exception e) {
            result = RESULT_NG;
            e.printStackTrace();
            LogUtil.e("ChannelTcp", "onReceive exception :" + e);
        }
        return result;
    }
}
