/*
 * Stand-in for appliances on the LAN (a device is not rebuilt here). It answers, on 127.0.0.1, the
 * UDP discovery probe (message type 0x92) with one 0x807A reply per appliance, whose body is laid
 * out as DataBodyNetLanBroadcastResponse reads it (IP little-endian, port, 32-byte SN, SSID), and
 * on each appliance's TCP port the 0x5A5A frames that MessageManager builds: 40-byte header
 * (little-endian fields), body AES-128/ECB/PKCS5 under MD5(sign secret), 16-byte MD5 sign. A 0x7B
 * heartbeat is answered with 0x807B; a 0x20 frame carries a 0xAA UART frame, answered with 0x8020
 * by the appliance's state (see Appliance); a new appliance takes the id assigned to it (0x43); a
 * Wi-Fi module upgrade (0x88) reads the firmware from the phone's TFTP server; any other network
 * message is acknowledged with result 0 (two zero bytes). Start it alone with
 *   java standin.ApplianceServer [udpPort] [id:sn:type ...]
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApplianceServer {
    /** The sign secrets of the app's and the SDKs' frame code; a frame is read with the one that decrypts it. */
    public static final String[] SIGN_SECRETS = {"YOUR_SIGN_SECRET", "YOUR_SIGN_KEY"};
    /** The phone's TFTP port a Wi-Fi module fetches its new firmware from (the app's setting of the same name). */
    public static int tftpPort = Integer.getInteger("appliances.tftp.port", 6999);
    /** Where discovery replies also go (the app's receive port); the probe's own port is always answered. */
    public static int replyPort = 7083;

    private final List<Appliance> appliances = new ArrayList<Appliance>();
    private final DatagramSocket udp;
    private final List<ServerSocket> tcp = new ArrayList<ServerSocket>();
    private volatile boolean running = true;

    /**
     * One appliance: its id (the cloud's appliance id, decimal), SN, type byte, the SSID it reports,
     * and a state of power, mode, temperature and fan speed. A control frame (command type 0x02,
     * payload byte 0 = 0x40) sets them from payload bytes 1 (bit 0 power), 2 (bits 5-7 mode, bits
     * 0-3 temperature - 16) and 3 (fan speed); a query (0x03) changes nothing. Both are answered
     * with the state as a 22-byte status payload in the same places (byte 0 = 0xC0, byte 11 the
     * indoor temperature as t * 2 + 50, last byte CRC-8 of the ones before it).
     */
    public static class Appliance {
        /** 0 until the app assigns one (0x43) to a new appliance. */
        public volatile long id;
        public final String sn;
        public final byte type;
        public String ssid;
        public boolean power;
        public int mode = 0x20;
        public int temperature = 26;
        public int fanSpeed = 0x65;
        /** Whether the appliance is connected to the cloud (the cloud's onlineStatus); false when unplugged. */
        public volatile boolean online = true;
        /**
         * Its Wi-Fi module's firmware as the version query (0x87) answers it: function code,
         * hardware, protocol, version, year, week, each a BCD byte, padded to 20 bytes.
         */
        public byte[] wifiFirmware = Arrays.copyOf(new byte[] {0x01, 0x03, 0x02, 0x05, 0x16, 0x20}, 20);
        /** The firmware image its module asks for in an upgrade (0x88); an image begins with its version block. */
        public String firmwareFile = "ota_appliances.bin";
        int port;

        public Appliance(long id, String sn, byte type) {
            this.id = id;
            this.sn = sn;
            this.type = type;
            // the appliance access point's name, in the 13-character form the code reads the type from
            this.ssid = String.format("midea_%02x_%s", type & 0xFF, sn.substring(Math.max(0, sn.length() - 4)));
        }

        /** Answers one UART frame (0xAA ...) with a UART frame, or null when it is not one. */
        public synchronized byte[] answer(byte[] uart) {
            if (uart == null || uart.length < 12 || (uart[0] & 0xFF) != 0xAA) {
                return null;
            }
            byte command = uart[9];
            byte[] payload = Arrays.copyOfRange(uart, 10, uart.length - 1);
            if (command == 0x02 && payload.length > 3 && payload[0] == 0x40) {
                power = (payload[1] & 0x01) != 0;
                mode = payload[2] & 0xE0;
                temperature = (payload[2] & 0x0F) + 16;
                fanSpeed = payload[3] & 0x7F;
            } else if ((command & 0xFF) == 0xA0) {
                // the appliance's information: its type, then its sub-type (little-endian, 0)
                return reply(uart, new byte[] {0, type, 0, 0});
            } else if (command != 0x03) {
                return null;
            }
            byte[] status = new byte[22];
            status[0] = (byte) 0xC0;
            status[1] = (byte) (power ? 1 : 0);
            status[2] = (byte) ((mode & 0xE0) | ((temperature - 16) & 0x0F));
            status[3] = (byte) fanSpeed;
            status[4] = 0x7F;
            status[5] = 0x7F;
            status[7] = 0x30;
            status[11] = (byte) (temperature * 2 + 50);
            status[12] = (byte) (temperature * 2 + 50);
            status[20] = (byte) new Random().nextInt(100);
            status[21] = crc8(status, 21);
            return reply(uart, status);
        }

        /** A UART frame with the request's header and this body. */
        private byte[] reply(byte[] uart, byte[] body) {
            byte[] out = new byte[body.length + 11];
            System.arraycopy(uart, 0, out, 0, 10);
            System.arraycopy(body, 0, out, 10, body.length);
            out[1] = (byte) (out.length - 1);
            out[2] = type;
            int sum = 0;
            for (int i = 1; i < out.length - 1; i++) sum += out[i];
            out[out.length - 1] = (byte) (-sum);
            return out;
        }
    }

    /** Binds discovery to 127.0.0.1:udpPort (0 = any) and one TCP port per appliance. */
    public ApplianceServer(int udpPort, Appliance... list) throws IOException {
        udp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), udpPort));
        for (Appliance a : list) {
            ServerSocket server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
            a.port = server.getLocalPort();
            appliances.add(a);
            tcp.add(server);
        }
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int tcpPort(Appliance appliance) {
        return appliance.port;
    }

    public List<Appliance> appliances() {
        return appliances;
    }

    public Appliance find(long id) {
        for (Appliance a : appliances) if (a.id == id) return a;
        return null;
    }

    public ApplianceServer start() {
        thread(new Runnable() {
            public void run() {
                discovery();
            }
        });
        for (int i = 0; i < tcp.size(); i++) {
            final ServerSocket server = tcp.get(i);
            final Appliance appliance = appliances.get(i);
            thread(new Runnable() {
                public void run() {
                    while (running) {
                        try {
                            final Socket socket = server.accept();
                            thread(new Runnable() {
                                public void run() {
                                    serve(appliance, socket);
                                }
                            });
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
        }
        return this;
    }

    public void stop() {
        running = false;
        udp.close();
        for (ServerSocket s : tcp) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "appliance-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private void discovery() {
        byte[] buffer = new byte[2048];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                Frame probe = Frame.read(data);
                if (probe == null || probe.type != 0x92) continue;
                for (Appliance a : appliances) {
                    byte[] body = new byte[41 + a.ssid.length()];
                    body[0] = 1;
                    body[3] = 127;
                    System.arraycopy(le(a.port, 4), 0, body, 4, 4);
                    byte[] sn = a.sn.getBytes("UTF-8");
                    System.arraycopy(sn, 0, body, 8, Math.min(32, sn.length));
                    body[40] = (byte) a.ssid.length();
                    System.arraycopy(a.ssid.getBytes("UTF-8"), 0, body, 41, a.ssid.length());
                    byte[] reply = Frame.write(0x807A, probe.messageId, a.id, body, probe.secret);
                    udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                    if (replyPort != packet.getPort()) {
                        udp.send(new DatagramPacket(reply, reply.length, packet.getAddress(), replyPort));
                    }
                }
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Appliance appliance, Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] head = new byte[6];
            while (running) {
                if (!readFully(in, head, 0, 2)) return;
                if (head[0] != 0x5A || head[1] != 0x5A) continue;
                if (!readFully(in, head, 2, 4)) return;
                int length = (head[4] & 0xFF) | (head[5] & 0xFF) << 8;
                byte[] data = new byte[Math.max(length, 6)];
                System.arraycopy(head, 0, data, 0, 6);
                if (!readFully(in, data, 6, data.length - 6)) return;
                Frame frame = Frame.read(data);
                if (frame == null) continue;
                byte[] reply;
                if (frame.type == 0x7B) {
                    reply = Frame.write(0x807B, frame.messageId, appliance.id, new byte[1], frame.secret);
                } else if (frame.type == 0x43 && frame.body.length >= 38) {
                    // a new appliance takes the id the app assigns it (body: SN, then the id) and answers with it
                    appliance.id = le(frame.body, 32, 6);
                    reply = Frame.write(0x8043, frame.messageId, appliance.id, Arrays.copyOfRange(frame.body, 32, 38), frame.secret);
                } else if (frame.type == 0x88) {
                    // the upgrade: the module reads the image from the phone's TFTP server, takes its
                    // version, and answers 0 (or 104, the TFTP time-out)
                    byte[] image = tftpRead(socket.getInetAddress(), appliance.firmwareFile);
                    if (image != null) appliance.wifiFirmware = Arrays.copyOf(Arrays.copyOf(image, 6), 20);
                    reply = Frame.write(0x8088, frame.messageId, appliance.id, new byte[] {(byte) (image != null ? 0 : 104)}, frame.secret);
                } else if (frame.type == 0x20) {
                    byte[] uart = appliance.answer(frame.body);
                    if (uart == null) continue;
                    reply = Frame.write(0x8020, frame.messageId, appliance.id, uart, frame.secret);
                } else {
                    // the Wi-Fi mode switch (0x81) is answered with the mode asked for, the Wi-Fi
                    // firmware query (0x87) with the module's version
                    reply = Frame.write(frame.type | 0x8000, frame.messageId, appliance.id, frame.type == 0x81 ? frame.body
                            : frame.type == 0x87 ? appliance.wifiFirmware : new byte[2], frame.secret);
                }
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the channel
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads a file from the TFTP server (RFC 1350) at host:tftpPort as a module does: an octet read
     * request, each data block acknowledged, the last packet sent again after a second of silence;
     * null on an error packet or after 30 silent seconds.
     */
    static byte[] tftpRead(InetAddress host, String name) {
        try (DatagramSocket client = new DatagramSocket()) {
            client.setSoTimeout(1000);
            java.io.ByteArrayOutputStream request = new java.io.ByteArrayOutputStream();
            request.write(new byte[] {0, 1});
            request.write((name + "\0octet\0").getBytes("US-ASCII"));
            DatagramPacket last = new DatagramPacket(request.toByteArray(), request.size(), host, tftpPort);
            java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[516];
            int expected = 1;
            for (int silent = 0; silent < 30; ) {
                client.send(last);
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    client.receive(in);
                } catch (java.net.SocketTimeoutException e) {
                    silent++;
                    continue;
                }
                if (buffer[1] == 5) return null;
                if (buffer[1] != 3 || in.getLength() < 4) continue;
                int block = (buffer[2] & 0xFF) << 8 | buffer[3] & 0xFF;
                boolean end = false;
                if (block == expected) {
                    image.write(buffer, 4, in.getLength() - 4);
                    expected = (expected + 1) & 0xFFFF;
                    end = in.getLength() < 516;
                    silent = 0;
                }
                last = new DatagramPacket(new byte[] {0, 4, buffer[2], buffer[3]}, 4, in.getAddress(), in.getPort());
                if (end) {
                    client.send(last);
                    return image.toByteArray();
                }
            }
        } catch (IOException e) {
            // no server
        }
        return null;
    }

    private static boolean readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) return false;
            off += n;
            len -= n;
        }
        return true;
    }

    static byte[] le(long value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (value >>> (8 * i));
        return b;
    }

    static long le(byte[] b, int off, int size) {
        long v = 0;
        for (int i = 0; i < size; i++) v |= (long) (b[off + i] & 0xFF) << (8 * i);
        return v;
    }

    static byte crc8(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
        }
        return (byte) crc;
    }

    /** One 0x5A5A frame: its type, message id, device id and plain body, and the secret it was sealed with. */
    static class Frame {
        int type;
        int messageId;
        long deviceId;
        byte[] body;
        String secret = SIGN_SECRETS[0];

        /** Reads a frame; a body marked encrypted is opened with the secret its sign was made with (or that opens it). */
        static Frame read(byte[] data) {
            return read(data, true);
        }

        static Frame read(byte[] data, boolean sealed) {
            if (data.length < 56 || data[0] != 0x5A || data[1] != 0x5A) return null;
            Frame f = new Frame();
            f.type = (int) le(data, 6, 2);
            f.messageId = (int) le(data, 8, 4);
            f.deviceId = le(data, 20, 6);
            int end = Math.min(data.length, (int) le(data, 4, 2)) - 16;
            f.body = Arrays.copyOfRange(data, 40, Math.max(40, end));
            List<String> order = new ArrayList<String>();
            for (String secret : SIGN_SECRETS) {
                if (end >= 40 && Arrays.equals(sign(data, end, secret), Arrays.copyOfRange(data, end, end + 16))) order.add(0, secret);
                else order.add(secret);
            }
            f.secret = order.get(0);
            if (!sealed || (data[3] & 0x0F) != 1) {
                return f;
            }
            for (String secret : order) {
                try {
                    byte[] body = aes(Cipher.DECRYPT_MODE, secret, f.body);
                    f.body = body;
                    f.secret = secret;
                    return f;
                } catch (Exception wrongKey) {
                    // try the next secret
                }
            }
            return null;
        }

        static byte[] sign(byte[] data, int length, String secret) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(data, 0, length);
                md5.update(secret.getBytes("UTF-8"));
                return md5.digest();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static byte[] write(int type, int messageId, long deviceId, byte[] body, String secret) {
            return write(type, messageId, deviceId, body, secret, true);
        }

        /** Builds a frame; over the cloud (seal false) the body goes plain, flagged so (the SDK's MessageManager reads no flag there). */
        static byte[] write(int type, int messageId, long deviceId, byte[] body, String secret, boolean seal) {
            try {
                byte[] sealed = seal ? aes(Cipher.ENCRYPT_MODE, secret, body) : body;
                byte[] out = new byte[40 + sealed.length + 16];
                out[0] = 0x5A;
                out[1] = 0x5A;
                out[2] = 1;
                out[3] = (byte) (seal ? 0x11 : 0x10);
                System.arraycopy(le(out.length, 2), 0, out, 4, 2);
                System.arraycopy(le(type, 2), 0, out, 6, 2);
                System.arraycopy(le(messageId, 4), 0, out, 8, 4);
                System.arraycopy(le(System.currentTimeMillis(), 8), 0, out, 12, 8);
                System.arraycopy(le(deviceId, 6), 0, out, 20, 6);
                System.arraycopy(le(10, 2), 0, out, 26, 2);
                System.arraycopy(sealed, 0, out, 40, sealed.length);
                System.arraycopy(sign(out, 40 + sealed.length, secret), 0, out, 40 + sealed.length, 16);
                return out;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        static byte[] aes(int mode, String secret, byte[] data) throws Exception {
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6445;
        List<Appliance> list = new ArrayList<Appliance>();
        for (int i = 1; i < args.length; i++) {
            String[] p = args[i].split(":");
            list.add(new Appliance(Long.parseLong(p[0]), p[1], (byte) Integer.parseInt(p[2], 16)));
        }
        if (list.isEmpty()) list.add(new Appliance(1001, "0000AC00000000000000000000001001", (byte) 0xAC));
        ApplianceServer server = new ApplianceServer(port, list.toArray(new Appliance[0])).start();
        for (Appliance a : server.appliances()) {
            System.out.println("appliance " + a.id + " type " + String.format("0x%02X", a.type & 0xFF)
                    + " sn " + a.sn + " on tcp 127.0.0.1:" + a.port);
        }
        System.out.println("discovery on udp 127.0.0.1:" + server.udpPort());
        Thread.currentThread().join();
    }
}
