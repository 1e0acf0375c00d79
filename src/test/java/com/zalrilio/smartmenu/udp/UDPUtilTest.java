package com.zalrilio.smartmenu.udp;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** A command frame to a loopback POS, its ACK, the result datagram and the device's final ACK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UDPUtilTest {

	private static String text(DatagramPacket p) throws Exception {
		return new String(p.getData(), 0, p.getLength(), "UTF-8");
	}

	@Test
	public void commandFrameAckAndResult() throws Exception {
		final DatagramSocket pos = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		final List<String> seen = new ArrayList<String>();
		Thread posThread = new Thread() {
			public void run() {
				try {
					DatagramPacket in = new DatagramPacket(new byte[4096], 4096);
					pos.receive(in);
					String frame = text(in);
					seen.add(frame);
					String ack = "\u0005" + frame.substring(1, 11) + "000000000000" + "00001" + "1";
					pos.send(new DatagramPacket(ack.getBytes("UTF-8"), ack.getBytes("UTF-8").length, in.getSocketAddress()));
					String body = "\u0002RT=1\u0003\u0002TB=A1\u0003\u0002ERR=下单成功\u0003";
					String result = "\u0004" + "12345" + "00000" + "000000000000" + UDPUtil.padLenght(body.getBytes("UTF-8").length) + body;
					pos.setSoTimeout(300);
					for (int i = 0; i < 20 && seen.size() < 2; i++) {
						pos.send(new DatagramPacket(result.getBytes("UTF-8"), result.getBytes("UTF-8").length, InetAddress.getByName("127.0.0.1"), 43014));
						try {
							pos.receive(in);
							seen.add(text(in));
						} catch (java.net.SocketTimeoutException e) {
							// the device listens again only after sendUDP returned
						}
					}
				} catch (Exception e) {
					seen.add("error " + e);
				}
			}
		};
		posThread.start();

		String body = "ADDDESC:" + UDPUtil.formatString("TB=A1") + UDPUtil.formatString("RR=1");
		String frame = UDPUtil.decode("04") + UDPUtil.padLenght(42) + "00000" + UDPUtil.padString("0")
				+ UDPUtil.padLenght(body.getBytes().length) + body;
		assertEquals("1", UDPUtil.sendUDP("127.0.0.1", pos.getLocalPort(), frame, 3000, 43014));
		assertEquals(frame, seen.get(0));

		final List<Integer> results = new ArrayList<Integer>();
		ReadACKThread reader = new ReadACKThread();
		reader.setCommu_ip("127.0.0.1");
		reader.setPort(pos.getLocalPort());
		reader.setMyMessageHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		});
		reader.start();
		reader.join(12000);
		reader.getSocket().close(); // port 43014 free again, as the app's handlers leave it
		posThread.join(12000);
		pos.close();
		ShadowLooper.idleMainLooper();

		assertEquals(Integer.valueOf(440202), results.get(0));
		assertEquals("1", reader.getStringMsg("RT="));
		assertEquals("下单成功", reader.getStringMsg("ERR="));
		assertEquals("\u0005" + "1234500000" + "000000000000" + "00001" + "1", seen.get(1));
	}
}
