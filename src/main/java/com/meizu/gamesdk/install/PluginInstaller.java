/*
 * Runs a plugin install step up to three times, logging each attempt.
 */
package com.meizu.gamesdk.install;

import android.util.Log;

public class PluginInstaller {
    private final static String TAG = PluginInstaller.class.getSimpleName();

    public abstract static class RetryTask {
        protected abstract void install();

        /**
         * Returns true at the first install call that does not throw, and false after three
         * failures.
         */
        public final boolean retryInstall() {
            for (int i = 0; i < 3; i++) {
                Log.w(TAG, "retry install plugin count:" + (i + 1));
                try {
                    install();
                    return true;
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
            return false;
        }


    }
}
