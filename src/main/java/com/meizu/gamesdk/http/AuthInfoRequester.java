/*
 * Holds two separate jobs. The static checkCertification posts a user's uid, app id and session
 * token to a certification endpoint and turns the JSON answer into an age for the listener. An
 * instance's checkUpdateAndDownload queries game center update info and downloads the APK to
 * savePath, returning an error message or null. cancel can run on another thread; the volatile
 * flag and the installer field let it stop a download either before or after it starts.
 */
package com.meizu.gamesdk.http;

import android.app.Activity;
import android.util.Log;

import com.meizu.gamesdk.account.task.GameCenterUpdateChecker;
import com.meizu.gamesdk.install.ApkInstaller;
import com.meizu.gamesdk.http.filetransfer.CancelException;
import com.meizu.gamesdk.http.filetransfer.LoadException;
import com.meizu.gamesdk.model.callback.MzGetAuthInfoListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.update.HttpLoadException;
import com.meizu.gamesdk.update.model.UpdateInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthInfoRequester
{
    private ApkInstaller installer;

    private String savePath;
    /**
     * Volatile so that a cancel made on another thread is seen by checkUpdateAndDownload.
     */
    private volatile boolean cancelled;
    private Activity activity = null;

    public AuthInfoRequester(Activity activity, String savePath)
    {
        this.activity = activity;
        this.savePath = savePath;
    }


    public final void cancel()
    {
        // The flag covers the time before the installer exists; the installer call stops a
        // download already under way.
        this.cancelled = true;
        if (this.installer != null)
        {
            this.installer.cancel();
        }
    }

    public static void checkCertification(String appId, MzAccountInfo info, final MzGetAuthInfoListener listener)
    {
        String url = "https://api.gamecenter.example/game/flyme/cp/certification/" + info.getUid();
        HttpClient client = new HttpClient();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", info.getUid());
        params.put("app_id", appId);
        params.put("access_token", info.getSession());
        // HttpClient delivers this callback on the main thread, and onSuccess is reached only when
        // the body's JSON code is 200.
        client.postAsync(url, params, new HttpCallback()
        {
            public final void onSuccess(String msg)
            {
                int age = 0;
                try
                {
                    JSONObject json = new JSONObject(msg);
                    JSONObject value = json.getJSONObject("value");
                    if (value != null)
                    {
                        age = value.getInt("age");
                    }
                    // A missing value object or age field makes org.json throw JSONException,
                    // which reaches fail with 200 as the code; otherwise success gets status 1 and
                    // the parsed age.
                    listener.success(1,age);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    listener.fail(200, e.getMessage());
                }
            }

            public final void onFailure(int code, String msg)
            {
                // 110018 is reported as success without certification
                if (code == 110018)
                {
                    listener.success(0,0);
                }
                else
                {
                    listener.fail(code,msg);
                }
            }
        });
    }

    /**
     * Blocks the calling thread. It returns null after a completed download and otherwise one of
     * three messages: cancellation, download error, or failure to get the download info. A failed
     * update query is only logged and counts as no update, so both of these cases yield the info
     * error.
     */
    public final String checkUpdateAndDownload()
    {
        try
        {
            boolean hasUpdate;

            String error = null;

            UpdateInfo updateInfo = null;
            try
            {
                updateInfo = GameCenterUpdateChecker.queryUpdateInfo(activity);
            }catch (HttpLoadException e)
            {
                Log.w("checkUpdateAndDownload", e);
            }
            hasUpdate = (updateInfo != null) && (updateInfo.mExistsUpdate);
            if (cancelled)
            {
                error = "用户取消下载";
            }
            else if (hasUpdate)
            {
                installer = new ApkInstaller(updateInfo.mUpdateUrl, savePath);
                // The flag is checked again because cancel may have run between the first check
                // and the assignment, and at that moment it found no installer to stop.
                if (cancelled)
                {
                    installer.cancel();
                }
                try
                {
                    // A false return and a LoadException both give the download error, while a
                    // CancelException gives the cancellation message.
                    boolean downloaded = installer.download();
                    if (!downloaded)
                    {
                        error = "下载出错";
                    }
                }
                catch (CancelException e)
                {
                    error = "用户取消下载";
                }
                catch (LoadException e)
                {
                    Log.w("GameCenterUpdateManager", e);
                    error = "下载出错";
                }

            }
            else
            {
                error = "获取下载信息出错";
            }

            return error;
        }
        catch (Exception e)
        {
            // Any other exception in the steps above is logged and reported as the info error.
            Log.w("GameCenterUpdateManager", e);
            return "获取下载信息出错";
        }
    }
}
