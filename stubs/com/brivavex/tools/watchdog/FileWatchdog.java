/*
 * Stand-in for the maker's tools library (com.brivavex.tools.watchdog.FileWatchdog), which no registry
 * serves: only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.watchdog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** A thread that calls doOnChange(file) whenever a watched file's modification time changes. */
public abstract class FileWatchdog extends Thread {

	/** How often the files are looked at, in ms. */
	public static final long DELAY = 5000;

	private final Map<File, Long> files = new LinkedHashMap<File, Long>();

	protected abstract void doOnChange(File file);

	public synchronized void addFile(File file) {
		files.put(file, file.lastModified());
	}

	public void run() {
		for (;;) {
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
				return;
			}
			for (File file : changed()) {
				doOnChange(file);
			}
		}
	}

	private synchronized File[] changed() {
		Map<File, Long> now = new LinkedHashMap<File, Long>();
		for (Map.Entry<File, Long> e : files.entrySet()) {
			long t = e.getKey().lastModified();
			if (t != e.getValue()) {
				now.put(e.getKey(), t);
			}
		}
		files.putAll(now);
		return now.keySet().toArray(new File[0]);
	}
}
