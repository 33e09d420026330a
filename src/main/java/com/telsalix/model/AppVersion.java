/*
 * One version string, readable through its getter and with no setter.
 */
package com.telsalix.model;

public class AppVersion {

	private String version;

	public String getVersion() {
		return version;
	}
}
