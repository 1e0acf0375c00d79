/*
 * Answers connect and disconnect frames at once. It gathers data frames by index until the
 * announced count arrives, joins them, inflates them if any frame had the compressed type, and
 * checks the trailing CRC text. A good message sends its command (the text after the first CR LF)
 * to the local base station over UDP. The answer gets its own CRC, is deflated from 50 bytes up,
 * and is split into a 96-byte first frame and 101-byte later frames, which wait for receiveData.
 */
package android.net.signal433;

import com.dortevel.ziwi.util.CRC16Util;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the ZIME 433 MHz radio of the tablet's ROM (a device that can't be had here). It plays
 * the radio and the access point that answers it: it confirms connects, gathers the data packets,
 * inflates them when compressed, checks the CRC text, hands the command to the stand-in back-end's
 * base station (UDP port 8670 on this machine) and sends the answer back in frames the tablet takes.
 */
public class Signal433Connection {

	static final int BASE_STATION_PORT = 8670;
	private static final Charset GBK = Charset.forName("GBK");
	private static final byte AP_MARK = (byte) 0xFA, AP_ADDRESS = 0x00;

	private final ConcurrentLinkedQueue<byte[]> toTablet = new ConcurrentLinkedQueue<byte[]>();
	private final TreeMap<Integer, byte[]> packets = new TreeMap<Integer, byte[]>();
	private int packetCount, total, checkLength;
	private boolean compressed;

	public void setbuffer_len(int length) {
	}

	public int get_strength_dev() {
		return 100;
	}

	public int setting(int type, int value, int mode) {
		return 1;
	}

	public int setting_confirm() {
		return 1;
	}

	/** CONNECT: [FC] dst src msgId 03 syn; confirmed with 04 and the same syn. */
	public synchronized int connect(byte[] frame) {
		packets.clear();
		packetCount = 0;
		compressed = false;
		answer(frame[2], frame[3], new byte[] {0x04, frame[5]});
		return 1;
	}

	/** DISCONNECT: [FC] dst src msgId 05 syn; confirmed with 06. */
	public int disconnect(byte[] frame) {
		answer(frame[2], frame[3], new byte[] {0x06, frame[5]});
		return 1;
	}

	public synchronized int sendData(byte[] frame) {
		ByteBuffer in = ByteBuffer.wrap(frame);
		in.position(1);
		in.get();
		final byte tablet = in.get(), msgId = in.get(), type = in.get();
		int index;
		if (type == 0x01 || type == (byte) 0x81) {
			checkLength = in.get();
			total = in.getInt();
			packetCount = in.getShort();
			index = in.getShort();
		} else if (type == 0x00 || type == (byte) 0x80) {
			packetCount = in.getShort();
			index = in.getShort();
		} else {
			return 1;
		}
		compressed |= type < 0;
		byte[] data = new byte[in.get()];
		in.get(data);
		packets.put(index, data);
		if (packets.size() == packetCount) {
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			for (byte[] part : packets.values()) {
				joined.write(part, 0, part.length);
			}
			final byte[] payload = compressed ? inflate(joined.toByteArray()) : joined.toByteArray();
			packets.clear();
			compressed = false;
			new Thread() {
				public void run() {
					reply(tablet, msgId, payload, checkLength);
				}
			}.start();
		}
		return 1;
	}

	public byte[] receiveData() {
		return toTablet.poll();
	}

	private void reply(byte tablet, byte msgId, byte[] payload, int checkLength) {
		int length = payload.length - checkLength;
		byte[] text = new byte[Math.max(length, 0)];
		System.arraycopy(payload, 0, text, 0, text.length);
		if (length < 0 || !CRC16Util.getCRC16(text).equals(new String(payload, length, checkLength, GBK))) {
			answer(tablet, msgId, new byte[] {0x09, 0x00});
			return;
		}
		String message = new String(text, GBK);
		String command = message.substring(message.indexOf("\r\n") + 2);
		String result = askBaseStation(command);
		if ("".equals(result)) {
			return;
		}
		byte[] body = result.getBytes(GBK);
		byte[] check = CRC16Util.getCRC16(body).getBytes(GBK);
		byte[] all = new byte[body.length + check.length];
		System.arraycopy(body, 0, all, 0, body.length);
		System.arraycopy(check, 0, all, body.length, check.length);
		boolean zip = all.length >= 50;
		if (zip) {
			all = deflate(all);
		}
		int count = all.length <= 96 ? 1 : 1 + (all.length - 96 + 100) / 101;
		for (int i = 0; i < count; i++) {
			int start = i == 0 ? 0 : 96 + 101 * (i - 1);
			int size = Math.min(i == 0 ? 96 : 101, all.length - start);
			ByteBuffer out = ByteBuffer.allocate(16 + size);
			if (i == 0) {
				out.put(zip ? (byte) 0x81 : 0x01).put((byte) check.length).putInt(all.length);
			} else {
				out.put(zip ? (byte) 0x80 : 0x00);
			}
			out.putShort((short) count).putShort((short) i).put((byte) size).put(all, start, size);
			byte[] frame = new byte[out.position()];
			System.arraycopy(out.array(), 0, frame, 0, frame.length);
			answer(tablet, msgId, frame);
		}
	}

	/** A frame to the tablet: two driver bytes, the access point's mark, tablet, access point, msgId, then the rest. */
	private void answer(byte tablet, byte msgId, byte[] rest) {
		byte[] frame = new byte[6 + rest.length];
		frame[2] = AP_MARK;
		frame[3] = tablet;
		frame[4] = AP_ADDRESS;
		frame[5] = msgId;
		System.arraycopy(rest, 0, frame, 6, rest.length);
		toTablet.add(frame);
	}

	private static String askBaseStation(String command) {
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] data = command.getBytes(StandardCharsets.UTF_8);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("localhost"), BASE_STATION_PORT));
			socket.setSoTimeout(4000);
			DatagramPacket reply = new DatagramPacket(new byte[65507], 65507);
			socket.receive(reply);
			return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] out = new byte[data.length + 64];
		int length = deflater.deflate(out);
		deflater.end();
		byte[] result = new byte[length];
		System.arraycopy(out, 0, result, 0, length);
		return result;
	}

	private static byte[] inflate(byte[] data) {
		try {
			Inflater inflater = new Inflater();
			inflater.setInput(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buffer, 0, n);
			}
			inflater.end();
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
