/*
 * Runs the in-app update flow. showNoticeDialog asks the user. download fetches the package into
 * internal storage while a horizontal dialog shows percent progress. install hands the file to the
 * package installer. The listener hears of a declined update, a cancelled download or a failed
 * one. The dialog buttons and the download callback call it directly, so it has to be set before
 * showNoticeDialog.
 */
package com.ixbelor.news.ui.appupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Offers a new release, downloads it with a progress dialog and hands it to the installer.
 */
public class UpdateApkManager {

    /** What the user chose, or how the download ended, when it is not an install. */
    public interface OnOperationListener {
        void cancelUpdate();

        void cancelDownload();

        void downloadFailed();
    }

    private final Context mContext;
    private OnOperationListener mListener;
    private RequestHandle mRequestHandle;
    /**
     * Set by the cancel button, so a failure reported for the cancelled request is not also passed
     * on as downloadFailed.
     */
    private boolean mDownloadCancelled;

    /**
     * @param isAuto whether the check ran by itself at start (the dialogs are the same either way)
     */
    public UpdateApkManager(Context context, boolean isAuto) {
        mContext = context;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        mListener = listener;
    }

    /** Shows the new version and its notes; update downloads url as name.apk. */
    public void showNoticeDialog(String info, String version, final String url, final String name) {
        // Not cancelable, so the dialog closes only through Update or Cancel.
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + version)
                .setMessage(info)
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(url, name);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.cancelUpdate();
                    }
                })
                .show();
    }

    private void download(String url, String name) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is kept in percent, 0 to 100.
        progressDialog.setMax(100);
        // Not cancelable, so its Cancel button is the only way to stop the download from the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDownloadCancelled = true;
                // The flag is raised before the request is cancelled, so onFailure already sees it
                // if the cancel ends in a failure callback.
                mRequestHandle.cancel(true);
                mListener.cancelDownload();
            }
        });
        progressDialog.show();
        // Saved in the app's internal files directory. For example, name "news" gives
        // files/news.apk.
        File file = new File(mContext.getFilesDir(), name + ".apk");
        mRequestHandle = new AsyncHttpClient().get(mContext, url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // totalSize is 0 or less when the length is unknown, and then the bar stays put.
                // For 3,000,000 of 6,000,000 bytes, the long product 300,000,000 divided by
                // 6,000,000 gives 50. Multiplying before dividing keeps integer division from
                // yielding 0 until the end.
                if (totalSize > 0) {
                    progressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                progressDialog.dismiss();
                install(file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                progressDialog.dismiss();
                if (!mDownloadCancelled) {
                    mListener.downloadFailed();
                }
            }
        });
    }

    /** From API 24 on, the file goes out through the FileProvider declared in the manifest. */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the FileProvider declared in the manifest: the package name
            // plus ".fileprovider".
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI this intent carries.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required when mContext is not an Activity, since starting an activity from another
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
