/*
 * Stand-in for the maker's tools library (com.brivavex.tools.configuration.DefaultConfiguration), which no
 * registry serves: only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Configuration held in memory; location says where it was read from ("-" where it was made in code).
 */
public class DefaultConfiguration implements Configuration {

	final String name;
	final String location;
	final Map<String, String> attributes = new LinkedHashMap<String, String>();
	final List<Configuration> children = new ArrayList<Configuration>();
	String value;

	public DefaultConfiguration(String name, String location) {
		this.name = name;
		this.location = location;
	}

	public Configuration getChild(String name) {
		Configuration[] found = getChildren(name);
		return found.length > 0 ? found[0] : new DefaultConfiguration(name, location);
	}

	public Configuration[] getChildren() {
		return children.toArray(new Configuration[children.size()]);
	}

	public Configuration[] getChildren(String name) {
		List<Configuration> found = new ArrayList<Configuration>();
		for (Configuration c : children) {
			if (((DefaultConfiguration) c).name.equals(name)) {
				found.add(c);
			}
		}
		return found.toArray(new Configuration[found.size()]);
	}

	public String getAttribute(String name, String defaultValue) {
		String v = attributes.get(name);
		return v != null ? v : defaultValue;
	}

	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public String getValue(String defaultValue) {
		return value != null ? value : defaultValue;
	}

	public int getValueAsInteger(int defaultValue) {
		try {
			return value != null ? Integer.parseInt(value) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void addChild(Configuration child) {
		children.add(child);
	}

	public String toString() {
		return name + " at " + location;
	}
}
