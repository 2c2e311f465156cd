/*
 * Stand-in for the flow models of the maker's statistics client (com.brivavex.stat.model), which no registry
 * serves: each flow keeps the values that BOSS sets, in order, so that the stand-in StatClientService can log them.
 */
package com.brivavex.stat.model;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatFlow {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	protected void set(String name, Object value) {
		values.put(name, value);
	}

	public String toString() {
		return getClass().getSimpleName() + values;
	}
}
