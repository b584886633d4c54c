/*
 * Binds AboutActivity's views and handlers. bind looks up each required view by id, casts it and
 * assigns it to the activity's field. For tel, email, wechat and qq it also installs a click
 * listener that forwards to onViewClicked and a long-click listener that returns
 * onViewLongClicked's result. Those four views are kept in the unbinder so unbind can remove their
 * listeners. unbind nulls every bound field and may run only once.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class AboutActivity$$ViewBinder<T extends com.ixbelor.news.ui.activities.AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view with listeners can be stored in it as soon
    // as it is bound.
    AboutActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and any methods tied to this id, so the finder's
    // messages point at the right member.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.tel, "field 'mTel', method 'onViewClicked', and method 'onViewLongClicked'");
    target.mTel = finder.castView(view, R.id.tel, "field 'mTel'");
    // The view is kept here so unbind can detach listeners from this exact view after the target
    // field has been nulled.
    unbinder.view2131296554 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Returning the target's result decides whether the long press is consumed; true stops a click
    // from following it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    // tv_about has no handlers, so it is only assigned and is not stored in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_about, "field 'mTvAbout'");
    target.mTvAbout = finder.castView(view, R.id.tv_about, "field 'mTvAbout'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail', method 'onViewClicked', and method 'onViewLongClicked'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    unbinder.view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat, "field 'mWechat', method 'onViewClicked', and method 'onViewLongClicked'");
    target.mWechat = finder.castView(view, R.id.wechat, "field 'mWechat'");
    unbinder.view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'mQq', method 'onViewClicked', and method 'onViewLongClicked'");
    target.mQq = finder.castView(view, R.id.qq, "field 'mQq'");
    unbinder.view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can supply its own unbinder.
   */
  protected AboutActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new AboutActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the four views whose listeners must be detached.
   */
  protected static class InnerUnbinder<T extends com.ixbelor.news.ui.activities.AboutActivity> implements Unbinder {
    private T target;

    View view2131296554;

    View view2131296361;

    View view2131296652;

    View view2131296493;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so any later call fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target after clearing is what arms the guard above for a second call.
      target = null;
    }

    /**
     * Listeners are removed through the stored view references, not the target fields, so the
     * order of nulling fields and detaching listeners does not matter.
     */
    protected void unbind(T target) {
      target.mTvVersion = null;
      view2131296554.setOnClickListener(null);
      view2131296554.setOnLongClickListener(null);
      target.mTel = null;
      target.mTvAbout = null;
      view2131296361.setOnClickListener(null);
      view2131296361.setOnLongClickListener(null);
      target.mEmail = null;
      view2131296652.setOnClickListener(null);
      view2131296652.setOnLongClickListener(null);
      target.mWechat = null;
      view2131296493.setOnClickListener(null);
      view2131296493.setOnLongClickListener(null);
      target.mQq = null;
    }
  }
}
