/*
 * Reads the navigation bar height from the platform dimension resource, and hides the bar in
 * immersive-sticky mode.
 */
package com.meizu.gamesdk.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

/**
 * 导航栏的高度与隐藏
 */
public class WindowUtils {

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks the dimension up by name in the android package; id 0 means no such resource
        // exists, so the height falls back to 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // ORs the new flags into the current ones, so flags set earlier, such as fullscreen, stay
        // on.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
