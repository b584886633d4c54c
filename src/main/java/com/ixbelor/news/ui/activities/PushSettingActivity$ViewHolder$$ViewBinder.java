/*
 * Binds the four views of one push-channel row to a ViewHolder: two text views, the toggle image
 * and the row's LinearLayout. Each is looked up by id in the given source and cast to its field's
 * type, and a missing view raises an error naming the field. No click listener is attached here,
 * because the row's click handling is set in code each time the row is filled. Unbinding nulls all
 * four fields and may run only once.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class PushSettingActivity$ViewHolder$$ViewBinder<T extends PushSettingActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'mTvLabel'");
    target.mTvLabel = finder.castView(view, R.id.tv_label, "field 'mTvLabel'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_push, "field 'mIvPush'");
    target.mIvPush = finder.castView(view, R.id.iv_push, "field 'mIvPush'");
    view = finder.findRequiredView(source, R.id.activity_push_setting, "field 'mActivityPushSetting'");
    target.mActivityPushSetting = finder.castView(view, R.id.activity_push_setting, "field 'mActivityPushSetting'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PushSettingActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws rather than nulling
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTvLabel = null;
      target.mTvName = null;
      target.mIvPush = null;
      target.mActivityPushSetting = null;
    }
  }
}
