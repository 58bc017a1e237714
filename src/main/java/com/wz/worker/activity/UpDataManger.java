/*
 * Downloads a new app package from MyApp.updateUrl and offers it for installation.
 * showDownloadDialog must be called first, on the main thread: it creates the dialog and progress
 * bar that the background download later updates through a main-looper Handler. The cancel button
 * only sets a volatile flag, which the copy loop checks between reads. When the loop ends the
 * dialog is dismissed and, unless the download was cancelled, the saved file is handed to the
 * system installer.
 */
package com.wz.worker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.wz.worker.R;
import com.wz.worker.application.MyApp;
import com.wz.worker.utils.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本（MyApp.updateUrl），显示进度，下载完打开系统的安装界面
 */
public class UpDataManger {
    private final Activity activity;
    /**
     * Bound to the main looper so posts from the pool thread touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog downloadDialog;
    private ProgressBar progress;
    /**
     * volatile so a flag set by the click on the main thread is seen by the download thread.
     */
    private volatile boolean cancelled;

    public UpDataManger(Activity activity) {
        this.activity = activity;
    }

    public void showDownloadDialog() {
        View view = View.inflate(activity, R.layout.progress, null);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        downloadDialog = new AlertDialog.Builder(activity).setTitle("正在下载新版本").setView(view)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Does not interrupt a read in progress; the loop stops at its next check.
                        cancelled = true;
                    }
                }).create();
        downloadDialog.show();
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        File dir = activity.getExternalFilesDir(null);
        // Falls back to the internal cache directory when external storage is unavailable; the
        // fixed name means each download overwrites the previous file.
        final File apk = new File(dir != null ? dir : activity.getCacheDir(), "worker.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(MyApp.updateUrl).openConnection();
            // This is -1 when the server sends no length, and the progress bar then stays at 0.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int count = 0;
            // read returns -1 at end of stream, which ends the loop, as does the cancel flag.
            for (int n; !cancelled && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                count += n;
                // The long arithmetic avoids int overflow: 30,000,000 bytes times 100 exceeds the
                // int range, while 4,096,000 of 8,192,000 yields 50.
                final int percent = length > 0 ? (int) (count * 100L / length) : 0;
                // One post per buffer; each captures its own final percent.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(percent);
                    }
                });
            }
            out.close();
            in.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadDialog.dismiss();
                    // A cancelled download is dismissed without being installed.
                    if (!cancelled) {
                        installApk(apk);
                    }
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadDialog.dismiss();
                    MyApp.showToast("下载失败：" + e.getMessage());
                }
            });
        }
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system installer take this view intent.
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The flag lets startActivity run outside a normal task-launch path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
