/*
 * Connects HomeFragment's view fields and its click handler to the inflated layout. bind looks up
 * each required view by id in source, casts it into the matching field of target, and sends clicks
 * on three views to target.onClick through debouncing listeners. The returned InnerUnbinder keeps
 * those three views so that unbind can detach their listeners and null every bound field. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.ixbelor.news.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    // The description names every binding that needs this id; findRequiredView uses it in the
    // error it raises when the layout has no view with that id, so a missing view fails here
    // rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    unbinder.ivAddView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
    // onClick once; onClick then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_add_category, "field 'mRlAddCategory'");
    target.mRlAddCategory = finder.castView(view, R.id.rl_add_category, "field 'mRlAddCategory'");
    view = finder.findRequiredView(source, R.id.activity_grid_view_sort_main, "field 'mDragSortGridView'");
    target.mDragSortGridView = finder.castView(view, R.id.activity_grid_view_sort_main, "field 'mDragSortGridView'");
    view = finder.findRequiredView(source, R.id.sys_gridview, "field 'mSysGridview'");
    target.mSysGridview = finder.castView(view, R.id.sys_gridview, "field 'mSysGridview'");
    view = finder.findRequiredView(source, R.id.cust_gridview, "field 'mCustGridview'");
    target.mCustGridview = finder.castView(view, R.id.cust_gridview, "field 'mCustGridview'");
    view = finder.findRequiredView(source, R.id.hot_gridview, "field 'mHotGridview'");
    target.mHotGridview = finder.castView(view, R.id.hot_gridview, "field 'mHotGridview'");
    view = finder.findRequiredView(source, R.id.tv_hot_label, "field 'mTvHotLabel'");
    target.mTvHotLabel = finder.castView(view, R.id.tv_hot_label, "field 'mTvHotLabel'");
    view = finder.findRequiredView(source, R.id.tv_sys_label, "field 'mTvSysLabel'");
    target.mTvSysLabel = finder.castView(view, R.id.tv_sys_label, "field 'mTvSysLabel'");
    view = finder.findRequiredView(source, R.id.tv_cust_label, "field 'mTvCustLabel'");
    target.mTvCustLabel = finder.castView(view, R.id.tv_cust_label, "field 'mTvCustLabel'");
    view = finder.findRequiredView(source, R.id.cb_update, "field 'mCbUpdate'");
    target.mCbUpdate = finder.castView(view, R.id.cb_update, "field 'mCbUpdate'");
    view = finder.findRequiredView(source, R.id.cb_sort, "field 'mCbSort'");
    target.mCbSort = finder.castView(view, R.id.cb_sort, "field 'mCbSort'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    // iv_close and btn_back bind no field and only get a listener, so the view is kept on the
    // unbinder, which is the only place its listener can later be removed.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    unbinder.ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return an InnerUnbinder subclass that overrides unbind(T)
   * to clear more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    /**
     * Nulled after the first unbind; the check in unbind() relies on this to reject a second call.
     */
    private T target;

    /**
     * The views that got listeners are held here, not read back from target, because iv_close and
     * btn_back have no field on it.
     */
    View ivAddView;

    View ivCloseView;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every view field and removes the three listeners; the listeners capture target, so
     * leaving them set would keep the fragment reachable from its old views.
     */
    protected void unbind(T target) {
      target.mTabs = null;
      ivAddView.setOnClickListener(null);
      target.mIvAdd = null;
      target.mViewPager = null;
      target.mRlAddCategory = null;
      target.mDragSortGridView = null;
      target.mSysGridview = null;
      target.mCustGridview = null;
      target.mHotGridview = null;
      target.mTvHotLabel = null;
      target.mTvSysLabel = null;
      target.mTvCustLabel = null;
      target.mCbUpdate = null;
      target.mCbSort = null;
      target.mScrollView = null;
      ivCloseView.setOnClickListener(null);
      btnBackView.setOnClickListener(null);
    }
  }
}
