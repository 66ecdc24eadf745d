/*
 * Runs a forced app update. A singleton shows a prompt that can't be dismissed, then a dialog with
 * a horizontal progress bar while a background thread streams the package from the URL into
 * app-private storage. Once the stream ends, it opens the system installer through a FileProvider
 * URI. The download thread shares the progress, receive and total fields with a Handler, which
 * repaints the bar and title on DOWN_UPDATE and starts the install on DOWN_OVER. doUpdateAPK must
 * be called first, with a context that can show dialogs, because it sets the context, URL and
 * paths that every later step reads.
 */
package com.melraria.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateAPK {
    // 下载中，下载完成
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    // Kept in the app's own files, where no other app can swap the package before its install.
    private String savePath;
    /**
     * Full path of the downloaded package, i.e. the files directory followed by
     * "/updategjxy/update_gjxy_release.apk".
     */
    private String saveFileName;

    // 提示语
    private String updateMsg = "游戏包已有更新，请尽快下载新包才可以进行游戏哦！";

    // 返回的安装包url
    private String apkUrl = "";

    private Dialog noticeDialog;// 提示有软件更新的对话框
    private Dialog downloadDialog;// 下载对话框

    private int progress;// 进度条进度
    private Thread downLoadThread;// 下载线程
    /**
     * The download loop checks this at the end of each pass; the cancel button sets it.
     */
    private boolean interceptFlag = false;// 用户取消下载
    private ProgressBar mProgress;

    private Context mContext;

    /**
     * Megabytes received and expected, by integer division, so 1,572,864 bytes shows as 1.
     */
    private int receive = 0;
    private int total = 0;

    private static UpdateAPK _instance;

    private UpdateAPK() {
    }

    /**
     * Created lazily and then reused, so a later doUpdateAPK call overwrites the fields left by an
     * earlier one.
     */
    public static UpdateAPK getInstance() {
        if (_instance == null) {
            _instance = new UpdateAPK();
        }
        return _instance;
    }

    /*
     * 外部接口让主Activity调用
     */
    public void doUpdateAPK(Context context, String apkurl) {
        mContext = context;
        apkUrl = apkurl;
        // Files under getFilesDir are private to the app, which is why the install step later
        // hands the package over through a content URI.
        savePath = context.getFilesDir() + "/updategjxy/";
        saveFileName = savePath + "update_gjxy_release.apk";
        showNoticeDialog();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * getInstance must first run on the main thread for dialog updates to be legal.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    // When the server sends no length, total is -1/1024/1024, which is 0, so the
                    // title reads "[nM/0M]".
                    downloadDialog.setTitle("版本更新[" + receive + "M/" + total + "M]");
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示更新程序对话框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage(updateMsg);
        builder.setCancelable(false);

        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });

        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining ends the whole process, so the app can't continue without the update.
                System.exit(0);
            }
        });
        noticeDialog = builder.create();
        noticeDialog.show();
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setCancelable(false);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(LP_WW);

        // 给下载对话框增加进度条
        mProgress = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleHorizontal);

        builder.setView(mProgress);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 设置用户按下取消的标志位
                interceptFlag = true;
                // Setting the flag has little effect, because the process exits right after.
                System.exit(0);
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setCanceledOnTouchOutside(false);

        // 下载文件
        downloadApk();
    }

    /*
     * 启动下载线程
     */
    private void downloadApk() {
        // Each call starts a new thread on the same Runnable, which writes to the same target
        // file.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        public void run() {
            try {
                URL url = new URL(apkUrl);
                // 打开联接
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // getContentLength returns -1 when the server gives no length, which the progress
                // step below guards against.
                int length = conn.getContentLength();
                // 接口输入流对象
                InputStream is = conn.getInputStream();

                // 创建文件夹
                File file = new File(savePath);
                // 如果不存在就创建
                if (!file.exists()) {
                    file.mkdirs();
                }

                File ApkFile = new File(saveFileName);

                FileOutputStream fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    // A progress message is posted after every read, the final one included, and
                    // then DOWN_OVER follows once read signals end of stream.
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条的当前位置（服务器未给出长度时为 -1，进度不变）
                    if (length > 0) progress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    receive = count / 1024 / 1024;
                    total = length / 1024 / 1024;

                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                    // read returns -1 at end of stream; that ends the loop without writing and
                    // triggers the install.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);

                } while (!interceptFlag);// 点击取消就停止下载.

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // Failures are only printed and no message is posted, so the progress dialog stays
                // open with no install.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 下载完成后自动安装文件
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        // If no file was saved, the install is skipped without any message.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The installer reads the private file through the app's FileProvider (res/xml/update_paths.xml).
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile),
                "application/vnd.android.package-archive");
        // Without this grant the installer could not open the private file behind the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Started with no new-task flag, so mContext should be an Activity.
        mContext.startActivity(i);
    }

}
