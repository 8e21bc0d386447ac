/*
 * Requests permission to install unknown-source apps by adding an UnknownSourceFragment with no
 * container view, which reports the result to the callback.
 */
package com.meizu.gamesdk.update;

import android.app.Activity;

import com.meizu.gamesdk.unknownsource.PermissionCallback;
import com.meizu.gamesdk.unknownsource.UnknownSourceFragment;

/**
 * 申请安装未知应用的权限，结果回调给 callback
 */
public final class InstallPermissionHelper {

    public final void requestPermission(Activity activity, PermissionCallback callback) {
        UnknownSourceFragment fragment = new UnknownSourceFragment();
        fragment.configure(1, callback);
        // commitAllowingStateLoss lets the request run even after the activity has saved its
        // state, where commit would throw.
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "unknown_source").commitAllowingStateLoss();
    }
}
