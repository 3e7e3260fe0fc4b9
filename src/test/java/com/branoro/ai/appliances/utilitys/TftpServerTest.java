/*
 * Exercises TftpServer over loopback UDP, with the test acting as the appliance that asks for a
 * file. serve sends a TFTP read request to a throwaway socket and hands the received packet to a
 * TftpServer running on its own thread. Each test then reads the server's packets on the appliance
 * socket. It joins the server thread before checking the last broadcast the application saw.
 */
package com.branoro.ai.appliances.utilitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

/**
 * The firmware screen's TFTP transfer, with the test as the appliance: the screen's listening socket
 * takes the read request and hands it to the server, which sends the file in acknowledged blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class TftpServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the running server thread, which callers join before reading broadcasts. Port 0 lets
     * the system pick a free port. After receive, the packet carries the appliance's address and
     * port, and that packet is all TftpServer is given about the peer.
     */
    private Thread serve(DatagramSocket appliance, String fileName) throws Exception {
        final DatagramSocket listening = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        byte[] name = fileName.getBytes("US-ASCII");
        // Read request layout: a two-byte opcode, the file name, a zero byte, the mode "octet" and
        // a zero byte, with the zeros left as array defaults. For "ota_appliances.bin" (18 bytes)
        // this is 2 + 18 + 1 + 6 = 27 bytes.
        byte[] rrq = new byte[2 + name.length + 1 + 6];
        rrq[1] = 1;
        System.arraycopy(name, 0, rrq, 2, name.length);
        System.arraycopy("octet".getBytes("US-ASCII"), 0, rrq, 3 + name.length, 5);
        appliance.send(new DatagramPacket(rrq, rrq.length, InetAddress.getLoopbackAddress(), listening.getLocalPort()));
        // 516 bytes hold the four-byte TFTP header plus the largest 512-byte block.
        byte[] buf = new byte[516];
        DatagramPacket pkt = new DatagramPacket(buf, buf.length);
        listening.receive(pkt);
        listening.close();
        Thread server = new Thread(new TftpServer(pkt, folder.getRoot().getPath(), RuntimeEnvironment.getApplication()));
        server.start();
        return server;
    }

    @Test
    public void theApplianceReceivesTheFirmwareBlockByBlock() throws Exception {
        // 1300 bytes arrive as blocks of 512, 512 and 276, so three blocks are expected. The i * 7
        // pattern makes a misplaced block change the bytes that are compared.
        byte[] firmware = new byte[1300];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "ota_appliances.bin"));
        out.write(firmware);
        out.close();
        DatagramSocket appliance = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        appliance.setSoTimeout(5000);
        Thread server = serve(appliance, "ota_appliances.bin");

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        int blocks = 0;
        int length;
        do {
            byte[] buf = new byte[516];
            DatagramPacket data = new DatagramPacket(buf, buf.length);
            appliance.receive(data);
            // Each packet must be DATA (opcode 3), with big-endian block numbers in bytes 2 and 3
            // counting 1, 2, 3.
            assertEquals(3, buf[1]);
            assertEquals(++blocks, ((buf[2] & 0xff) << 8) | (buf[3] & 0xff));
            // A payload shorter than 512 bytes is TFTP's last block and ends the loop.
            length = data.getLength() - 4;
            received.write(buf, 4, length);
            byte[] ack = {0, 4, buf[2], buf[3]};
            appliance.send(new DatagramPacket(ack, 4, data.getAddress(), data.getPort()));
        } while (length == 512);
        server.join(5000);

        assertEquals(3, blocks);
        assertArrayEquals(firmware, received.toByteArray());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HttpDownLoader.DOWNLOAD_COMPLETE, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aMissingFileIsRefusedWithTftpErrorOne() throws Exception {
        DatagramSocket appliance = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        appliance.setSoTimeout(5000);
        Thread server = serve(appliance, "ota_055901.bin");
        byte[] buf = new byte[516];
        appliance.receive(new DatagramPacket(buf, buf.length));
        server.join(5000);

        // Opcode 5 is a TFTP error. Error code 1, checked in the low byte of bytes 2 and 3, means
        // file not found.
        assertEquals(5, buf[1]);
        assertEquals(1, buf[3]);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(HttpDownLoader.DOWNLOAD_ERROR, sent.get(sent.size() - 1).getAction());
    }
}
