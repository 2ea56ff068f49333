/*
 * Downloads an APK over HTTP into the app's external files folder, or the internal one when that
 * is unavailable, then hands it to the package installer. The transfer runs on OkHttp's background
 * thread, and every toast and the install step are posted to the main thread through MainHandler.
 * The finished file is kept in the static sApk, which install reads, so onActivityResult does
 * nothing until a download has succeeded. On Android 8 and later without install permission, an
 * Activity context is sent to the unknown-sources settings page first.
 */
package com.brivolix.rongzhixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.brivolix.rongzhixin.friends.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * In-app update: downloads the APK and starts the installer. When installing unknown apps is not
 * allowed yet, the settings page is opened for requestCode; the caller then calls onActivityResult.
 */
public class AppInnerDownLoder {
    /**
     * The last fully downloaded APK; it stays null until a body has been written completely.
     */
    private static File sApk;

    public static void downLoadApk(final Context context, String url, String appName, final int requestCode) {
        // getExternalFilesDir returns null when shared storage is not mounted, hence the fallback.
        // An appName of "update" gives update.apk, which replaces an earlier file of the same
        // name.
        final File apk = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null)
                : context.getFilesDir(), appName + ".apk");
        ToastUtils.showToast(context, "正在下载新版本...");
        NetUtil.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                toast(context, "下载失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a missing body counts as a failure; the response is closed
                // to release the connection.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    toast(context, "下载失败，请稍后重试");
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // The partly written file is deleted so it is not left behind for install to
                    // pick up.
                    apk.delete();
                    toast(context, "下载失败，请稍后重试");
                    return;
                } finally {
                    // finally closes the response on both the success path and the error path.
                    response.close();
                }
                // Set only after a complete write, so install never points at a half-written file.
                sApk = apk;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // canRequestPackageInstalls exists from API 26. Without that permission
                        // and with an Activity to receive the result, the settings page opens with
                        // requestCode, and the caller must then call onActivityResult. A
                        // non-Activity context goes straight to install.
                        if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()
                                && context instanceof Activity) {
                            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + context.getPackageName())), requestCode);
                        } else {
                            install(context);
                        }
                    }
                });
            }
        });
    }

    /** Installs the downloaded APK once installing is allowed. */
    public static void onActivityResult(Context context) {
        // It does not check whether the permission was actually granted; the installer is opened
        // either way.
        install(context);
    }

    private static void install(Context context) {
        // No successful download yet, or the file has since been removed.
        if (sApk == null || !sApk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", sApk)
                : Uri.fromFile(sApk);
        // Lets the installer read through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Failures are reported from the OkHttp thread, so the toast is posted to the main thread.
     */
    private static void toast(final Context context, final String msg) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, msg);
            }
        });
    }
}
