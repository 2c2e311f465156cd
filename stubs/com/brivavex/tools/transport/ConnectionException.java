/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

import java.io.IOException;

/** A connection that can't go on: its stream broke or can't be parsed. */
public class ConnectionException extends IOException {

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
