/*
 * Sends one firmware file to the appliance over TFTP, in answer to a read request that was
 * received elsewhere. run checks the request, resolves the file and sets the block total, then
 * send streams the file in 512-byte blocks from a new socket. For each block, sendUntilAcked waits
 * for the matching ack and resends up to five times. The same progress object carries every
 * broadcast: periodic progress, completion, or a failure with the count set to -1. Any request
 * other than a read gets an error packet and a failure broadcast.
 */
package com.branoro.ai.appliances.utilitys;

import android.content.Context;

import com.branoro.ai.appliances.activitys.ActivityWifiFirmwareVersionDetail;
import com.branoro.ai.appliances.datas.DataUpdateVersion;
import com.branoro.ai.appliances.utility.HelperLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * Serves the firmware file to the appliance over TFTP (RFC 1350), answering the read request the
 * caller has received on its listening port. The transfer runs from a new port (the server's
 * transfer id) in 512-byte blocks, each sent again until the appliance acknowledges it. Progress
 * (blocks acknowledged of all blocks) goes out as the firmware download broadcasts of
 * {@link HttpDownLoader}, typed as a firmware upgrade.
 */
public class TftpServer implements Runnable {
    private static final String TAG = "TftpServer";
    private static final int OP_RRQ = 1;
    private static final int OP_DATA = 3;
    private static final int OP_ACK = 4;
    private static final int OP_ERROR = 5;
    private static final int ERROR_FILE_NOT_FOUND = 1;
    private static final int ERROR_ILLEGAL_OPERATION = 4;
    private static final int ERROR_UNKNOWN_TID = 5;
    private static final int BLOCK_SIZE = 512;
    /**
     * In milliseconds, per send attempt; with 5 retries a silent appliance is dropped after about
     * 25 s on one block.
     */
    private static final int TIMEOUT = 5000;
    private static final int RETRIES = 5;
    /**
     * A progress broadcast goes out every 16 full blocks, so every 8 KiB.
     */
    private static final int PROGRESS_BLOCKS = 16;

    private final InetAddress clientAddress;
    private final int clientPort;
    private final byte[] request;
    private final String firmwarePath;
    private final Context context;
    /**
     * A single object is mutated and broadcast again and again, so receivers see its values at the
     * time each broadcast is sent.
     */
    private final DataUpdateVersion progress = new DataUpdateVersion();

    /**
     * @param request      the first packet received from the appliance (its read request)
     * @param firmwarePath the folder holding the requested file, or the file itself
     */
    public TftpServer(DatagramPacket request, String firmwarePath, Context context) {
        this.clientAddress = request.getAddress();
        this.clientPort = request.getPort();
        this.request = new byte[request.getLength()];
        // Only the received bytes are copied, starting at the packet's offset, because the
        // packet's buffer can be larger than the datagram.
        System.arraycopy(request.getData(), request.getOffset(), this.request, 0, request.getLength());
        this.firmwarePath = firmwarePath;
        this.context = context;
        progress.mAppType = ActivityWifiFirmwareVersionDetail.TYPE_UPGRADE_FIRMWARE;
    }

    @Override
    public void run() {
        DatagramSocket socket = null;
        try {
            // The unbound socket gets a fresh port, which is the transfer id the appliance must
            // answer to.
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);
            // The opcode is big-endian in bytes 0-1; a packet shorter than 2 bytes gives -1.
            int opcode = request.length >= 2 ? ((request[0] & 0xff) << 8) | (request[1] & 0xff) : -1;
            if (opcode != OP_RRQ) {
                sendError(socket, ERROR_ILLEGAL_OPERATION, "Only read requests are served");
                fail("opcode " + opcode);
                return;
            }
            File file = requestedFile();
            if (file == null || !file.isFile()) {
                sendError(socket, ERROR_FILE_NOT_FOUND, "File not found");
                fail("file not found: " + file);
                return;
            }
            progress.mFileName = file.getPath();
            // For example, 1000 bytes gives 2 blocks (512 + 488) and 1024 bytes gives 3, the last
            // one empty, because a transfer ends with the first block shorter than 512.
            progress.mTotalLength = (int) (file.length() / BLOCK_SIZE + 1);
            progress.mCompleteLength = 0;
            send(socket, file);
        } catch (IOException e) {
            fail(e.toString());
        } finally {
            // The socket is closed on every path, including early returns and exceptions.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** The file named in the read request, looked up in the firmware folder. */
    private File requestedFile() {
        int end = 2;
        // Past the opcode, the file name runs to the first zero byte; with no zero the request is
        // malformed and null is returned.
        while (end < request.length && request[end] != 0) {
            end++;
        }
        if (end >= request.length) {
            return null;
        }
        String name = new String(request, 2, end - 2, Charset.forName("US-ASCII"));
        File base = new File(firmwarePath);
        // getName drops any directory part, so only files directly in the folder can be named.
        // When firmwarePath is itself a file, it is served whatever name was asked for.
        return base.isDirectory() ? new File(base, new File(name).getName()) : base;
    }

    private void send(DatagramSocket socket, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[4 + BLOCK_SIZE];
            byte[] reply = new byte[4 + BLOCK_SIZE];
            // Blocks are numbered from 1.
            int block = 1;
            int length;
            do {
                length = readBlock(in, data);
                data[0] = 0;
                data[1] = OP_DATA;
                data[2] = (byte) (block >> 8);
                data[3] = (byte) block;
                // A final empty block is sent as just the 4-byte header.
                if (!sendUntilAcked(socket, new DatagramPacket(data, 4 + length, clientAddress, clientPort), block, reply)) {
                    return;
                }
                progress.mCompleteLength++;
                // Short blocks are skipped here; the end of the transfer is reported by the
                // completion broadcast instead.
                if (progress.mCompleteLength % PROGRESS_BLOCKS == 0 && length == BLOCK_SIZE) {
                    HttpDownLoader.sendBoradCast(context, HttpDownLoader.DOWNLOAD_PROGRESS, progress);
                }
                // The number wraps from 65535 to 0, so files over about 32 MiB still get 16-bit
                // block numbers.
                block = (block + 1) & 0xffff;
            } while (length == BLOCK_SIZE);
            // The count is forced to the total before the completion broadcast.
            progress.mCompleteLength = progress.mTotalLength;
            HelperLog.i(TAG, "firmware sent: " + file + " blocks " + progress.mTotalLength);
            HttpDownLoader.sendBoradCast(context, HttpDownLoader.DOWNLOAD_COMPLETE, progress);
        } finally {
            in.close();
        }
    }

    private static int readBlock(InputStream in, byte[] data) throws IOException {
        int length = 0;
        int read;
        // A single read may return fewer bytes, so the loop fills from offset 4, after the header,
        // until 512 bytes or end of file.
        while (length < BLOCK_SIZE && (read = in.read(data, 4 + length, BLOCK_SIZE - length)) != -1) {
            length += read;
        }
        return length;
    }

    /** Sends the block until its ack arrives; false (after reporting) on an error packet or time out. */
    private boolean sendUntilAcked(DatagramSocket socket, DatagramPacket packet, int block, byte[] reply)
            throws IOException {
        for (int attempt = 0; attempt < RETRIES; attempt++) {
            socket.send(packet);
            // The deadline belongs to this attempt, so stray packets and stale acks do not extend
            // the wait.
            long deadline = System.currentTimeMillis() + TIMEOUT;
            while (true) {
                long wait = deadline - System.currentTimeMillis();
                if (wait <= 0) {
                    break;
                }
                // The socket timeout shrinks to the time left in the attempt.
                socket.setSoTimeout((int) wait);
                DatagramPacket in = new DatagramPacket(reply, reply.length);
                try {
                    socket.receive(in);
                } catch (SocketTimeoutException e) {
                    break;
                }
                if (!in.getAddress().equals(clientAddress) || in.getPort() != clientPort) {
                    // A packet from any other address or port gets error 5 and is ignored, and the
                    // wait goes on.
                    socket.send(errorPacket(ERROR_UNKNOWN_TID, "Unknown transfer ID", in.getAddress(), in.getPort()));
                    continue;
                }
                int opcode = ((reply[0] & 0xff) << 8) | (reply[1] & 0xff);
                // In an ERROR packet these bytes are the error code, which is what gets logged.
                int number = ((reply[2] & 0xff) << 8) | (reply[3] & 0xff);
                if (opcode == OP_ACK && number == block) {
                    return true;
                }
                if (opcode == OP_ERROR) {
                    fail("appliance error " + number);
                    return false;
                }
                // an ack of an earlier block: wait on, without sending again
            }
        }
        // Reached after RETRIES attempts with no matching ack.
        fail("timeout on block " + block);
        return false;
    }

    private void sendError(DatagramSocket socket, int code, String message) throws IOException {
        socket.send(errorPacket(code, message, clientAddress, clientPort));
    }

    private static DatagramPacket errorPacket(int code, String message, InetAddress address, int port) {
        byte[] text = message.getBytes(Charset.forName("US-ASCII"));
        // The array holds 2 opcode bytes, 2 code bytes, the text and a zero terminator; bytes 0
        // and the last stay zero from the array's initial values.
        byte[] data = new byte[5 + text.length];
        data[1] = OP_ERROR;
        data[2] = (byte) (code >> 8);
        data[3] = (byte) code;
        System.arraycopy(text, 0, data, 4, text.length);
        return new DatagramPacket(data, data.length, address, port);
    }

    private void fail(String why) {
        HelperLog.e(TAG, "firmware transfer failed: " + why);
        // A count of -1 marks the failure in the error broadcast.
        progress.mCompleteLength = -1;
        HttpDownLoader.sendBoradCast(context, HttpDownLoader.DOWNLOAD_ERROR, progress);
    }
}
