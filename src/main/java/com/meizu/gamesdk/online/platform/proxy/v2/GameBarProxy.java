/*
 * Implements IGameBar by passing each activity lifecycle event and show or hide request straight
 * to a GameBarController built for the activity with the given gravity.
 */
package com.meizu.gamesdk.online.platform.proxy.v2;

import android.app.Activity;

import com.meizu.gamesdk.online.platform.IGameBar;
import com.meizu.gamesdk.online.platform.proxy.v2.controller.GameBarController;

public final class GameBarProxy implements IGameBar {
    private GameBarController controller;

    /**
     * The controller's constructor starts a worker thread. onActivityDestroy calls releaseGameBar,
     * which stops that thread.
     */
    public GameBarProxy(Activity activity, int gravity) {
        controller = new GameBarController(activity, gravity);
    }

    @Override
    public final void onActivityCreate() {
        controller.initGameBar();
    }

    @Override
    public final void onActivityDestroy() {
        controller.releaseGameBar();
    }

    @Override
    public final void onActivityResume() {
        controller.onResume();
    }

    @Override
    public final void onActivityPause() {
        controller.onPause();
    }

    @Override
    public final void showGameBar() {
        controller.showGameBar();
    }

    @Override
    public final void hideGameBar() {
        controller.hideGameBar();
    }
}
