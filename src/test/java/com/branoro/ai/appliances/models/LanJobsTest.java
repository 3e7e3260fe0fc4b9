/*
 * Runs the app's LAN paths against a local ApplianceServer holding one air conditioner set to 24
 * degrees: opening a channel, a status query and its reply, closing the channel, frame encoding
 * and checking, and UDP discovery. Each request is a Notice posted through a started ViewBase. The
 * view's main-looper handler puts the answer in answer, and post waits for it with
 * CloudJobsTest.await. Discovery changes static address and port settings of RemoteBroadCast and
 * ApplianceServer, so stop resets them after every test.
 */
package com.branoro.ai.appliances.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branoro.ai.appliances.common.Notice;
import com.branoro.ai.appliances.datas.DataBodyDevBytesAppliances;
import com.branoro.ai.appliances.datas.DataChannelAppliances;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastRequest;
import com.branoro.ai.appliances.datas.DataBodyNetLanBroadcastResponse;
import com.branoro.ai.appliances.datas.DataMessageAppliances;
import com.branoro.ai.appliances.remotes.RemoteBroadCast;
import com.branoro.ai.appliances.utility.Util;
import com.branoro.ai.appliances.utilitys.MessageCodec;
import com.branoro.ai.appliances.utilitys.PacketUtil;
import com.branoro.ai.appliances.view.ViewBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.ApplianceServer;

/** An appliance over the LAN: RemoteDevIOManager's channel and frames against the appliance stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LanJobsTest {

	private static final byte AIR_CONDITIONER = (byte) 0xAC;
	private ApplianceServer lan;
	private ApplianceServer.Appliance appliance;
	/**
	 * post clears the handler's last answer before each request.
	 */
	private final AtomicReference<Notice> answer = new AtomicReference<Notice>();
	private ViewBase view;

	@Before
	public void startAppliance() throws Exception {
		appliance = new ApplianceServer.Appliance(10100, "000000P0000000Q1ACF100000000", AIR_CONDITIONER);
		appliance.temperature = 24;
		lan = new ApplianceServer(0, appliance).start();
		view = new ViewBase(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer.set((Notice) msg.obj);
			}
		});
		view.onCreate();
	}

	@After
	public void stop() {
		view.onDestroy();
		lan.stop();
		// the address settings go back to their defaults for the tests that follow
		ApplianceServer.replyPort = 7083;
		RemoteBroadCast.BROADCAST_ADDRESS = "255.255.255.255";
		RemoteBroadCast.SEND_PORT = 6445;
		RemoteBroadCast.RECEIVE_PORT = 7083;
	}

	/**
	 * Because the old answer is cleared first, each call waits for the reply to its own notice.
	 */
	private Notice post(Notice notice) throws InterruptedException {
		answer.set(null);
		view.postNotice(notice, 15000L);
		return CloudJobsTest.await(answer);
	}

	@Test
	public void statusQueryOverTheLan() throws Exception {
		// The reply must carry the same device id string that Util.decToHexString makes from the
		// decimal id 10100.
		String deviceId = Util.decToHexString("10100");
		DataChannelAppliances channel = new DataChannelAppliances();
		channel.mDeviceType = AIR_CONDITIONER;
		channel.mDeviceID = deviceId;
		channel.mHost = "127.0.0.1";
		channel.mPort = lan.tcpPort(appliance);
		// The channel must open with result 0 before the query, which goes over it.
		assertEquals(0, post(new Notice(2, 4, 74110, (short) 32, channel)).mResult);

		// A query with message id 7 and a body of command type 0x03; the body bytes are sent as
		// they stand.
		DataMessageAppliances query = new DataMessageAppliances(AIR_CONDITIONER, deviceId, (byte) 0, (short) 0, (short) 0x20, 7,
				new DataBodyDevBytesAppliances((byte) 0x03, new byte[] {0x41, (byte) 0x81, 0, (byte) 0xFF}));
		Notice reply = post(new Notice(2, 4, 74100, 2, (short) 31, query));
		assertEquals(0, reply.mResult);
		DataMessageAppliances status = (DataMessageAppliances) reply.mData;
		byte[] body = ((DataBodyDevBytesAppliances) status.mDataBody).mBytes;
		// The reply body must start with 0xC0 and keep the temperature in the low four bits of its
		// third byte as an offset from 16: 24 gives 8.
		assertEquals((byte) 0xC0, body[0]);
		assertEquals(24 - 16, body[2] & 0x0F);
		assertEquals(deviceId, status.mDeviceID);
		// the screen lets the channel go
		assertEquals(0, post(new Notice(2, 4, 74111, (short) 31, new DataMessageAppliances(AIR_CONDITIONER, deviceId, (short) 0))).mResult);
	}

	@Test
	public void framesRoundTripAndBadFramesAreRefused() {
		// A frame encoded with the app's key and the last argument true must pass checkPacket with
		// 0 and report its own full length.
		DataMessageAppliances message = new DataMessageAppliances(AIR_CONDITIONER, "7427", (byte) 0, (short) 0, (short) 0x20, 9,
				new DataBodyDevBytesAppliances((byte) 0x03, new byte[] {0x41}));
		byte[] frame = new MessageCodec().encode(message, com.branoro.ai.appliances.utilitys.MainApplication.getEncodeKey().getBytes(), true);
		assertEquals(0, PacketUtil.checkPacket(frame));
		assertEquals(frame.length, PacketUtil.getLength(frame));
		// Decoding must give back message id 9, device id "7427" and command type 0x03.
		DataMessageAppliances back = new MessageCodec().decode(frame);
		assertEquals(9, back.mMessageId);
		assertEquals("7427", back.mDeviceID);
		assertEquals((byte) 0x03, ((DataBodyDevBytesAppliances) back.mDataBody).mCommandType);
		// cut short, not a frame, or a wrong sign
		assertEquals(3, PacketUtil.checkPacket(java.util.Arrays.copyOf(frame, frame.length - 1)));
		assertEquals(3, PacketUtil.checkPacket(new byte[] {1, 2, 3, 4, 5, 6}));
		// Flipping the lowest bit of the last byte breaks the frame's check, so decode returns
		// null.
		frame[frame.length - 1] ^= 1;
		assertNull(new MessageCodec().decode(frame));
		// indexOfHeader finds the first byte of the 0x5A 0x5A pair, here at index 1.
		assertTrue(PacketUtil.indexOfHeader(new byte[] {0, 0x5A, 0x5A}) == 1);
	}

	/** Discovery: the broadcast (pointed at 127.0.0.1 by its setting) finds the appliance's address and SN. */
	@Test
	public void discoveryFindsTheAppliance() throws Exception {
		// Binds a socket to learn a free UDP port, then closes it so the broadcast receiver can
		// bind that port.
		java.net.DatagramSocket free = new java.net.DatagramSocket();
		int receivePort = free.getLocalPort();
		free.close();
		// Sends the broadcast to the loopback address and the server's UDP port, and has the
		// server reply to the free port.
		RemoteBroadCast.BROADCAST_ADDRESS = "127.0.0.1";
		RemoteBroadCast.SEND_PORT = lan.udpPort();
		RemoteBroadCast.RECEIVE_PORT = receivePort;
		ApplianceServer.replyPort = receivePort;
		DataBodyNetLanBroadcastRequest request = new DataBodyNetLanBroadcastRequest();
		// The request goes with device type -1, an empty SSID, message type 146 and an empty
		// device id.
		request.mDeviceType = -1;
		request.mSSID = "";
		DataMessageAppliances message = new DataMessageAppliances();
		message.mMessageType = 146;
		message.mDeviceID = "";
		message.mDataBody = request;
		Notice found = post(new Notice(2, 4, 74300, 1000000002, 1L, (short) 31, message));
		assertEquals(0, found.mResult);
		DataBodyNetLanBroadcastResponse body = (DataBodyNetLanBroadcastResponse) ((DataMessageAppliances) found.mData).mDataBody;
		// The answer must carry the appliance's address and TCP port, and an SN containing the
		// appliance's.
		assertEquals("127.0.0.1", body.mDeviceIP);
		assertEquals(lan.tcpPort(appliance), body.mDevicePort);
		assertTrue(body.mDeviceSN.contains("000000P0000000Q1"));
		// the screen ends the search
		assertEquals(0, post(new Notice(2, 4, 74302, 2, 1L, (short) 1, 1)).mResult);
	}
}
