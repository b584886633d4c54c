/*
 * Binds the six views of one news row to the fields of a HomeTabFragment.ViewHolder and later
 * clears them. bind resolves each id inside the given source with findRequiredView, casts it with
 * castView and assigns it, and returns an InnerUnbinder that keeps the holder. unbind on that
 * object nulls all six fields and forgets the holder, so calling it twice throws
 * IllegalStateException instead of clearing twice.
 */
package com.ixbelor.news.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class HomeTabFragment$ViewHolder$$ViewBinder<T extends HomeTabFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, so a row layout lacking any of these ids fails here with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.iv_category, "field 'mIvCategory'");
    target.mIvCategory = finder.castView(view, R.id.iv_category, "field 'mIvCategory'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_sensitive, "field 'mIvSensitive'");
    target.mIvSensitive = finder.castView(view, R.id.iv_sensitive, "field 'mIvSensitive'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeTabFragment.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the null check and the dropping of the target always wrap the field clearing that
     * subclasses may extend.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIvCategory = null;
      target.mTvTitle = null;
      target.mIvSensitive = null;
      target.mTvContent = null;
      target.mTvCategory = null;
      target.mTvTime = null;
    }
  }
}
