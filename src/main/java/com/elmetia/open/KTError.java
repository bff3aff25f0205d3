/*
 * A failure handed to listeners, holding a readable reason.
 */
package com.elmetia.open;

public class KTError {
	public final String description;

	public KTError(String description) {
		this.description = description;
	}
}
