/*
 * Binds LoginActivity's layout views to its fields and wires click handling, then undoes both.
 * bind looks up each view by id in the given source and casts it into the matching field. For the
 * three clickable ids it attaches a debouncing listener that forwards to the activity's onClick.
 * Those three views are kept in an InnerUnbinder, which later clears the fields and removes the
 * listeners; unbind may run only once per bind.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as its
    // listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUsername'");
    target.mEtUsername = finder.castView(view, R.id.et_username, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_label, "field 'mTvTitleLabel'");
    target.mTvTitleLabel = finder.castView(view, R.id.tv_title_label, "field 'mTvTitleLabel'");
    view = finder.findRequiredView(source, R.id.iv_fengexian, "field 'mIvFengexian'");
    target.mIvFengexian = finder.castView(view, R.id.iv_fengexian, "field 'mIvFengexian'");
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent' and method 'onClick'");
    target.mParent = finder.castView(view, R.id.parent, "field 'mParent'");
    unbinder.parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_visible, "field 'mIvVisible'");
    target.mIvVisible = finder.castView(view, R.id.iv_visible, "field 'mIvVisible'");
    // This view gets a click listener but no field; the unbinder's reference is the only way to
    // detach it later.
    view = finder.findRequiredView(source, R.id.ll_pwd_visible, "method 'onClick'");
    unbinder.pwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View btnLoginView;

    View parentView;

    View pwdVisibleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is set to null after the first one completes.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and detaches the three click listeners recorded during bind.
     */
    protected void unbind(T target) {
      target.mEtUsername = null;
      target.mEtPassword = null;
      btnLoginView.setOnClickListener(null);
      target.mBtnLogin = null;
      target.mTvTitleLabel = null;
      target.mIvFengexian = null;
      parentView.setOnClickListener(null);
      target.mParent = null;
      target.mIvVisible = null;
      pwdVisibleView.setOnClickListener(null);
    }
  }
}
