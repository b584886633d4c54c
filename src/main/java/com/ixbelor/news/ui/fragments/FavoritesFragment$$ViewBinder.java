/*
 * Binds the fragment's list view and progress bar to its fields by resource id, then returns an
 * unbinder that nulls both fields again; the unbinder holds the target only until its first
 * unbind, so a second unbind throws.
 */
package com.ixbelor.news.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup carries the field's description, so a missing or wrongly typed view can be
    // reported by field name.
    view = finder.findRequiredView(source, R.id.cust_listView, "field 'mCustListView'");
    target.mCustListView = finder.castView(view, R.id.cust_listView, "field 'mCustListView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FavoritesFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target here is what makes the guard above reject any later call.
      target = null;
    }

    protected void unbind(T target) {
      target.mCustListView = null;
      target.mProgressBar = null;
    }
  }
}
