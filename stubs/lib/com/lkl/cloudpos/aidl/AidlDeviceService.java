package com.lkl.cloudpos.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Plain stand-in for the Lakala payment terminal's device service (a device that can't be had here):
 * the interface its binder offers.
 */
public interface AidlDeviceService extends IInterface {

	IBinder getPrinter() throws RemoteException;

	abstract class Stub extends Binder implements AidlDeviceService {

		public static AidlDeviceService asInterface(IBinder binder) {
			return binder instanceof AidlDeviceService ? (AidlDeviceService) binder : null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
