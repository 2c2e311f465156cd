/*
 * Stand-in for the maker's tools library (com.brivavex.tools.cache.Cacheable), which no registry serves.
 */
package com.brivavex.tools.cache;

/** A value that tells LruMapCache how many bytes it takes. */
public interface Cacheable {
	int getSize();
}
