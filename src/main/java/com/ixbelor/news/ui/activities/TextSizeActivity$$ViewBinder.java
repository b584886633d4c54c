/*
 * Binds the three text-size options. Each required view is found by id, stored in the activity's
 * field and given a click listener that forwards to the activity's onClick. The unbinder keeps the
 * three views itself, so on unbind it can remove their listeners before nulling the fields. It
 * refuses a second unbind.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class TextSizeActivity$$ViewBinder<T extends TextSizeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_large, "field 'mTvLarge' and method 'onClick'");
    target.mTvLarge = finder.castView(view, R.id.tv_large, "field 'mTvLarge'");
    // Kept on the unbinder so the listener can later be removed without going through the
    // activity's field.
    unbinder.largeView = view;
    // DebouncingOnClickListener passes a click to doClick only when it falls outside the debounce
    // window of an earlier click, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'mTvNormal' and method 'onClick'");
    target.mTvNormal = finder.castView(view, R.id.tv_normal, "field 'mTvNormal'");
    unbinder.normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_small, "field 'mTvSmall' and method 'onClick'");
    target.mTvSmall = finder.castView(view, R.id.tv_small, "field 'mTvSmall'");
    unbinder.smallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TextSizeActivity> implements Unbinder {
    private T target;

    View largeView;
    View normalView;
    View smallView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views and fields nulled in pairs, so no view keeps a
     * listener that refers to the activity.
     */
    protected void unbind(T target) {
      largeView.setOnClickListener(null);
      target.mTvLarge = null;
      normalView.setOnClickListener(null);
      target.mTvNormal = null;
      smallView.setOnClickListener(null);
      target.mTvSmall = null;
    }
  }
}
