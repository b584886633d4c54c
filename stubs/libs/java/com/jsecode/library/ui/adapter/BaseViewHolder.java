// Stand-in for com.jsecode.library's BaseViewHolder (library not served by any registry).
package com.jsecode.library.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * One row of a SmartAdapter: inflates reusableLayoutRes() once, binds its @BindView fields with
 * ButterKnife, and fills the row with fillData for each item shown.
 */
public abstract class BaseViewHolder<T> {

    public abstract int reusableLayoutRes();

    public abstract void fillData(T data, int position);

    /** Inflates the row and binds this holder to it. */
    View inflate(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(reusableLayoutRes(), parent, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
