/*
 * Lazily created singleton observable that receivers register with; setChanged is made public for
 * callers.
 */
package com.dortevel.ziwi.broadcast;

import java.util.Observable;

public class BroadObservable433 extends Observable {
	private static BroadObservable433 instance = null;

	private BroadObservable433() {
	}

	public static BroadObservable433 getInstance() {
		if (null == instance) {
			instance = new BroadObservable433();
		}
		return instance;
	}

	@Override
	public void setChanged() {
		super.setChanged();
	}
}
