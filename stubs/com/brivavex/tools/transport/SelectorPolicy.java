/*
 * Stand-in for the maker's transport library (com.brivavex.tools.transport), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.transport;

/** Which connection ConnectionSelector.takeoutConnection answers. */
public interface SelectorPolicy {

	boolean accept(Connection conn);

	/** The connection whose identity is the given one. */
	public static class IdentitySelectorPolicy implements SelectorPolicy {

		private final String identity;

		public IdentitySelectorPolicy(String identity) {
			this.identity = identity;
		}

		public boolean accept(Connection conn) {
			return identity != null && identity.equals(conn.getIdentity());
		}
	}
}
