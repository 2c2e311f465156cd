/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

/**
 * A message of the TCP protocol. Each message class names its type, and lists its body's fields once in
 * body(), which both reads and writes them (see AbstractMessageFactory.Body).
 */
public abstract class Message {

	protected long sequnceNum;

	protected Message(long sequnceNum) {
		this.sequnceNum = sequnceNum;
	}

	public abstract long getType();

	public abstract String getTypeDescription();

	protected abstract void body(AbstractMessageFactory.Body b);

	public long getSequnceNum() {
		return sequnceNum;
	}

	/** The whole frame: [length: 4][type: 4][sequence: 4][body]. */
	public byte[] toByteArray() {
		AbstractMessageFactory.Body b = new AbstractMessageFactory.Body();
		b.num(0, AbstractMessageFactory.LENGTH_BYTES);
		b.num(getType(), 4);
		b.num(sequnceNum, 4);
		body(b);
		return b.frame();
	}

	public int getLength() {
		return toByteArray().length;
	}
}
