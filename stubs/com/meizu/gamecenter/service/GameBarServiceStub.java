/*
 * Stand-in for the game-center service app's game bar service. It keeps each package's state from
 * what it is sent, and calls back on the response binder that it got at resume.
 */
package com.meizu.gamecenter.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.meizu.gamebar.IMzGameBarResponse;
import com.meizu.gamebar.IMzGameBarService;

import java.util.HashMap;
import java.util.Map;

public class GameBarServiceStub extends IMzGameBarService.Stub {
	public static final class State {
		public int gravity = -1;
		public boolean resumed;
		public boolean shown;
		public Bundle paused;
		public IMzGameBarResponse response;
	}

	private final Map<String, State> states = new HashMap<String, State>();

	public synchronized State state(String packageName) {
		State state = states.get(packageName);
		if (state == null) {
			state = new State();
			states.put(packageName, state);
		}
		return state;
	}

	@Override
	public void init(Bundle params) {
		state(params.getString("packageName")).gravity = params.getInt("gamebar_gravity");
	}

	@Override
	public void onResume(Bundle params, IMzGameBarResponse response) {
		State state = state(params.getString("packageName"));
		state.resumed = true;
		state.response = response;
	}

	@Override
	public void onPause(Bundle params) {
		State state = state(params.getString("packageName"));
		state.resumed = false;
		state.paused = params;
	}

	@Override
	public void showGameBar(Bundle params) {
		state(params.getString("packageName")).shown = true;
	}

	@Override
	public void hideGameBar(Bundle params) {
		state(params.getString("packageName")).shown = false;
	}

	/**
	 * Asks the game, through the binder it handed over at resume, to start an intent.
	 */
	public void startIntent(String packageName, Bundle request) throws RemoteException {
		state(packageName).response.onStartIntent(request);
	}

	public void takeSnapshot(String packageName) throws RemoteException {
		state(packageName).response.onTakeSnapshot();
	}
}
