package BL;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the BL 433M serial radio module's driver (a device that can't be had here). Like the
 * radio and its base station, it carries the message to the base station of the stand-in back-end
 * (UDP port 8670 on this machine) and brings its answer back. Func answers "" when no answer comes
 * in time and "F" when the message can't be sent.
 */
public class WX {

	static final int BASE_STATION_PORT = 8670;
	private static String config;

	/** Opens the serial port for channel + frequency + device number; 1 when open. */
	public static int Start(String cfg) {
		config = cfg;
		return 1;
	}

	public static String Func(int cmd, String msg, int len, int timeoutSec, String sno) {
		if (config == null) {
			return "F";
		}
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = msg.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("localhost"), BASE_STATION_PORT));
			socket.setSoTimeout(Math.max(1, timeoutSec) * 1000);
			DatagramPacket reply = new DatagramPacket(new byte[65507], 65507);
			socket.receive(reply);
			return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
		} catch (java.net.SocketTimeoutException e) {
			return "";
		} catch (Exception e) {
			return "F";
		}
	}

	public static int Stop() {
		config = null;
		return 1;
	}
}
