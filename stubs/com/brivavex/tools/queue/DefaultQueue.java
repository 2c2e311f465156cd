/*
 * Stand-in for the maker's tools library (com.brivavex.tools.queue.DefaultQueue), which no registry serves:
 * only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.queue;

import java.util.LinkedList;

/** A bounded first-in first-out queue shared between threads. */
public class DefaultQueue {

	private final int capacity;
	private final LinkedList<Object> items = new LinkedList<Object>();

	public DefaultQueue(int capacity) {
		this.capacity = capacity;
	}

	/** Adds the item at the end; false, and nothing added, when the queue is full. */
	public synchronized boolean push(Object item) {
		if (items.size() >= capacity) {
			return false;
		}
		return items.add(item);
	}

	/** Takes the first item, or null when the queue is empty. */
	public synchronized Object pop() {
		return items.poll();
	}

	public synchronized int size() {
		return items.size();
	}
}
