/*
 * Holds an int value, a label and an enabled flag; the two-argument constructor sets enabled to
 * true.
 */
package com.renletro.model;

public class ValueHolder {
	public int value;
	public String label;
	public boolean enabled;
	
	public ValueHolder(int value, String label) {
		this(value, label, true);
	}
	
	public ValueHolder(int value, String label, boolean enabled) {
		this.value = value;
		this.label = label;
		this.enabled = enabled;
	}
}
