package net.norrabex.ocas.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Name/value pairs of a service's configuration, passed to its constructor as the last argument.
 */
public class Properties {

	/**
	 * Values by property name.
	 */
	private Map values = new HashMap();

	/**
	 * Add a property, replacing any value already added under that name.
	 */
	public void addProperty(String name, String value) {
		values.put(name, value);
	}

	/**
	 * Return the value added under the given name, or null if there is none.
	 */
	public String getProperty(String name) {
		// This cast cannot fail, because addProperty is the only way in and it takes only String
		// values.
		return (String) values.get(name);
	}

}
