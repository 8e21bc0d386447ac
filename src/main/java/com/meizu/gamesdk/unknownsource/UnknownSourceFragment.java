package com.meizu.gamesdk.unknownsource;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class UnknownSourceFragment extends Fragment
{
    private int mode;
    private PermissionCallback callback;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        switch (mode)
        {
            case 1:
                if (Build.VERSION.SDK_INT >= 26)
                {
                    final Activity activity = getActivity();
                    if (activity == null || activity.isFinishing())
                    {
                        return;
                    }
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri), 10000);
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
            if (resultCode == -1)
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
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
