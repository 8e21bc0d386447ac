/*
 * Listens for the game-center SDK's exit result and, only when it reports code 1, finishes the
 * manager's activity and ends the process.
 */
package com.melvetro.unisdk.channel.flymeimpl;

import com.meizu.gamesdk.model.callback.MzExitListener;

final class ExitCallback implements MzExitListener {
	final FlymeSdkManager manager;

	ExitCallback(FlymeSdkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void callback(int code, String msg) {
		 if (code == 1) {
			 manager.activity.finish();
			System.exit(0);
		}
	}
}
