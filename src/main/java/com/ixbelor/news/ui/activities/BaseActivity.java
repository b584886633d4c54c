package com.ixbelor.news.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jsecode.library.permission.PermissionResult;
import com.jsecode.library.ui.MyProgressDialog;
import com.jsecode.library.ui.base.BaseFragment;
import com.ixbelor.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen but Login: the toolbar as action bar above the screen's layout, toasts,
 * progress, runtime permissions, the transfer list between screens, and the list of open screens.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_PERMISSION = 0x100;
    /** Screens between onCreate and onDestroy, for clearActivity(). */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    protected Context mContext;
    /** Root of the base layout. */
    protected View mRootView;
    protected Toolbar toolbar;
    protected View toolbarContainer;
    private ViewGroup mContentContainer;
    private MyProgressDialog mProgressDialog;
    private PermissionResult mPermissionResult;
    private String mPermissionMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ACTIVITIES.add(this);
        super.setContentView(R.layout.activity_base);
        mRootView = findViewById(R.id.base_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarContainer = findViewById(R.id.toolbarContainer);
        mContentContainer = (ViewGroup) findViewById(R.id.content_container);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Puts the screen's layout below the toolbar. */
    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, mContentContainer, true);
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /** The navigation arrow closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Finishes every open screen of the app. */
    public void clearActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }

    public void toast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns true when all permissions are granted. Otherwise asks for the missing ones and
     * answers through result; a denial also shows message.
     */
    public boolean checkPermission(PermissionResult result, String message, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        mPermissionResult = result;
        mPermissionMessage = message;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSION);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION || mPermissionResult == null) {
            return;
        }
        PermissionResult result = mPermissionResult;
        mPermissionResult = null;
        // An empty result means the request was interrupted: treated as denied.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.granted();
        } else {
            toast(mPermissionMessage);
            result.denied();
        }
    }

    /** Opens cls with objects as its transfer list (see getTransferDataBundle). */
    public void showActivity(Class<?> cls, Object... objects) {
        startActivity(BaseFragment.buildTransferIntent(this, cls, objects));
    }

    public void showActivityForResult(Class<?> cls, int requestCode, Object... objects) {
        startActivityForResult(BaseFragment.buildTransferIntent(this, cls, objects), requestCode);
    }

    /** The transfer list in order, or null when the intent carries none. */
    public List<Object> getTransferDataBundle(Intent intent) {
        Bundle bundle = intent.getBundleExtra("transfer_data");
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(getClassLoader());
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < bundle.getInt("count"); i++) {
            data.add(bundle.get(String.valueOf(i)));
        }
        return data;
    }
}
