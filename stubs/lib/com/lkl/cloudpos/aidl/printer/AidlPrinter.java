package com.lkl.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Plain stand-in for the Lakala payment terminal's printer interface (a device that can't be had here).
 */
public interface AidlPrinter extends IInterface {

	void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException;

	abstract class Stub extends Binder implements AidlPrinter {

		public static AidlPrinter asInterface(IBinder binder) {
			return binder instanceof AidlPrinter ? (AidlPrinter) binder : null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
