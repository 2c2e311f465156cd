/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

/** The open connections of a server, to find one by a policy. */
public class ConnectionSelector {

	private final List<Connection> connections = new ArrayList<Connection>();

	public synchronized void addConnection(Connection conn) {
		connections.add(conn);
	}

	public synchronized void removeConnection(Connection conn) {
		connections.remove(conn);
	}

	public synchronized List<Connection> getConnections() {
		return new ArrayList<Connection>(connections);
	}

	/** An open connection that the policy accepts, waiting for one up to timeout ms; null if none came. */
	public synchronized Connection takeoutConnection(SelectorPolicy policy, long timeout) throws IOException {
		long deadline = System.currentTimeMillis() + timeout;
		for (;;) {
			for (Connection conn : connections) {
				if (!conn.isClosed() && policy.accept(conn)) {
					return conn;
				}
			}
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			try {
				wait(Math.min(left, 100));
			} catch (InterruptedException e) {
				throw new InterruptedIOException("takeoutConnection interrupted");
			}
		}
	}
}
