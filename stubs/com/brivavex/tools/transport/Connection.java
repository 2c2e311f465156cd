/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A TCP connection that carries frames both ways; the identity names the peer (e.g. its game server). */
public class Connection {

	/** The largest frame read; a longer length field is refused. */
	public static final int MAX_FRAME = 1 << 20;

	private final Socket socket;
	private final String name;
	private final DataInputStream in;
	private final OutputStream out;
	private volatile String identity;
	private final Map<Long, RequestMessage> waiting = new ConcurrentHashMap<Long, RequestMessage>();

	public Connection(Socket socket, String name) throws IOException {
		this.socket = socket;
		this.name = name;
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = socket.getOutputStream();
	}

	public String getName() {
		return name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/** "/ip:port" of the peer. */
	public String getRemoteAddress() {
		InetSocketAddress a = (InetSocketAddress) socket.getRemoteSocketAddress();
		return "/" + a.getAddress().getHostAddress() + ":" + a.getPort();
	}

	/**
	 * Writes the message as one frame. With needResponse, a request is kept until takeRequest claims it
	 * for the response of the same sequence number.
	 */
	public void writeMessage(Message message, boolean needResponse) throws IOException {
		if (needResponse && message instanceof RequestMessage) {
			waiting.put(message.getSequnceNum(), (RequestMessage) message);
		}
		byte[] frame = message.toByteArray();
		synchronized (out) {
			out.write(frame);
			out.flush();
		}
	}

	/** The request written with needResponse that has this sequence number, or null. */
	public RequestMessage takeRequest(long sequnceNum) {
		return waiting.remove(sequnceNum);
	}

	/**
	 * The next frame's message, built by the factory, or null at the end of the stream. A length field
	 * shorter than the header or longer than MAX_FRAME leaves the frame at its header, so that the
	 * factory's own length check refuses it.
	 */
	public Message readMessage(AbstractMessageFactory factory) throws IOException, MessageFormatErrorException {
		int head = factory.getNumOfByteForMessageLength() + 8;
		int first = in.read();
		if (first < 0) {
			return null;
		}
		byte[] frame = new byte[head];
		frame[0] = (byte) first;
		in.readFully(frame, 1, head - 1);
		long len = AbstractMessageFactory.byteArrayToNumber(frame, 0, factory.getNumOfByteForMessageLength());
		if (len > head && len <= MAX_FRAME) {
			frame = Arrays.copyOf(frame, (int) len);
			in.readFully(frame, head, (int) len - head);
		}
		return factory.newMessage(frame, 0, frame.length);
	}

	public boolean isClosed() {
		return socket.isClosed();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
