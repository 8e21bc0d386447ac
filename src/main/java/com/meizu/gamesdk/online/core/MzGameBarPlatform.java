/*
 * Entry point for the game's floating bar. It wraps a GameBarProxy and forwards the activity
 * lifecycle calls and the show and hide calls to it.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;

import com.meizu.gamesdk.online.platform.IGameBar;
import com.meizu.gamesdk.online.platform.proxy.v2.GameBarProxy;

/**
 * 游戏悬浮条接口入口，gravity 为悬浮条停靠的位置
 */
public class MzGameBarPlatform {
    private IGameBar gameBar;

    public MzGameBarPlatform(Activity activity, int gravity) {
        // Each instance creates its own proxy from the activity and the docking gravity.
        gameBar = new GameBarProxy(activity, gravity);
    }

    public void onActivityCreate() {
        gameBar.onActivityCreate();
    }

    public void onActivityResume() {
        gameBar.onActivityResume();
    }

    public void onActivityPause() {
        gameBar.onActivityPause();
    }

    public void showGameBar() {
        gameBar.showGameBar();
    }

    public void hideGameBar() {
        gameBar.hideGameBar();
    }
}
