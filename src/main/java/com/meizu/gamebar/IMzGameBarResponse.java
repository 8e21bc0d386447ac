/*
 * Binder IPC contract through which a remote party can ask this side to start an intent described
 * by a Bundle or to take a snapshot. Stub is the receiving side: it unpacks incoming parcels by
 * transaction code and calls the two abstract methods. Proxy is the sending side: it writes the
 * same layout into a parcel and waits in transact until the reply comes back. Both sides must
 * agree on the descriptor token, on codes 1 and 2, and on the presence flag written before the
 * Bundle.
 */
package com.meizu.gamebar;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMzGameBarResponse extends IInterface {
	void onStartIntent(Bundle params) throws RemoteException;

	void onTakeSnapshot() throws RemoteException;

	abstract class Stub extends Binder implements IMzGameBarResponse {
		private static final String DESCRIPTOR = "com.meizu.gamebar.IMzGameBarResponse";
		static final int TRANSACTION_onStartIntent = 1;
		static final int TRANSACTION_onTakeSnapshot = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * When the binder lives in this process, the local object itself is returned and calls
		 * skip parceling; otherwise it is wrapped in a Proxy. A null binder yields null.
		 */
		public static IMzGameBarResponse asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (iInterface instanceof IMzGameBarResponse) {
				return (IMzGameBarResponse) iInterface;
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
			// The default branch sits first, but Java matches cases by value, so codes 1 and 2
			// still reach their own cases. Unknown codes are handed to Binder.
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case TRANSACTION_onStartIntent:
				data.enforceInterface(DESCRIPTOR);
				// A leading int of 0 means the sender passed null; any other value means a Bundle
				// follows, matching what Proxy.onStartIntent writes.
				onStartIntent(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data)
						: null);
				reply.writeNoException();
				return true;
			case TRANSACTION_onTakeSnapshot:
				data.enforceInterface(DESCRIPTOR);
				onTakeSnapshot();
				reply.writeNoException();
				return true;
			// INTERFACE_TRANSACTION breaks out of the switch to write the descriptor as the reply,
			// which lets a caller ask which interface this binder implements.
			case INTERFACE_TRANSACTION:
				break;
			}
			reply.writeString(DESCRIPTOR);
			return true;
		}

		static final class Proxy implements IMzGameBarResponse {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void onStartIntent(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token must be written first, because enforceInterface on the receiving
					// side checks it before reading anything else.
					data.writeInterfaceToken(DESCRIPTOR);
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					this.remote.transact(Stub.TRANSACTION_onStartIntent, data, reply, 0);
					// Rethrows on this thread any exception the remote side wrote into the reply.
					reply.readException();
					return;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public final void onTakeSnapshot() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(Stub.TRANSACTION_onTakeSnapshot, data, reply, 0);
					reply.readException();
					return;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
