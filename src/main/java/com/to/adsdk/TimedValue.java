/*
 * Mutable holder pairing a value with a caller-supplied long timestamp.
 */
package com.to.adsdk;

public class TimedValue<T> {
	public T value;
	public long timestamp;

	public TimedValue(T value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}
}
