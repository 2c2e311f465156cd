/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Builds messages from frames [length][type: 4][sequence: 4][body], big-endian, where length counts the
 * whole frame. Body, the one reader and writer of message bodies, serves every message class.
 */
public abstract class AbstractMessageFactory {

	static final int LENGTH_BYTES = 4;

	public abstract Message newMessage(byte[] messageContent, int offset, int size)
			throws MessageFormatErrorException, ConnectionException;

	public int getNumOfByteForMessageLength() {
		return LENGTH_BYTES;
	}

	/** The n bytes at offset, big-endian, as an unsigned number. */
	public static long byteArrayToNumber(byte[] b, int offset, int n) {
		long v = 0;
		for (int i = 0; i < n; i++) {
			v = (v << 8) | (b[offset + i] & 0xFF);
		}
		return v;
	}

	/**
	 * A message body read or written field by field, so that a message lists its fields once, in wire
	 * order (name = b.s(name); ...). Reading, each method ignores its argument and answers the value read;
	 * writing, it writes its argument and answers it. byte 1 byte, int 4, long 8, boolean 1, String a
	 * 2-byte length and UTF-8 bytes, an array a 4-byte count and its items.
	 */
	public static class Body {

		private static final Charset UTF8 = Charset.forName("UTF-8");

		private final boolean reading;
		private byte[] buf;
		private int pos;
		private int end;

		/** Reads the size bytes at offset. */
		public Body(byte[] content, int offset, int size) {
			reading = true;
			buf = content;
			pos = offset;
			end = offset + size;
		}

		/** Writes. */
		public Body() {
			reading = false;
			buf = new byte[64];
		}

		long num(long v, int n) {
			room(n);
			if (reading) {
				v = byteArrayToNumber(buf, pos, n);
			} else {
				for (int i = n - 1; i >= 0; i--) {
					buf[pos + n - 1 - i] = (byte) (v >>> (8 * i));
				}
			}
			pos += n;
			return v;
		}

		private void room(int n) {
			if (reading && pos + n > end) {
				throw new IndexOutOfBoundsException("message body too short");
			}
			if (!reading && pos + n > buf.length) {
				buf = Arrays.copyOf(buf, Math.max(buf.length * 2, pos + n));
			}
		}

		public byte b(byte v) { return (byte) num(v, 1); }
		public int i(int v) { return (int) num(v, 4); }
		public long l(long v) { return num(v, 8); }
		public boolean z(boolean v) { return num(v ? 1 : 0, 1) != 0; }

		public String s(String v) {
			byte[] a = reading ? null : (v == null ? "" : v).getBytes(UTF8);
			int n = (int) num(reading ? 0 : a.length, 2);
			room(n);
			if (reading) {
				v = new String(buf, pos, n, UTF8);
			} else {
				System.arraycopy(a, 0, buf, pos, n);
			}
			pos += n;
			return v;
		}

		public byte[] bs(byte[] v) {
			int n = (int) num(v == null ? 0 : v.length, 4);
			v = reading ? new byte[n] : v;
			for (int k = 0; k < n; k++) v[k] = b(v[k]);
			return v;
		}

		public int[] is(int[] v) {
			int n = (int) num(v == null ? 0 : v.length, 4);
			v = reading ? new int[n] : v;
			for (int k = 0; k < n; k++) v[k] = i(v[k]);
			return v;
		}

		public long[] ls(long[] v) {
			int n = (int) num(v == null ? 0 : v.length, 4);
			v = reading ? new long[n] : v;
			for (int k = 0; k < n; k++) v[k] = l(v[k]);
			return v;
		}

		public String[] ss(String[] v) {
			int n = (int) num(v == null ? 0 : v.length, 4);
			v = reading ? new String[n] : v;
			for (int k = 0; k < n; k++) v[k] = s(v[k]);
			return v;
		}

		/** What was written, with the whole length in its first LENGTH_BYTES bytes. */
		byte[] frame() {
			int n = pos;
			pos = 0;
			num(n, LENGTH_BYTES);
			return Arrays.copyOf(buf, n);
		}
	}
}
