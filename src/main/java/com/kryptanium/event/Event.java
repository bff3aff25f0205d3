/*
 * An event name; matches compares it exactly and case-sensitively.
 */
package com.kryptanium.event;

public class Event {
	final String mName;

	public Event(String name) {
		mName = name;
	}

	public boolean matches(String name) {
		return mName.equals(name);
	}
}
