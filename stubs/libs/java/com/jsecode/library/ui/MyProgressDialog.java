// Stand-in for com.jsecode.library's MyProgressDialog (library not served by any registry).
package com.jsecode.library.ui;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner progress dialog. */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
        setMessage("加载中...");
    }
}
