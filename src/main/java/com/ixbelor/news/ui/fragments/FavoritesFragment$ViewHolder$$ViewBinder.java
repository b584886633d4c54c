/*
 * Binds the six views of one favorites row (category icon, title, mIvSensitive icon, content,
 * category label and time) to a ViewHolder's fields, and returns an unbinder that clears them. The
 * unbinder keeps the holder only until unbind runs once; after that the same call throws instead
 * of clearing again.
 */
package com.ixbelor.news.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class FavoritesFragment$ViewHolder$$ViewBinder<T extends FavoritesFragment.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup through an overridable method, so a subclass can
    // supply its own clearing logic.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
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
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoritesFragment.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check makes unbind one-shot: the fields are cleared through the overridable
      // method below, then the target reference is released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the six fields set in bind; a subclass adding bindings would need to clear
     * its own here too.
     */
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
