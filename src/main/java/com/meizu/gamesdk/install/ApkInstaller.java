/*
 * Downloads an APK over HTTP into a local file and hands that file to the system package installer
 * through an ACTION_VIEW intent. A caller builds an instance with a URL and target path and may
 * attach a progress listener before calling download. Another thread may call cancel, and the
 * volatile flag makes that visible to the read loop. The static install method uses no instance
 * state: on Android O and later it first checks the unknown-apps install permission and asks for
 * it through a helper, launching the installer only once allowed.
 */
package com.meizu.gamesdk.install;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.meizu.gamesdk.unknownsource.PermissionCallback;
import com.meizu.gamesdk.http.filetransfer.CancelException;
import com.meizu.gamesdk.http.filetransfer.LoadException;
import com.meizu.gamesdk.http.filetransfer.ProgressListener;
import com.meizu.gamesdk.update.InstallPermissionHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public final class ApkInstaller {
    private String url;
    private String filePath;
    private volatile boolean cancelled;
    private ProgressListener progressListener = null;

    public static void install(final Activity activity, final String filePath) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!activity.getPackageManager().canRequestPackageInstalls()) {
                    InstallPermissionHelper helper = new InstallPermissionHelper();
                    helper.requestPermission(activity, new PermissionCallback() {
                        @Override
                        public final void onAllowed() {
                            launchInstaller(activity, filePath);
                        }

                        @Override
                        public final void onDenied() {
                            // The callback may arrive after the user has left the screen, so the
                            // toast is shown only while the activity is still alive.
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity.getApplicationContext(), "请到设置中授权安装未知应用权限，以便安装使用Acme游戏框架。", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    launchInstaller(activity, filePath);
                }

            } else {
                launchInstaller(activity, filePath);
            }

        } catch (Exception e) {
            // Any failure here, such as startActivity finding no handler, falls back to telling
            // the user the file path to install by hand.
            e.printStackTrace();
            Toast.makeText(activity, "安装失败,请打开" + filePath + " 手动安装应用", Toast.LENGTH_LONG).show();
        }

    }

    public ApkInstaller(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        this.cancelled = false;
    }

    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    public final void cancel() {
        this.cancelled = true;
    }

    /**
     * Returns true once the whole body is written, and false on a short body or on a setup or I/O
     * failure. Throws CancelException when cancel stopped the loop and LoadException with the
     * server message on any non-200 status. It blocks on network I/O, so it must run off the main
     * thread.
     */
    public final boolean download() throws CancelException, LoadException {
        HttpURLConnection conn = null;
        FileOutputStream data = null;
        InputStream stream = null;
        boolean success = true;

        File file = new File(filePath);
        // Missing parent directories are created so the FileOutputStream below can open the
        // target; an existing file is overwritten.
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-agent", "ACME");
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();
                // getContentLength gives -1 when the server sends no length; then no progress is
                // reported and reading goes on until end of stream.
                long totalByteSize = conn.getContentLength();
                byte[] buffer = new byte[1024];
                long downloadSize = 0L;
                data = new FileOutputStream(file);

                while (!this.cancelled) {
                    int size = stream.read(buffer);
                    if (size > 0) {
                        data.write(buffer, 0, size);
                        data.flush();
                        downloadSize += size;
                        if (progressListener != null && totalByteSize > 0) {
                            // The percentage is computed in long before the cast, e.g. 512000 of
                            // 1024000 bytes gives 51200000 / 1024000 = 50.
                            progressListener.onProgress((int) (downloadSize * 100L / totalByteSize));
                        }
                    }

                    // keep reading until the end of the stream or the expected length is reached
                    if (size != -1 && (totalByteSize <= 0 || downloadSize < totalByteSize)) {
                        continue;
                    }

                    // Reached only at end of stream or at the expected length; a stream that ended
                    // with fewer bytes than announced counts as a failed download.
                    if (totalByteSize > 0 && downloadSize < totalByteSize) {
                        Log.w("Downloader", "download length = " + downloadSize + " , in stream length = " + totalByteSize);
                        success = false;
                        return success;
                    }
                    return success;
                }

                // The loop exits without returning only when cancelled was set; the partial file
                // stays on disk.
                throw new CancelException();
            } else {
                throw new LoadException(conn.getResponseMessage());
            }
        } catch (CancelException e) {
            // Both exceptions are rethrown unchanged so the generic Exception catch below does not
            // turn them into a false result.
            throw e;
        } catch (LoadException e) {
            throw e;
        } catch (FileNotFoundException ex) {
            Log.w("Downloader", ex);
            success = false;
        } catch (ProtocolException ex) {
            Log.w("Downloader", ex);
            success = false;
        } catch (MalformedURLException ex) {
            Log.w("Downloader", ex);
            success = false;
        } catch (UnsupportedEncodingException ex) {
            Log.w("Downloader", ex);
            success = false;
        } catch (IOException ex) {
            Log.w("Downloader", ex);
            success = false;
        } catch (Exception ex) {
            Log.w("Downloader", ex);
            success = false;
        } finally {
            // Resources are closed on every path, including the returns inside the try. Those
            // returns have already fixed their value, so a close failure changes only the result
            // of paths that fall through to the final return.
            try {
                if (stream != null) {
                    stream.close();
                }
                if (data != null) {
                    data.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Log.w("Downloader", ex);
                success = false;
            }
        }

        return success;
    }

    private static void launchInstaller(Activity activity, String filePath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(installIntent);
    }
}
