/*
 * Stand-in for the maker's tools library (com.brivavex.tools.cache.LruMapCache), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache bounded in bytes and in lifetime that drops the least recently used entries first.
 * A value that is not Cacheable counts as one byte. values() answers the CacheObject wrappers.
 */
public class LruMapCache {

	private final int maxSize;
	private final long maxLifetime;
	private int size;
	private final LinkedHashMap<Object, CacheObject> map = new LinkedHashMap<Object, CacheObject>(16, 0.75f, true);

	public LruMapCache() {
		this(1024 * 1024 * 8, 1000L * 60 * 60 * 2);
	}

	public LruMapCache(int maxSize, long maxLifetime) {
		this.maxSize = maxSize;
		this.maxLifetime = maxLifetime;
	}

	public synchronized Object get(Object key) {
		CacheObject co = map.get(key);
		if (co == null) {
			return null;
		}
		if (System.currentTimeMillis() - co.createTime > maxLifetime) {
			remove(key);
			return null;
		}
		return co.object;
	}

	public synchronized void put(Object key, Object value) {
		remove(key);
		int s = value instanceof Cacheable ? ((Cacheable) value).getSize() : 1;
		map.put(key, new CacheObject(value, s));
		size += s;
		Iterator<Map.Entry<Object, CacheObject>> it = map.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			size -= it.next().getValue().size;
			it.remove();
		}
	}

	public Object __get(Object key) {
		return get(key);
	}

	public void __put(Object key, Object value) {
		put(key, value);
	}

	public synchronized Object remove(Object key) {
		CacheObject co = map.remove(key);
		if (co == null) {
			return null;
		}
		size -= co.size;
		return co.object;
	}

	public synchronized Collection<CacheObject> values() {
		return new ArrayList<CacheObject>(map.values());
	}
}
