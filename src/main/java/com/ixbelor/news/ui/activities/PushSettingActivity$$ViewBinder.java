/*
 * Finds the push settings screen's list and toggle image in the activity's layout, assigns them to
 * its fields and sends taps on the image to onViewClicked through a debouncing listener. The
 * returned InnerUnbinder keeps the image view, so unbind can remove its listener and null both
 * fields, and it works only once.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class PushSettingActivity$$ViewBinder<T extends PushSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.push_listview, "field 'mPushListview'");
    target.mPushListview = finder.castView(view, R.id.push_listview, "field 'mPushListview'");
    // One view backs both the field and the click method, so the error text names both. It is
    // stored in the unbinder so unbind can detach the listener.
    view = finder.findRequiredView(source, R.id.iv_push, "field 'mIvPush' and method 'onViewClicked'");
    target.mIvPush = finder.castView(view, R.id.iv_push, "field 'mIvPush'");
    unbinder.ivPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PushSettingActivity> implements Unbinder {
    private T target;

    View ivPushView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws instead of clearing views
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPushListview = null;
      ivPushView.setOnClickListener(null);
      target.mIvPush = null;
    }
  }
}
