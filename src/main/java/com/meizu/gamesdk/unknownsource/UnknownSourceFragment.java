/*
 * A headless fragment that, in mode 1 on Android O or later, opens the system screen that lets
 * this app install from unknown sources, then reports the result to a PermissionCallback.
 * configure must be called before the fragment is added, because onCreate reads mode. In other
 * modes, or below O, nothing is launched and no callback fires.
 */
package com.meizu.gamesdk.unknownsource;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public final class UnknownSourceFragment extends Fragment
{
    private int mode;
    private PermissionCallback callback;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retained so that mode and callback survive configuration changes while the settings
        // screen is open.
        setRetainInstance(true);
        switch (mode)
        {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    final Activity activity = getActivity();
                    if (activity == null || activity.isFinishing())
                    {
                        return;
                    }
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    // Request code 10000 ties this launch to the check in onActivityResult.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), 10000);
                }
        }
    }

    public final void configure(int mode, PermissionCallback callback)
    {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (callback != null)
                {
                    callback.onAllowed();
                }
            }
            else if (callback != null)
            {
                callback.onDenied();
            }
        }
        // The fragment removes itself after any result, whatever the request code.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
