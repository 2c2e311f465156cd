/*
 * Stand-in for the maker's tools library (com.brivavex.tools.cache.CacheObject), which no registry serves.
 */
package com.brivavex.tools.cache;

/** One entry of LruMapCache: the value, its size and when it was put. */
public class CacheObject {
	public Object object;
	public int size;
	public long createTime;

	public CacheObject(Object object, int size) {
		this.object = object;
		this.size = size;
		this.createTime = System.currentTimeMillis();
	}
}
