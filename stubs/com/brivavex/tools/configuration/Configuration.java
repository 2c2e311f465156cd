/*
 * Stand-in for the maker's tools library (com.brivavex.tools.configuration.Configuration), which no registry
 * serves: only the members that BOSS calls, written from their callers.
 */
package com.brivavex.tools.configuration;

/**
 * An XML element: its name, attributes, text value and child elements.
 */
public interface Configuration {

	/** The first child of that name; an empty one (no value, no children) where there is none. */
	Configuration getChild(String name);

	Configuration[] getChildren();

	/** The children of that name, in document order. */
	Configuration[] getChildren(String name);

	String getAttribute(String name, String defaultValue);

	/** Sets the attribute; a null value removes it. */
	void setAttribute(String name, String value);

	/** The element's text, trimmed, or defaultValue where it has none. */
	String getValue(String defaultValue);

	int getValueAsInteger(int defaultValue);

	void addChild(Configuration child);
}
