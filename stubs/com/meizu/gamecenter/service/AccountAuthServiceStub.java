/*
 * Stand-in for the game-center service app's account service (a sign-in and billing service on
 * the device). It answers from its own state: the account signed in on the device, the player's
 * choice at exit and which players (by uid) are certified. Pay always answers unpaid unless code among
 * the tests sets paid. onTransfer plays the service's TransferActivity: it answers an intent that
 * carries binder_response on that binder, by transaction_type.
 */
package com.meizu.gamecenter.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.melvetro.server.GameServerStub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountAuthServiceStub extends IAccountAuthService.Stub {
	private String accountName;
	private String accountUid;
	/** Only code among the tests sets this. */
	protected boolean paid;
	private int exitChoice = 1;
	private final Set<String> certifiedUids = new HashSet<String>();
	private boolean eventTrackFailing;
	/** Every request received, in order, as "method" plus its Bundle. */
	public final List<String> methods = new ArrayList<String>();
	public final List<Bundle> requests = new ArrayList<Bundle>();

	public void signIn(String name, String uid) {
		accountName = name;
		accountUid = uid;
	}

	public void setExitChoice(int code) {
		exitChoice = code;
	}

	public void certify(String uid) {
		certifiedUids.add(uid);
	}

	public void setEventTrackFailing(boolean failing) {
		eventTrackFailing = failing;
	}

	public synchronized Bundle last(String method) {
		for (int i = methods.size() - 1; i >= 0; i--) {
			if (methods.get(i).equals(method)) {
				return requests.get(i);
			}
		}
		return null;
	}

	private synchronized void keep(String method, Bundle params) {
		methods.add(method);
		requests.add(params);
	}

	@Override
	public void init(Bundle params, IAccountAuthResponse response) {
		keep("init", params);
	}

	@Override
	public void requestLogin(Bundle params, IAccountAuthResponse response) throws RemoteException {
		keep("login", params);
		if (accountUid == null) {
			response.onError(2, "no account signed in");
			return;
		}
		Bundle result = new Bundle();
		result.putString("accountName", accountName);
		result.putString("accountUid", accountUid);
		result.putString("authToken", GameServerStub.tokenFor(accountUid));
		response.onResult(result);
	}

	@Override
	public void requestPay(Bundle params, IAccountAuthResponse response) throws RemoteException {
		keep("pay", params);
		if (paid) {
			Bundle result = new Bundle();
			result.putBoolean("paySuccess", true);
			response.onResult(result);
		} else {
			response.onError(2, "unpaid");
		}
	}

	@Override
	public void requestLogout(Bundle params, IAccountAuthResponse response) {
		keep("logout", params);
		accountName = null;
		accountUid = null;
	}

	@Override
	public void requestExit(Bundle params, IAccountAuthResponse response) throws RemoteException {
		keep("exit", params);
		Bundle result = new Bundle();
		result.putInt("code", exitChoice);
		result.putString("msg", exitChoice == 1 ? "exit" : "stay");
		response.onResult(result);
	}

	@Override
	public void requestAuthenticateID(Bundle params, IAccountAuthResponse response) throws RemoteException {
		keep("authenticate", params);
		if (accountUid == null) {
			response.onError(2, "no account signed in");
			return;
		}
		boolean certified = certifiedUids.contains(accountUid);
		Bundle result = new Bundle();
		result.putInt("code", certified ? 0 : 1);
		result.putString("msg", certified ? "certified" : "not certified");
		response.onResult(result);
	}

	@Override
	public void onEventTrack(Bundle params, IAccountAuthResponse response) throws RemoteException {
		keep("event", params);
		if (eventTrackFailing) {
			response.onError(500, "event track failed");
		} else {
			response.onResult(new Bundle());
		}
	}

	/**
	 * The TransferActivity: answers the request in the intent on its binder_response binder.
	 */
	public void onTransfer(Intent intent) throws RemoteException {
		Bundle extras = intent.getExtras();
		IAccountAuthResponse response = IAccountAuthResponse.AccountAuthResponseStub
				.asInterface(extras.getBinder("binder_response"));
		switch (extras.getInt("transaction_type")) {
		case 10001:
			requestLogin(extras, response);
			break;
		case 10002:
			requestPay(extras, response);
			break;
		case 10003:
			requestAuthenticateID(extras, response);
			break;
		case 10004:
			requestExit(extras, response);
			break;
		default:
			response.onError(6, "unknown transaction");
		}
	}
}
