/*
 * Pairs a ValueHolder with any object, using two public fields that can be reassigned.
 */
package com.renletro.model;

public class Pair2 {

	public ValueHolder first;
	public Object second;

	public Pair2(ValueHolder a, Object b){
		this.first = a;
		this.second = b;
	}
}
