/*
 * Connects the fields of SearchActivity to the views in its layout, and later removes that link.
 * bind looks up each view by id through the Finder and casts it into the matching field of the
 * target. For the start and end date views it also sets a click listener that forwards to
 * target.onClick. Those two views are stored in the returned InnerUnbinder, whose unbind removes
 * their listeners and nulls every bound field. The unbinder refuses a second unbind call.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class SearchActivity$$ViewBinder<T extends com.ixbelor.news.ui.activities.SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so the two clickable views can be recorded on it while they are bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names the field and method, and it goes into the error findRequiredView
    // raises when the id is missing from source. Binding stops at the first view that cannot be
    // found.
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onClick'");
    target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    // Kept on the unbinder so unbind can remove this listener without reading the target's field.
    unbinder.startTimeView = view;
    // A debouncing listener filters repeated rapid clicks, so a quick double tap opens the date
    // picker once and calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onClick'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    unbinder.endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkboxes, button and scroll view get no listener here; SearchActivity.init attaches
    // the checked-change listeners to the time presets itself.
    view = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAll'");
    target.mCbAll = finder.castView(view, R.id.cb_all, "field 'mCbAll'");
    view = finder.findRequiredView(source, R.id.cb_1d, "field 'mCb1d'");
    target.mCb1d = finder.castView(view, R.id.cb_1d, "field 'mCb1d'");
    view = finder.findRequiredView(source, R.id.cb_2d, "field 'mCb2d'");
    target.mCb2d = finder.castView(view, R.id.cb_2d, "field 'mCb2d'");
    view = finder.findRequiredView(source, R.id.cb_3d, "field 'mCb3d'");
    target.mCb3d = finder.castView(view, R.id.cb_3d, "field 'mCb3d'");
    view = finder.findRequiredView(source, R.id.cb_1w, "field 'mCb1w'");
    target.mCb1w = finder.castView(view, R.id.cb_1w, "field 'mCb1w'");
    view = finder.findRequiredView(source, R.id.cb_positive, "field 'mCbPositive'");
    target.mCbPositive = finder.castView(view, R.id.cb_positive, "field 'mCbPositive'");
    view = finder.findRequiredView(source, R.id.cb_neutral, "field 'mCbNeutral'");
    target.mCbNeutral = finder.castView(view, R.id.cb_neutral, "field 'mCbNeutral'");
    view = finder.findRequiredView(source, R.id.cb_negative, "field 'mCbNegative'");
    target.mCbNegative = finder.castView(view, R.id.cb_negative, "field 'mCbNegative'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'mCb1'");
    target.mCb1 = finder.castView(view, R.id.cb_1, "field 'mCb1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'mCb2'");
    target.mCb2 = finder.castView(view, R.id.cb_2, "field 'mCb2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'mCb3'");
    target.mCb3 = finder.castView(view, R.id.cb_3, "field 'mCb3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'mCb4'");
    target.mCb4 = finder.castView(view, R.id.cb_4, "field 'mCb4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'mCb5'");
    target.mCb5 = finder.castView(view, R.id.cb_5, "field 'mCb5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'mCb6'");
    target.mCb6 = finder.castView(view, R.id.cb_6, "field 'mCb6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'mCb7'");
    target.mCb7 = finder.castView(view, R.id.cb_7, "field 'mCb7'");
    view = finder.findRequiredView(source, R.id.cb_8, "field 'mCb8'");
    target.mCb8 = finder.castView(view, R.id.cb_8, "field 'mCb8'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs, plus the two views whose click listeners must be removed.
   */
  protected static class InnerUnbinder<T extends com.ixbelor.news.ui.activities.SearchActivity> implements Unbinder {
    private T target;

    View startTimeView;

    View endTimeView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that are already cleared, so a second call throws instead of
      // touching stale fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before the fields are nulled. Every field that bind sets is nulled
     * here, so a view added to bind must also be added here.
     */
    protected void unbind(T target) {
      startTimeView.setOnClickListener(null);
      target.mTvStartTime = null;
      endTimeView.setOnClickListener(null);
      target.mTvEndTime = null;
      target.mCbAll = null;
      target.mCb1d = null;
      target.mCb2d = null;
      target.mCb3d = null;
      target.mCb1w = null;
      target.mCbPositive = null;
      target.mCbNeutral = null;
      target.mCbNegative = null;
      target.mCb1 = null;
      target.mCb2 = null;
      target.mCb3 = null;
      target.mCb4 = null;
      target.mCb5 = null;
      target.mCb6 = null;
      target.mCb7 = null;
      target.mCb8 = null;
      target.mBtnConfirm = null;
      target.mScrollView = null;
    }
  }
}
