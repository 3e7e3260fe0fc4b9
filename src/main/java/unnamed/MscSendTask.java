/*
 * Encodes the Wi-Fi setup data in the destination addresses of UDP multicast packets and sends
 * them in a repeating cycle from runRequest until the request is cancelled. The constructor
 * computes all of the payload up front: CRC16 values of the SSID and the password, an encoded
 * block, the SSID bytes, and the six BSSID bytes of the current connection. runRequest is a state
 * machine over state and step that sends one or two packets per pass and pauses through
 * waitForNextMove. sendPacket opens the socket on first use, and the finally block closes it.
 */
package unnamed;

import com.branoro.msmartsdk.common.configure.InternalHandleInterface;
import com.branoro.msmartsdk.common.configure.InternalRequest;
import com.branoro.msmartsdk.common.configure.WifiConnectivityManager;
import com.branoro.msmartsdk.common.utils.LogUtils;
import com.branoro.msmartsdk.middleware.device.family.configure.msc.MSCManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends SSID, password and BSSID as UDP multicast packets. The data travels in the destination
 * address 226.<cmd & 127>.<high>.<low> on port 5500 (MSCManager's settings), and the one-byte
 * payload is constant. The full sequence repeats until the task is cancelled.
 */
public final class MscSendTask extends InternalRequest {
    public MscSendTask(MSCManager manager, String ssid, String password, String startNum, InternalHandleInterface handle) {
        super(handle);
        this.manager = manager;

        try {
            sChecksum = MSCManager.crc16(ssid.getBytes("UTF-8"),
                    ssid.getBytes().length);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG,
                    "create SendMSCTask failed : " + e.toString());
        }

        s1Checksum = MSCManager.crc16(password.getBytes(),
                password.getBytes().length);

        // With a non-empty startNum, the encoded block is startNum encrypted with the password
        // bytes as key; with an empty one, it is the plain password. encodedLength is the byte
        // count actually sent.
        if (startNum.length() != 0) {
            encodedData = MSCManager.encryptAes(startNum.getBytes(),
                    password.getBytes());
            encodedLength = encodedData.length;
        } else {
            encodedData = password.getBytes();
            encodedLength = encodedData.length;
        }

        if (ssid.length() != 0) {
            try {
                rawBytes = ssid.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG,
                        "create SendMSCTask failed : " + e.toString());
            }
            rawLength = rawBytes.length;
        } else {
            // An empty SSID leaves rawBytes unset, but rawLength 0 sends state 5 straight to state
            // 7, so sendRawChunk never reads it.
            rawLength = 0;
        }
        bssid = new char[6];
        String connectWifiBssid = WifiConnectivityManager.getInstance()
                .getConnectWifiInfo().getBSSID();
        // The BSSID must have six colon-separated hex pairs; for example, "aa:bb:cc:dd:ee:ff"
        // gives bssid {170, 187, 204, 221, 238, 255}.
        String[] spiltBssid = connectWifiBssid.split(":");
        for (int i = 0; i < 6; i++) {
            bssid[i] = (char) Integer.parseInt(spiltBssid[i], 16);
        }

    }

    /**
     * Closes and forgets the socket so that the next sendPacket opens a fresh one; it runs after
     * send errors and when runRequest exits.
     */
    private void notifyCancelOnce() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        LogUtils.d(TAG, "close multicast socket");
    }

    /**
     * cmd is masked to 7 bits for the second octet, and the two data values fill the last two
     * octets, each of which must lie in 0..255 to form a dotted address.
     */
    private void sendPacket(int cmd, int data_hight, int data_low) {
        String data = "a";
        byte[] datasend = data.getBytes();
        try {
            int cmd_new = cmd & 127;
            address = InetAddress.getByName("226." + cmd_new + "." + data_hight
                    + "." + data_low);
            if (socket == null) {
                // The socket is bound to local port 1234 and, when MSCManager.multicastInterface
                // is set, tied to the interface that owns that address.
                socket = new MulticastSocket(1234);
                if (MSCManager.multicastInterface != null) {
                    socket.setNetworkInterface(NetworkInterface.getByInetAddress(InetAddress.getByName(MSCManager.multicastInterface)));
                }
            }
            DatagramPacket packet = new DatagramPacket(datasend,
                    datasend.length, address, MSCManager.multicastPort);
            socket.send(packet);
        } catch (UnknownHostException e) {
            notifyCancelOnce();
            LogUtils.e(TAG,
                    "send multicast failed : " + e.toString());
        } catch (SocketException e) {
            notifyCancelOnce();
            LogUtils.e(TAG,
                    "send multicast failed : " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG,
                    "send multicast failed : " + e.toString());
        }

    }

    /**
     * Chunk n sends bssid[2n+1] as the high octet and bssid[2n] as the low octet under cmd 0x08|n;
     * chunk 1 of the example BSSID goes to 226.9.221.204.
     */
    private void sendBssidChunk(int chunkNum) {
        sendPacket(chunkNum | packetPrefix_BSSID, bssid[2 * chunkNum + 1],
                bssid[2 * chunkNum]);
    }

    /**
     * Chunk n carries bytes 2n and 2n+1 under cmd 0x20|n, with the first byte in the low octet;
     * when numChars is 1 the high octet is 0. Each cmd value stays distinct only for chunk indexes
     * below 0x20.
     */
    private void sendEncodedChunk(int chunkNum, int numChars) {
        int firstChar = encodedData[chunkNum * 2] & 255;
        int secondChar = 0;
        if (numChars == 2)
            secondChar = encodedData[chunkNum * 2 + 1] & 255;

        sendPacket(chunkNum | packetPrefix_Encoded, secondChar, firstChar);
    }

    /**
     * Uses the same layout as sendEncodedChunk, applied to the SSID bytes under cmd 0x40|n.
     */
    private void sendRawChunk(int chunkNum, int numChars) {
        int firstChar = rawBytes[chunkNum * 2] & 255;
        int secondChar = 0;
        if (numChars == 2)
            secondChar = rawBytes[chunkNum * 2 + 1] & 255;

        sendPacket(chunkNum | packetPrefix_Unencoded, secondChar, firstChar);
    }

    @Override
    protected void runRequest() throws InterruptedException {
        try {
        // Each pass sends at most two packets, and state and step start at 0, so the first cycle
        // begins with the BSSID.
        while (!isCancelled()) {
            switch (state) {
                case 0: // BSSID
                    // Step 3 is reached only after chunks 0 to 2, so this pass switches to state 1
                    // without sending anything.
                    if (step == 3) {
                        state = 1;
                        step = 0;
                    } else {
                        sendBssidChunk(step);
                        step++;
                    }
                    break;

                case 1: // Length Of Encrypted Password
                    // The length goes into both data octets under cmd 0, and a zero length skips
                    // the encoded block.
                    sendPacket(0, encodedLength, encodedLength);
                    if (encodedLength != 0) {
                        state = 2;
                    } else {
                        state = 3;
                    }
                    step = 0;
                    break;
                case 2: // Encrypted Password
                    sendEncodedChunk(step, 2);
                    step++;
                    // For odd length 5, chunks 0 and 1 carry four bytes and chunk 2 then carries
                    // the last byte alone. For even length 4, chunks 0 and 1 complete the block.
                    if (encodedLength % 2 == 1) {
                        if (step * 2 == encodedLength - 1) {
                            sendEncodedChunk(step, 1);
                            state = 3;
                            step = 0;
                        }
                    } else {
                        if (step * 2 == encodedLength) {
                            state = 3;
                            step = 0;
                        }
                    }
                    break;
                case 3: // checkSum 1
                    // Shift binds looser than the multiplication and tighter than the mask, so
                    // step 0 yields the low byte and bits 8 to 15 of the checksum.
                    int firstCrcChar = s1Checksum >> (step * 2 + 0)
                            * 8 & 255;
                    int secondCrcChar = s1Checksum >> (step * 2 + 1)
                            * 8 & 255;
                    sendPacket(step | packetPrefix_Crc1, secondCrcChar,
                            firstCrcChar);
                    step++;

                    // Only step 0 is ever used: a single packet with cmd 0x60 carries the low 16
                    // bits of the password checksum.
                    if (step == 1) {
                        step = 0;
                        state = 4;
                    }
                    break;
                // The BSSID is sent a second time before the SSID part.
                case 4: // BSSID
                    if (step == 3) {
                        state = 5;
                        step = 0;
                    } else {
                        sendBssidChunk(step);
                        step++;
                    }
                    break;
                case 5: // SSID length
                    // The SSID length fills both data octets of cmd 0x10 and is followed by a cmd
                    // 0x11 packet of zeros.
                    sendPacket(0x10, rawLength, rawLength);
                    sendPacket(0x11, 0, 0);
                    if (rawLength != 0) {
                        state = 6;
                    } else {
                        state = 7;
                    }
                    step = 0;
                    break;
                case 6: // SSID
                    // A one-byte SSID skips the pair send; step stays 0, which equals rawLength -
                    // 1, so the single byte goes out alone as chunk 0.
                    if (rawLength > 1) {
                        sendRawChunk(step, 2);
                        step++;
                    }
                    if (rawLength % 2 == 1) {
                        if (step * 2 == rawLength - 1) {
                            sendRawChunk(step, 1);
                            state = 7;
                            step = 0;
                        }
                    } else {
                        if (step * 2 == rawLength) {
                            state = 7;
                            step = 0;
                        }
                    }
                    break;
                case 7: // Crc2
                    firstCrcChar = sChecksum >> (step * 2 + 0) * 8 & 255;
                    secondCrcChar = sChecksum >> (step * 2 + 1) * 8 & 255;
                    // One packet with cmd 0x70 carries the low 16 bits of the SSID checksum, and
                    // then the cycle restarts at state 0.
                    sendPacket(step | 0x70, secondCrcChar, firstCrcChar);

                    step++;

                    if (step == 1) {
                        step = 0;
                        state = 0;
                    }
            }
            // Runs after every pass, including passes that only switch state.
            waitForNextMove(moveFlag, 10);
        }
        } finally {
            // Runs on cancellation and on an interrupt alike, so the socket is closed whichever
            // way the loop ends.
            notifyCancelOnce();
        }

    }

    private final MSCManager manager;
    private MulticastSocket socket = null;
    private InetAddress address;
    private AtomicBoolean moveFlag = new AtomicBoolean();

    private byte[] encodedData;
    private char[] bssid;
    private byte[] rawBytes;
    private int s1Checksum;
    private int encodedLength;
    private int sChecksum;
    private int rawLength;
    /**
     * Prefixes for the high bits of cmd; the length and checksum packets use 0, 0x10, 0x11 and
     * 0x70 directly.
     */
    private final static int packetPrefix_BSSID = 0x08;
    private final static int packetPrefix_Encoded = 0x20;
    private final static int packetPrefix_Unencoded = 0x40;
    private final static int packetPrefix_Crc1 = 0x60;

    /**
     * Counts chunks within the current state and is reset to 0 on every state change.
     */
    private int step;
    private int state;
}
