/*
 * Stand-in for the maker's tools library (com.brivavex.tools.configuration.ConfigurationException), which no
 * registry serves: written from its callers.
 */
package com.brivavex.tools.configuration;

/** A configuration that can't be read or written. */
@SuppressWarnings("serial")
public class ConfigurationException extends Exception {

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
