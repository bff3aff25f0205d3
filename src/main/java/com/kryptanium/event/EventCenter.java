/*
 * Keeps process-wide observers keyed by event name. postEvent calls each observer registered under
 * the event's name, in order and on the caller's thread, passing null and the event. A name with
 * no observers does nothing.
 */
package com.kryptanium.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class EventCenter {
	private static final Map<String, List<Observer>> sObservers = new HashMap<>();

	public static void addObserver(Observer observer, String name) {
		sObservers.computeIfAbsent(name, key -> new ArrayList<>()).add(observer);
	}

	public static void postEvent(Event event) {
		for (Observer observer : sObservers.getOrDefault(event.mName, new ArrayList<>())) {
			observer.update(null, event);
		}
	}
}
