/*
 * Submits a game role's info to the installed game service as an event-tracking call, over the
 * account auth service binding that AccountServiceTask supplies. sendRequest packs the package
 * name, event type 3002 and the caller's role Bundle. Success and exceptions are only logged. A
 * service error falls back to reporting the same Bundle directly through GameServiceUtils.
 */
package com.meizu.gamesdk.online.platform.proxy.v2.action;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.meizu.account.IAccountAuthResponse;
import com.meizu.account.IAccountAuthService;
import com.meizu.gamesdk.account.task.AccountServiceTask;
import com.meizu.gamesdk.account.task.GameServiceUtils;
import com.meizu.gamesdk.model.model.AppConfig;

/**
 * 使用游戏服务提供的提交角色，记录在游戏服务
 */
public class RoleInfoSubmitter extends AccountServiceTask {

    private static final String TAG = RoleInfoSubmitter.class.getSimpleName();

    /**
     * Kept as passed; the same Bundle is used by both the service call and the error fallback.
     */
    private Bundle roleInfo;

    public RoleInfoSubmitter(Activity activity, Bundle roleInfo, AppConfig gameInfo) {
        super(activity, gameInfo);
        this.roleInfo = roleInfo;
    }

    @Override
    protected final void handleResult(Bundle resultBundle) {
        Log.e(TAG, "onServiceResult");
    }

    @Override
    protected final void onServiceError(int code, String detailMessage) {
        Log.e(TAG, "service error : " + detailMessage + " , " + code);
        // 服务出错时直接提交角色信息
        GameServiceUtils.reportRoleInfo(activity.getApplicationContext(), roleInfo);
    }

    @Override
    protected final void onServiceException() {
        Log.e(TAG, "service exception");
    }

    @Override
    protected final void sendRequest(IAccountAuthService service, IAccountAuthResponse response) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putString("packageName", activity.getPackageName());
        bundle.putInt("type", 3002);
        bundle.putBundle("key_bundle_submit_role_info", roleInfo);
        service.onEventTrack(bundle, response);
    }
}
