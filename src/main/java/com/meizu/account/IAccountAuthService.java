/*
 * Binder IPC contract of the game service's account service. Each request carries a Bundle and
 * the IAccountAuthResponse binder that the answer comes back on. Stub is the receiving side and
 * Proxy the sending side; the layout matches IMzGameBarResponse: the descriptor token first, then
 * a presence flag before the Bundle, then the response binder.
 */
package com.meizu.account;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each request takes the response binder; the service's answer arrives on its onResult, onError or
 * onStartIntent rather than as a return value.
 */
public interface IAccountAuthService extends IInterface {
	void init(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void requestLogin(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void requestPay(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void requestLogout(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void requestExit(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void requestAuthenticateID(Bundle params, IAccountAuthResponse response) throws RemoteException;

	void onEventTrack(Bundle params, IAccountAuthResponse response) throws RemoteException;

	/**
	 * All seven requests share one wire layout, so onTransact reads the Bundle and response binder
	 * once and then dispatches by code.
	 */
	abstract class Stub extends Binder implements IAccountAuthService {
		private static final String DESCRIPTOR = "com.meizu.account.IAccountAuthService";
		static final int TRANSACTION_init = 1;
		static final int TRANSACTION_requestLogin = 2;
		static final int TRANSACTION_requestPay = 3;
		static final int TRANSACTION_requestLogout = 4;
		static final int TRANSACTION_requestExit = 5;
		static final int TRANSACTION_requestAuthenticateID = 6;
		static final int TRANSACTION_onEventTrack = 7;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same lookup as the response stub: null gives null, a stub in this process is used
		 * directly, anything else goes through a Proxy.
		 */
		public static IAccountAuthService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			if (iInterface instanceof IAccountAuthService) {
				return (IAccountAuthService) iInterface;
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
			// The range check relies on the codes running 1 to 7 without gaps; a new request needs
			// its constant inside the range and this bound moved, or its code falls through to
			// Binder's default.
			if (code < TRANSACTION_init || code > TRANSACTION_onEventTrack) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// Read order, Bundle then response binder, must match Proxy.call; a null binder
			// becomes a null response through asInterface.
			Bundle params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
			IAccountAuthResponse response = IAccountAuthResponse.AccountAuthResponseStub
					.asInterface(data.readStrongBinder());
			switch (code) {
			case TRANSACTION_init:
				init(params, response);
				break;
			case TRANSACTION_requestLogin:
				requestLogin(params, response);
				break;
			case TRANSACTION_requestPay:
				requestPay(params, response);
				break;
			case TRANSACTION_requestLogout:
				requestLogout(params, response);
				break;
			case TRANSACTION_requestExit:
				requestExit(params, response);
				break;
			case TRANSACTION_requestAuthenticateID:
				requestAuthenticateID(params, response);
				break;
			// After the range check only code 7 can reach default, so it is onEventTrack.
			default:
				onEventTrack(params, response);
			}
			// The empty reply is written once the request method returns, so the caller's
			// readException sees success only after the method is done.
			reply.writeNoException();
			return true;
		}

		static final class Proxy implements IAccountAuthService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return this.remote;
			}

			@Override
			public final void init(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_init, params, response);
			}

			@Override
			public final void requestLogin(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_requestLogin, params, response);
			}

			@Override
			public final void requestPay(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_requestPay, params, response);
			}

			@Override
			public final void requestLogout(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_requestLogout, params, response);
			}

			@Override
			public final void requestExit(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_requestExit, params, response);
			}

			@Override
			public final void requestAuthenticateID(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_requestAuthenticateID, params, response);
			}

			@Override
			public final void onEventTrack(Bundle params, IAccountAuthResponse response) throws RemoteException {
				call(TRANSACTION_onEventTrack, params, response);
			}

			/**
			 * Writes the token, a presence flag followed by the Bundle when there is one, then the
			 * response binder or null; transact blocks until onTransact finishes, readException
			 * rethrows a reported exception, and both parcels are recycled in finally.
			 */
			private void call(int transaction, Bundle params, IAccountAuthResponse response)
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
					data.writeStrongBinder(response != null ? response.asBinder() : null);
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
