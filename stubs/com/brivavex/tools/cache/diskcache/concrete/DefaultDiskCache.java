/*
 * Stand-in for the maker's tools library (com.brivavex.tools.cache.diskcache.concrete.DefaultDiskCache),
 * which no registry serves: only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.cache.diskcache.concrete;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * A cache of Serializable values kept in its data file: it reads the file when it is made and rewrites it
 * on each put, so the entries outlive the program. An entry expires maxLifetime ms after its put.
 * The callers pass no index file and false as the last flag; this stand-in keeps all in the data file.
 */
public class DefaultDiskCache {

	private static final Logger log = Logger.getLogger(DefaultDiskCache.class);

	private static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		final Object value;
		final long time;

		Entry(Object value, long time) {
			this.value = value;
			this.time = time;
		}
	}

	private final File dataFile;
	private final String name;
	private final long maxLifetime;
	private HashMap<Object, Entry> map = new HashMap<Object, Entry>();

	@SuppressWarnings("unchecked")
	public DefaultDiskCache(File dataFile, File indexFile, String name, long maxLifetime, boolean flag) {
		this.dataFile = dataFile;
		this.name = name;
		this.maxLifetime = maxLifetime;
		if (dataFile.length() > 0) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile));
				try {
					map = (HashMap<Object, Entry>) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				log.error("[" + name + "] [cannot read " + dataFile + "] [starting empty]", e);
			}
		}
	}

	public synchronized Object get(Object key) {
		Entry e = map.get(key);
		if (e == null) {
			return null;
		}
		if (System.currentTimeMillis() - e.time > maxLifetime) {
			map.remove(key);
			save();
			return null;
		}
		return e.value;
	}

	public synchronized void put(Object key, Object value) {
		map.put(key, new Entry(value, System.currentTimeMillis()));
		save();
	}

	/** Writes all entries to a file beside the data file and renames it over the data file. */
	private void save() {
		try {
			File dir = dataFile.getAbsoluteFile().getParentFile();
			dir.mkdirs();
			File tmp = new File(dir, dataFile.getName() + ".tmp");
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			try {
				out.writeObject(map);
			} finally {
				out.close();
			}
			Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			log.error("[" + name + "] [cannot write " + dataFile + "]", e);
		}
	}
}
