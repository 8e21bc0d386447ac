/*
 * Binder IPC contract through which the game service reports back to this side: a result Bundle,
 * an error code with a message, or an intent that this side should start. AccountAuthResponseStub
 * is the receiving side and Proxy the sending side; the layout matches IMzGameBarResponse: the
 * descriptor token first, then a presence flag before each Bundle.
 */
package com.meizu.account;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAccountAuthResponse extends IInterface {
	void onResult(Bundle result) throws RemoteException;

	void onError(int code, String message) throws RemoteException;

	void onStartIntent(Bundle bundle) throws RemoteException;

	/**
	 * attachInterface lets queryLocalInterface return this object inside the same process, so
	 * asInterface hands callers the stub itself instead of a Proxy.
	 */
	abstract class AccountAuthResponseStub extends Binder implements IAccountAuthResponse {
		private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthResponse";
		static final int TRANSACTION_onResult = 1;
		static final int TRANSACTION_onError = 2;
		static final int TRANSACTION_onStartIntent = 3;

		public AccountAuthResponseStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a stub in this process is returned as is, so calls run on it
		 * directly; any other binder is wrapped in a Proxy.
		 */
		public static IAccountAuthResponse asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (iInterface instanceof IAccountAuthResponse) {
				return (IAccountAuthResponse) iInterface;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case TRANSACTION_onResult:
				// enforceInterface rejects a parcel whose leading token is not this descriptor; a
				// nonzero flag means a Bundle follows, zero means null.
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);
				// Errors carry no flag: the code and then the message are read in the order the
				// Proxy writes them.
				onError(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onStartIntent:
				data.enforceInterface(DESCRIPTOR);
				onStartIntent(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			// Answers a descriptor query without reading a token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			default:
				// Codes it does not know go to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class Proxy implements IAccountAuthResponse {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void onResult(Bundle result) throws RemoteException {
				call(TRANSACTION_onResult, result, 0, null, false);
			}

			@Override
			public final void onError(int code, String message) throws RemoteException {
				call(TRANSACTION_onError, null, code, message, true);
			}

			@Override
			public final void onStartIntent(Bundle bundle) throws RemoteException {
				call(TRANSACTION_onStartIntent, bundle, 0, null, false);
			}

			/**
			 * error picks the layout, code and message for onError, otherwise a presence flag and
			 * the Bundle; flag 0 on transact makes a blocking two-way call, readException rethrows
			 * an exception the receiver reported, and finally recycles both parcels even when
			 * transact throws.
			 */
			private void call(int transaction, Bundle bundle, int code, String message, boolean error)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (error) {
						data.writeInt(code);
						data.writeString(message);
					} else if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(transaction, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
