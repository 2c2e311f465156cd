/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

/** The answer to a RequestMessage, carrying its sequence number. */
public abstract class ResponseMessage extends Message {

	protected ResponseMessage(long sequnceNum) {
		super(sequnceNum);
	}
}
