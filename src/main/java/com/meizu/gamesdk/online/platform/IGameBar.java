/*
 * Floating bar contract, driven by the host activity's lifecycle plus explicit show and hide
 * calls.
 */
package com.meizu.gamesdk.online.platform;

/**
 * 游戏悬浮条，随游戏界面的生命周期调用
 */
public interface IGameBar {
    void onActivityCreate();

    void onActivityDestroy();

    void onActivityResume();

    void onActivityPause();

    void showGameBar();

    void hideGameBar();
}
