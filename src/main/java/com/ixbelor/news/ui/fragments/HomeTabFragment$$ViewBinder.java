/*
 * Binds the four views of the HomeTabFragment layout to that fragment's fields and clears them
 * again. bind looks up each id in the given source with findRequiredView, casts the view to the
 * field's type and stores it, then returns an InnerUnbinder that holds the target. Calling unbind
 * on that object nulls the same four fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.ixbelor.news.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;
import com.ixbelor.news.widgets.CustomListView2;

public class HomeTabFragment$$ViewBinder<T extends com.ixbelor.news.ui.fragments.HomeTabFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.cust_listView, "field 'mCustListView'");
    target.mCustListView = finder.castView(view, R.id.cust_listView, "field 'mCustListView'");
    view = finder.findRequiredView(source, R.id.chart_view, "field 'mChartView'");
    target.mChartView = finder.castView(view, R.id.chart_view, "field 'mChartView'");
    view = finder.findRequiredView(source, R.id.fragment_label, "field 'mFragmentLabel'");
    target.mFragmentLabel = finder.castView(view, R.id.fragment_label, "field 'mFragmentLabel'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own InnerUnbinder whose overridable
   * unbind(T) clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ixbelor.news.ui.fragments.HomeTabFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mProgressBar = null;
      target.mCustListView = null;
      target.mChartView = null;
      target.mFragmentLabel = null;
    }
  }
}
