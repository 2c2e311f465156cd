/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

/** A frame that is not a message: wrong length, unknown type or a body that doesn't parse. */
public class MessageFormatErrorException extends Exception {

	public MessageFormatErrorException(String message) {
		super(message);
	}

	public MessageFormatErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
