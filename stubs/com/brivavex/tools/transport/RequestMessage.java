/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

/** A request: whoever receives it may answer with a ResponseMessage of the same sequence number. */
public abstract class RequestMessage extends Message {

	protected RequestMessage(long sequnceNum) {
		super(sequnceNum);
	}
}
