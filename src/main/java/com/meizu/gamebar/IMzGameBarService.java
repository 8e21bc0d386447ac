/*
 * Binder IPC contract of the game service's game bar: set up, resume, pause, show and hide the bar
 * for a package described by a Bundle. onResume also hands over the IMzGameBarResponse binder
 * through which the bar asks the game to start an intent or to take a snapshot. Stub is the
 * receiving side and Proxy the sending side; the layout matches IMzGameBarResponse.
 */
package com.meizu.gamebar;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Only onResume takes a response binder; the other four calls carry just the Bundle and get no
 * answer back.
 */
public interface IMzGameBarService extends IInterface {
	void init(Bundle params) throws RemoteException;

	void onResume(Bundle params, IMzGameBarResponse response) throws RemoteException;

	void onPause(Bundle params) throws RemoteException;

	void showGameBar(Bundle params) throws RemoteException;

	void hideGameBar(Bundle params) throws RemoteException;

	abstract class Stub extends Binder implements IMzGameBarService {
		private static final String DESCRIPTOR = "com.meizu.gamebar.IMzGameBarService";
		static final int TRANSACTION_init = 1;
		static final int TRANSACTION_onResume = 2;
		static final int TRANSACTION_onPause = 3;
		static final int TRANSACTION_showGameBar = 4;
		static final int TRANSACTION_hideGameBar = 5;

		/**
		 * Attaching the descriptor lets asInterface return a stub in this process directly instead
		 * of wrapping it in a Proxy.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null gives null, a local stub is used as is, any other binder goes through a Proxy.
		 */
		public static IMzGameBarService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (iInterface instanceof IMzGameBarService) {
				return (IMzGameBarService) iInterface;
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
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes 1 to 5 run without gaps; one outside that range goes to Binder's default
			// handling, and default below can only be hideGameBar.
			if (code < TRANSACTION_init || code > TRANSACTION_hideGameBar) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// The Bundle is read first for every call; the response binder follows it only for
			// onResume.
			Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			switch (code) {
			case TRANSACTION_init:
				init(params);
				break;
			case TRANSACTION_onResume:
				onResume(params, IMzGameBarResponse.Stub.asInterface(data.readStrongBinder()));
				break;
			case TRANSACTION_onPause:
				onPause(params);
				break;
			case TRANSACTION_showGameBar:
				showGameBar(params);
				break;
			default:
				hideGameBar(params);
			}
			reply.writeNoException();
			return true;
		}

		static final class Proxy implements IMzGameBarService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void init(Bundle params) throws RemoteException {
				call(TRANSACTION_init, params, null);
			}

			@Override
			public final void onResume(Bundle params, IMzGameBarResponse response) throws RemoteException {
				call(TRANSACTION_onResume, params, response);
			}

			@Override
			public final void onPause(Bundle params) throws RemoteException {
				call(TRANSACTION_onPause, params, null);
			}

			@Override
			public final void showGameBar(Bundle params) throws RemoteException {
				call(TRANSACTION_showGameBar, params, null);
			}

			@Override
			public final void hideGameBar(Bundle params) throws RemoteException {
				call(TRANSACTION_hideGameBar, params, null);
			}

			/**
			 * Shared by all five calls: token, presence flag and Bundle, then the optional binder;
			 * transact blocks until the receiver returns, readException rethrows a reported
			 * exception, and finally recycles both parcels.
			 */
			private void call(int transaction, Bundle params, IMzGameBarResponse response)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (params != null) {
						data.writeInt(1);
						params.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// The binder goes after the Bundle only for onResume, matching onTransact; for
					// the other calls the null response passed in is never written, so nothing
					// follows the Bundle.
					if (transaction == TRANSACTION_onResume) {
						data.writeStrongBinder(response != null ? response.asBinder() : null);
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
