// Stand-in for the restaurant's back-end: its UDP sockets (the POS frames, pad registration, the radio base station).
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * framed: the tablet's 28-character frames (0x04 + id(10) + 12 zeros + 5-digit body length + body), answered at once with
 * an ACK on the same socket, then with the result frame sent to the tablet's port 43014 until its own ACK comes back (10 s
 * at most). Not framed: one datagram of text in, one datagram of reply text back to the sender.
 */
final class Udp {
	private static final String ZEROS = "000000000000";
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-udp-timer");
		t.setDaemon(true);
		return t;
	});

	private final DatagramSocket socket;
	private final boolean framed;
	private final Function<String, String> answer;
	private final Map<String, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

	Udp(int port, boolean framed, Function<String, String> answer) throws IOException {
		this.socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
		this.framed = framed;
		this.answer = answer;
		Thread t = new Thread(this::loop, "standin-udp-" + port);
		t.setDaemon(true);
		t.start();
	}

	void close() {
		socket.close();
		pending.values().forEach(f -> f.cancel(false));
	}

	private void loop() {
		byte[] buf = new byte[65535];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				String s = new String(p.getData(), 0, p.getLength(), UTF_8);
				if (!framed) {
					send(answer.apply(s), p.getSocketAddress());
				} else if (s.startsWith("\u0005") && s.length() >= 11) {
					// 终端收到结果后的应答：停止重发
					ScheduledFuture<?> f = pending.remove(s.substring(1, 11));
					if (f != null) f.cancel(false);
				} else if (s.startsWith("\u0004") && s.length() >= 28) {
					frame(s, p);
				}
			} catch (IOException e) {
				if (!socket.isClosed()) e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void frame(String s, DatagramPacket p) throws IOException {
		String id = s.substring(1, 11), body = s.substring(28);
		boolean ok;
		try {
			ok = Integer.parseInt(s.substring(23, 28)) == p.getLength() - 28;
		} catch (NumberFormatException e) {
			ok = false;
		}
		send("\u0005" + id + ZEROS + "00001" + (ok ? "1" : "0"), p.getSocketAddress());
		if (!ok) return;
		String reply = answer.apply(body);
		// RR=0：终端只看ACK，不等结果
		if (body.contains("\u0002RR=0\u0003")) return;
		byte[] out = ("\u0004" + id + ZEROS + String.format("%05d", reply.getBytes(UTF_8).length) + reply).getBytes(UTF_8);
		SocketAddress to = new InetSocketAddress(p.getAddress(), 43014);
		long end = System.currentTimeMillis() + 10000;
		ScheduledFuture<?> old = pending.put(id, TIMER.scheduleWithFixedDelay(() -> {
			if (System.currentTimeMillis() > end) {
				ScheduledFuture<?> f = pending.remove(id);
				if (f != null) f.cancel(false);
				return;
			}
			try {
				socket.send(new DatagramPacket(out, out.length, to));
			} catch (IOException ignored) {
				// 终端端口尚未打开或已关闭，下次再发
			}
		}, 150, 400, TimeUnit.MILLISECONDS));
		if (old != null) old.cancel(false);
	}

	private void send(String text, SocketAddress to) throws IOException {
		byte[] b = text.getBytes(UTF_8);
		socket.send(new DatagramPacket(b, b.length, to));
	}
}
