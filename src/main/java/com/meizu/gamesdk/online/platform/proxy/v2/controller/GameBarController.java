/*
 * Controls a game bar hosted by a separate game-center service that is bound through a
 * ServiceConnector. Each public operation posts a task to a private worker thread. The task
 * fetches the bound service and, only when both the service and the activity are present, sends a
 * Bundle with the app's package name plus any extra fields. The service calls back through an
 * IMzGameBarResponse stub to open a screen, to exit the game, or to have the navigation bar hidden
 * before it takes a snapshot. releaseGameBar unbinds, clears the activity after tasks already
 * queued, and stops the worker thread. retryBind repeats initialization.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.meizu.gamebar.IMzGameBarResponse;
import com.meizu.gamebar.IMzGameBarService;
import com.meizu.gamesdk.account.task.ServiceLaunchGuard;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;
import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.utils.AccountStore;
import com.meizu.gamesdk.utils.ThreadUtils;
import com.meizu.gamesdk.utils.WindowUtils;

public final class GameBarController extends ServiceLaunchGuard {
    private static final String TAG = "GameBarPlatformImpl";
    ServiceConnector<IMzGameBarService> serviceConnector;
    Activity activity;
    /**
     * Bound to the main looper; onTakeSnapshot uses it to run the navigation-bar change on the UI
     * thread while the calling thread waits.
     */
    Handler mainHandler;
    private Handler workerHandler;
    private HandlerThread workerThread;
    /**
     * Sent to the service as "gamebar_gravity" on each init.
     */
    private int gravity = 0;

    private boolean active = true;
    /**
     * Starts at construction time. Each resume task that reaches the service updates it, and pause
     * tasks send it when account info is available.
     */
    private long resumeTime = System.currentTimeMillis();

    /**
     * Stub methods are invoked by the remote service on a binder thread, not the main thread,
     * which is why UI work is handed off.
     */
    private IMzGameBarResponse callback = new IMzGameBarResponse.Stub() {
        @Override
        public void onStartIntent(Bundle bundle) throws RemoteException {
            // An exit request finishes the activity and then kills this process, both on the main
            // thread; nothing after that runs.
            if (1 == bundle.getInt("key_exit_game")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        Process.killProcess(Process.myPid());
                    }
                });
            } else {
                try {
                    // Any failure, for example a missing "intentBackgroud" parcelable leading to a
                    // NullPointerException, is logged and swallowed so the binder call still
                    // returns normally.
                    Intent intent = bundle.getParcelable("intentBackgroud");
                    Bundle intentBundle = intent.getExtras();
                    if (null == intentBundle) {
                        intentBundle = new Bundle();
                    }
                    // The activity's current decor-view system UI visibility is copied into the
                    // intent's extras, creating an extras Bundle if the intent had none.
                    intentBundle.putInt("systemUiVisibility", activity.getWindow().getDecorView().getSystemUiVisibility());
                    intent.putExtras(intentBundle);
                    // bFullScreen is true exactly when the window has FLAG_FULLSCREEN set.
                    if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0) {
                        intent.putExtra("bFullScreen", true);
                    } else {
                        intent.putExtra("bFullScreen", false);
                    }
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }

        // Does nothing when the navigation bar height is 0; otherwise it blocks this binder thread
        // until the main thread has hidden the bar.
        @Override
        public void onTakeSnapshot() throws RemoteException {
            // hide the navigation bar on the main thread and wait until that is done
            if (WindowUtils.getNavigationBarHeight(activity) != 0) {
                // The lock is taken before posting. The posted runnable's own synchronized(lock)
                // cannot enter until wait() releases the monitor, so its notify cannot fire before
                // wait starts and be missed.
                synchronized (lock) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            WindowUtils.hideNavigationBar(activity);
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    try {
                        // If the wait is interrupted, the interrupt is logged and the method
                        // returns, possibly before the bar is hidden.
                        lock.wait();
                    } catch (InterruptedException e) {
                        Log.w(TAG, e);
                    }
                }
            }
        }
    };
    Object lock = new Object();

    /**
     * The connector is created here but binds lazily through get(). The worker thread is started
     * here and must be stopped through releaseGameBar.
     */
    public GameBarController(Activity activity, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
        mainHandler = new Handler(Looper.getMainLooper());
        serviceConnector = new ServiceConnector<IMzGameBarService>(activity, new ServiceConnector.BinderConverter() {
            @Override
            public Object convert(IBinder service) {
                return IMzGameBarService.Stub.asInterface(service);
            }
        }, "com.meizu.gamecenter.gamebar.service", "com.meizu.gamecenter.service", activity.getApplication().getPackageName());

        workerThread = new HandlerThread("GameBarPlatformThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public final void initGameBar() {
        // Captured into a final local so the posted task uses the value current at posting time.
        final int gravity = this.gravity;
        postTask(new Runnable() {
            @Override
            public void run() {
                IMzGameBarService service = serviceConnector.get();
                if (null != service) {
                    try {
                        if (null != activity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            bundle.putInt("gamebar_gravity", gravity);
                            service.init(bundle);
                        }
                    } catch (Exception e) {
                        Log.w(TAG, e);
                    }
                }
            }
        });
    }

    public final void releaseGameBar() {
        // Order matters. The connector is released first; the null assignment runs on the worker
        // thread after every task already queued; quitSafely lets those queued tasks finish before
        // the looper stops. Tasks posted after quitting are dropped by the stopped looper.
        serviceConnector.release();
        // cleared on the worker thread, after the tasks already posted there
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                activity = null;
            }
        });
        workerThread.quitSafely();
    }

    public final void onResume() {
        postTask(new Runnable() {
            @Override
            public void run() {
                IMzGameBarService service = serviceConnector.get();
                if (null != service) {
                    try {
                        if (null != activity) {
                            // Only updated when the service is bound and the activity is still
                            // set, so a resume that cannot reach the service keeps the previous
                            // time.
                            resumeTime = System.currentTimeMillis();

                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.onResume(bundle, callback);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }


    public final void onPause() {
        postTask(new Runnable() {
            @Override
            public void run() {
                IMzGameBarService service = serviceConnector.get();
                if (service != null) {
                    try {
                        if (activity != null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            MzAccountInfo accountInfo = AccountStore.getInstance().getAccountInfo();
                            AppConfig appConfig = AccountStore.getInstance().getAppConfig();
                            // The uid, appid and resume time are added only when both the stored
                            // uid and appid are non-empty; otherwise the pause carries just the
                            // package name.
                            if ((accountInfo != null) && !TextUtils.isEmpty(accountInfo.getUid()) &&
                                    (appConfig != null) && !TextUtils.isEmpty(appConfig.getAppId())) {
                                bundle.putString("accountUid", accountInfo.getUid());
                                bundle.putString("appid", appConfig.getAppId());
                                bundle.putLong("key_resume_time", resumeTime);
                            }
                            service.onPause(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }

    public final void showGameBar() {
        postTask(new Runnable() {
            @Override
            public void run() {
                IMzGameBarService service = serviceConnector.get();
                if (service != null) {
                    try {
                        if (activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.showGameBar(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }

    public final void hideGameBar() {
        postTask(new Runnable() {
            @Override
            public void run() {
                IMzGameBarService service = serviceConnector.get();
                if (service != null) {
                    try {
                        if (activity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("packageName", activity.getApplication().getPackageName());
                            service.hideGameBar(bundle);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }

    /**
     * Called by the ServiceLaunchGuard base class; it re-posts the same init task as initGameBar.
     */
    @Override
    protected final void retryBind() {
        Log.i(TAG, "retry bind service");
        initGameBar();
    }


    /**
     * Tasks are posted only while active is true; otherwise the runnable is silently discarded.
     */
    private void postTask(Runnable runnable) {
        if (active) {
            workerHandler.post(runnable);
        }
    }
}
