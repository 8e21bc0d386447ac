/*
 * Launches the game center service's retry-transfer activity and calls the subclass's retryBind
 * once that service broadcasts its run action. launchRetryTransfer registers a receiver on the
 * application context before it posts the activity launch to the UI thread, so the receiver is
 * listening by the time the service can answer. The receiver unregisters itself after calling
 * retryBind, and the failure path unregisters it if the activity cannot be started. launchPending
 * is cleared after the first call, so later calls do nothing unless a subclass sets it again.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.meizu.gamesdk.utils.AppUtils;

public abstract class ServiceLaunchGuard
{
    private final String tag = ServiceLaunchGuard.class.getSimpleName();

    /**
     * True until launchRetryTransfer has run once; it is cleared even when the service version is
     * too old, so the launch is not tried again.
     */
    protected boolean launchPending = true;
    /**
     * Kept in a field so the anonymous receiver and the launch failure path unregister the same
     * instance.
     */
    BroadcastReceiver retryReceiver;

    protected final void launchRetryTransfer(final Activity activity)
    {
        if (launchPending)
        {
            // Needs game center service version 4002000 or newer
            if (AppUtils.getVersionCode("com.meizu.gamecenter.service", activity) >= 4002000)
            {
                IntentFilter intentFilter = new IntentFilter("com.meizu.gamecenter.service.run");

                this.retryReceiver = new BroadcastReceiver()
                {
                    @Override
                    public final void onReceive(Context context, Intent intent)
                    {
                        retryBind();
                        // Unregistering right after retryBind means later broadcasts no longer
                        // trigger it.
                        activity.getApplicationContext().unregisterReceiver(retryReceiver);
                    }
                };
                // Registered on the application context rather than the activity, so it must be
                // unregistered on that same context, as both paths below do.
                activity.getApplicationContext().registerReceiver(retryReceiver, intentFilter);

                activity.runOnUiThread(
                        new Runnable()
                        {
                            public final void run()
                            {
                                try
                                {
                                    ComponentName componentName = new ComponentName("com.meizu.gamecenter.service", "com.meizu.account.login.RetryTransferActivity");
                                    Intent intent = new Intent();
                                    // NEW_TASK starts the service's activity in its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(componentName);
                                    activity.startActivity(intent);
                                }
                                catch (Exception e)
                                {
                                    Log.w(tag, e);
                                    // If the activity cannot be started, the receiver is dropped
                                    // here so it does not stay registered.
                                    activity.getApplicationContext().unregisterReceiver(retryReceiver);
                                }

                            }
                        });

            }
            launchPending = false;
        }

    }

    /**
     * Subclass hook, invoked from onReceive when the run broadcast arrives.
     */
    protected abstract void retryBind();
}
