/*
 * Callbacks for a finished print or an error code.
 */
package com.lkl.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Plain stand-in for the Lakala printer's result listener.
 */
public interface AidlPrinterListener extends IInterface {

	void onPrintFinish() throws RemoteException;

	void onError(int code) throws RemoteException;

	abstract class Stub extends Binder implements AidlPrinterListener {

		public IBinder asBinder() {
			return this;
		}
	}
}
