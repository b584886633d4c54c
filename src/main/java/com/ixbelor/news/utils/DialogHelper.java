package com.ixbelor.news.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's common dialogs; callers show them.
 */
public class DialogHelper {

    /** OK runs onOkListener; cancel only closes. */
    public static AlertDialog getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkListener)
                .setNegativeButton("取消", null)
                .create();
    }

    /** A list of items; listener gets the index picked. */
    public static AlertDialog getSelectDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setItems(items, listener)
                .create();
    }
}
