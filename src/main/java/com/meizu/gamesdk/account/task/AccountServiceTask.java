/*
 * Base class for account requests such as login and pay, which are sent to the game center service
 * package. start() picks one of two routes. On newer platforms and service versions it packs the
 * subclass's request bundle and a ResultCallback binder into an Intent for the transfer activity.
 * Otherwise it binds the auth service and, through BindTask, calls sendRequest. Both routes end in
 * the abstract hooks handleResult, onServiceError or onServiceException, which are reached through
 * runnables posted with postOnMainThread.
 */
package com.meizu.gamesdk.account.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.connector.ServiceConnector;
import com.meizu.gamesdk.model.model.AppConfig;
import com.meizu.gamesdk.utils.AppUtils;

public abstract class AccountServiceTask extends ServiceLaunchGuard {
	/**
	 * Read, write, persistable and prefix URI grant bits. launchActivity clears them from every
	 * intent it starts, so an intent handed over by the remote side does not pass on URI
	 * permission grants from this app.
	 */
	private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
			| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
			| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

	/**
	 * Created anew in connect and released by BindTask.onPostExecute once the request has been
	 * sent.
	 */
	ServiceConnector<IAccountAuthService> serviceHolder;
	protected AppConfig appInfo;
	protected Activity activity;
	private Handler handler;
	/**
	 * Request type given to start. Subclasses read it when building their bundles.
	 */
	protected int type;
	/**
	 * Registered in connect for types 1 and 2; ServiceRunReceiver unregisters it after the first
	 * broadcast arrives, and connect does when the transfer activity cannot be started.
	 */
	BroadcastReceiver runReceiver;

	public AccountServiceTask(Activity activity,
			AppConfig appInfo) {
		this.activity = activity;
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// posts them, whether a BindTask worker or a binder thread.
		this.handler = new Handler(this.activity.getMainLooper());
		this.appInfo = appInfo;

		if (this.activity == null) {
			throw new IllegalArgumentException("activity cant be null!");
		}
	}

	public final void start(int type) {
		this.type = type;
		// Types 1 to 5 and 7 may use the transfer activity; any other value always goes straight
		// to connect.
		switch (type) {
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 7 : {
				// 系统版本不低于18且框架版本号不低于4008005时 通过TransferActivity传递请求数据
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
						&& AppUtils.getVersionCode("com.meizu.gamecenter.service",
								this.activity) >= 4008005) {
					try {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(
								"com.meizu.gamecenter.service",
								"com.meizu.account.login.TransferActivity"));

						// A subclass may return null; an empty bundle is used then, so the UI
						// flags and the callback binder can still be added.
						Bundle bundle = createRequestBundle();
						if (bundle == null) {
							bundle = new Bundle();
						}
						addSystemUiFlags(bundle);
						// The remote side reports back through this binder, and ResultCallback
						// posts each outcome to the main thread.
						bundle.putBinder("binder_response",
								new ResultCallback(this));
						intent.putExtras(bundle);

						launchActivity(intent);
					} catch (Exception e) {
						Log.w("BaseController", e);
						postOnMainThread(new StartErrorRunnable(this));
					}

				} else {
					connect(type);
				}
				break;
			}
			default :
				connect(type);
		}

	}

	/**
	 * Default request payload. Subclasses override it to add the transaction type and their
	 * request fields.
	 */
	protected Bundle createRequestBundle() {
		return new Bundle();
	}

	/**
	 * 准备账号服务的连接 需要时先启动TransferActivity 收到服务运行广播后再绑定服务
	 */
	private void connect(int type) {
		// 获得任务绑定Service的 serviceHolder对象
		ServiceBinder binder = new ServiceBinder();
		serviceHolder = new ServiceConnector<IAccountAuthService>(activity,
				binder, "com.meizu.account.auth.service",
				"com.meizu.gamecenter.service", activity.getApplication()
						.getPackageName());
		this.type = type;
		// 如果框架版本号不低于43 并且请求类型为1或2 则先启动TransferActivity 等待服务运行广播
		if (AppUtils.getVersionCode("com.meizu.gamecenter.service",
				this.activity) >= 43
				&& (type == 1 || type == 2)) {
			// The receiver is registered before the transfer activity is started, so a run
			// broadcast sent right after the launch is not missed.
			IntentFilter intentFilter = new IntentFilter(
					"com.meizu.gamecenter.service.run");
			runReceiver = new ServiceRunReceiver(this);
			activity.getApplicationContext().registerReceiver(runReceiver,
					intentFilter);

			Runnable startSDKServiceAccount = new Runnable() {
				@Override
				public final void run() {
					try {
						ComponentName componentName = new ComponentName(
								"com.meizu.gamecenter.service",
								"com.meizu.account.login.TransferActivity");
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(componentName);
						activity.startActivity(intent);
					} catch (Exception ex) {
						Log.w("BaseController", ex);
						activity.getApplicationContext().unregisterReceiver(runReceiver);
						onServiceException();
					}
				}
			};
			// runOnUiThread runs the launch at once when already on the UI thread and queues it
			// otherwise.
			this.activity.runOnUiThread(startSDKServiceAccount);
		} else {
			bindService();
		}
	}

	final void bindService() {
		// BindTask calls serviceHolder.get and sendRequest in doInBackground, away from the
		// calling thread.
		new BindTask(this).execute(new Void[0]);
	}

	/**
	 * 通过Intent 跳转Activity如果遇到异常则调用异常方法
	 */
	void launchActivity(Intent intent) {
		try {
			// An intent that resolves to an activity in this app's own package is refused by
			// throwing, so the catch reports it as onServiceException. An unresolved intent
			// reaches startActivity, which then throws and is reported the same way.
			ComponentName target = intent.resolveActivity(activity.getPackageManager());
			if (target != null
					&& activity.getPackageName().equals(target.getPackageName())) {
				throw new ActivityNotFoundException(String.valueOf(target));
			}
			intent.setFlags(intent.getFlags() & ~URI_GRANT_FLAGS);
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.w("BaseController", e);
			postOnMainThread(new Runnable() {
				@Override
				public final void run() {
					onServiceException();
				}
			});
		}
	}

	/**
	 * 将任务通过Handler发布到主线程
	 */
	void postOnMainThread(Runnable runnable) {
		// Always queues the runnable, even when already on the main thread, so it runs after the
		// current call returns.
		handler.post(runnable);
	}

	protected abstract void onServiceError(int errorCode, String message);

	protected abstract void handleResult(Bundle result);

	protected abstract void onServiceException();

	protected abstract void sendRequest(IAccountAuthService service,
			IAccountAuthResponse response) throws RemoteException;

	@Override
	protected final void retryBind() {
		Log.i("BaseController", "retry bind service");
		bindService();
	}

	protected final void addSystemUiFlags(Bundle bundle) {
		// Copies the decor view's current system UI visibility into the bundle under
		// systemUiVisibility, so the remote UI can match the game's screen mode.
		int visibility = this.activity.getWindow().getDecorView()
				.getSystemUiVisibility();
		bundle.putInt("systemUiVisibility", visibility);
	}
}
