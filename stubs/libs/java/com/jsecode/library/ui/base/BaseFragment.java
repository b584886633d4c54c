// Stand-in for com.jsecode.library's BaseFragment (library not served by any registry).
package com.jsecode.library.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * A support Fragment that loads lazily: lazyLoad() runs when the fragment becomes visible, and
 * launches activities with a transfer list of extras.
 */
public abstract class BaseFragment extends Fragment {
    /** Follows setUserVisibleHint. */
    protected boolean isVisible;

    /** Called when the fragment becomes visible; subclasses check their own readiness. */
    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void showActivity(Class<?> cls, Object... objects) {
        startActivity(buildTransferIntent(getActivity(), cls, objects));
    }

    public void showActivityForResult(Class<?> cls, int requestCode, Object... objects) {
        startActivityForResult(buildTransferIntent(getActivity(), cls, objects), requestCode);
    }

    /**
     * An Intent for cls whose extra "transfer_data" is a Bundle with "count" and the objects in
     * order under keys "0", "1", ... (Boolean, String, String[], Parcelable or null).
     */
    public static Intent buildTransferIntent(Context context, Class<?> cls, Object... objects) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", objects.length);
        for (int i = 0; i < objects.length; i++) {
            String key = String.valueOf(i);
            Object o = objects[i];
            if (o == null || o instanceof String) {
                bundle.putString(key, (String) o);
            } else if (o instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) o);
            } else if (o instanceof String[]) {
                bundle.putStringArray(key, (String[]) o);
            } else {
                bundle.putParcelable(key, (Parcelable) o);
            }
        }
        return new Intent(context, cls).putExtra("transfer_data", bundle);
    }
}
