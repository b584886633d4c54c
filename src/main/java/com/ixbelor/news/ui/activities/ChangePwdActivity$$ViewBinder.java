/*
 * Binds the change-password screen's views into ChangePwdActivity fields and routes clicks on the
 * confirm button and the visibility row to its onClick. bind fills the fields and installs the
 * listeners. The returned InnerUnbinder keeps the clickable views so that unbind can later null
 * the fields and detach those listeners.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the layout has no view with this id,
    // so a missing view is caught at bind time.
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'mEtOldPwd'");
    target.mEtOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'mEtOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mEtNewPwd'");
    target.mEtNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'mEtNewPwd'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    // Stored so unbind can detach the listener even after the target's field has been nulled.
    unbinder.btnConfirmView = view;
    // The debouncing listener filters rapid repeat clicks before they reach the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_visible, "field 'mIvVisible'");
    target.mIvVisible = finder.castView(view, R.id.iv_visible, "field 'mIvVisible'");
    // This row gets a click listener but no field, so only the listener is recorded.
    view = finder.findRequiredView(source, R.id.ll_pwd_visible, "method 'onClick'");
    unbinder.llPwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePwdActivity> implements Unbinder {
    private T target;

    View btnConfirmView;

    View llPwdVisibleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mEtOldPwd = null;
      target.mEtNewPwd = null;
      btnConfirmView.setOnClickListener(null);
      target.mBtnConfirm = null;
      target.mIvVisible = null;
      llPwdVisibleView.setOnClickListener(null);
    }
  }
}
