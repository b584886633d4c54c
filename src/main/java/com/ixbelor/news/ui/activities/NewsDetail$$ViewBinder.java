/*
 * Binds the views of a NewsDetail screen to its fields and routes their click and long-click
 * events to its methods. bind looks up each view by id through the Finder, casts it, stores it on
 * the target, and attaches listeners that call target.onViewClicked or target.onLongClick. Each
 * view that gets a listener is also kept in an InnerUnbinder, whose unbind later detaches those
 * listeners and nulls the target's fields. bind must run before any bound field is used, and each
 * returned unbinder can be unbound only once.
 */
package com.ixbelor.news.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixbelor.news.R;

public class NewsDetail$$ViewBinder<T extends NewsDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view receiving a listener can be recorded on it
    // as it is bound; a subclass can override createUnbinder to return its own InnerUnbinder
    // subtype.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required view is looked up by id and then cast to the field's declared type; the string
    // names the field and, where present, the methods bound to the same view.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_from_label, "field 'mTvFromLabel'");
    target.mTvFromLabel = (TextView) finder.castView(view, R.id.tv_from_label, "field 'mTvFromLabel'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'mTvFrom'");
    target.mTvFrom = (TextView) finder.castView(view, R.id.tv_from, "field 'mTvFrom'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_property_label, "field 'mTvPropertyLabel'");
    target.mTvPropertyLabel = (TextView) finder.castView(view, R.id.tv_property_label, "field 'mTvPropertyLabel'");
    view = finder.findRequiredView(source, R.id.tv_property, "field 'mTvProperty'");
    target.mTvProperty = (TextView) finder.castView(view, R.id.tv_property, "field 'mTvProperty'");
    view = finder.findRequiredView(source, R.id.tv_url_label, "field 'mTvUrlLabel' and method 'onLongClick'");
    target.mTvUrlLabel = (TextView) finder.castView(view, R.id.tv_url_label, "field 'mTvUrlLabel'");
    // Recorded on the unbinder because unbind detaches listeners through these stored views, not
    // through the target's fields.
    unbinder.urlLabelView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_url, "field 'mTvUrl', method 'onViewClicked', and method 'onLongClick'");
    target.mTvUrl = (TextView) finder.castView(view, R.id.tv_url, "field 'mTvUrl'");
    unbinder.urlView = view;
    // The URL view carries two listeners: a debounced click that goes to onViewClicked and a long
    // click shared with the other views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (WebView) finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tv_site, "field 'mTvSite'");
    target.mTvSite = (TextView) finder.castView(view, R.id.tv_site, "field 'mTvSite'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent' and method 'onLongClick'");
    target.mLlContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    unbinder.contentView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // mView is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'mView' and method 'onLongClick'");
    target.mView = view;
    unbinder.viewField = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // view2 and scrollView have no field on the target; they are bound only so that a long press
    // on them also reaches onLongClick, and the unbinder is the only holder of them.
    view = finder.findRequiredView(source, R.id.view2, "method 'onLongClick'");
    unbinder.view2 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "method 'onLongClick'");
    unbinder.scrollView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds each view that got a listener during bind, plus the target; target also acts as the
   * bound flag, because it is null once unbound.
   */
  protected static class InnerUnbinder<T extends NewsDetail> implements Unbinder {
    View urlLabelView;

    View urlView;

    View contentView;

    View viewField;

    View view2;

    View scrollView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final so the already-cleared check always runs: a second call throws IllegalStateException
     * instead of touching fields that are already null.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each listener before nulling the matching field, so that no listener is left
     * holding a reference that calls back into the released target.
     */
    protected void unbind(T target) {
      target.mTvTitle = null;
      target.mTvFromLabel = null;
      target.mTvFrom = null;
      target.mTvTime = null;
      target.mTvPropertyLabel = null;
      target.mTvProperty = null;
      urlLabelView.setOnLongClickListener(null);
      target.mTvUrlLabel = null;
      urlView.setOnClickListener(null);
      urlView.setOnLongClickListener(null);
      target.mTvUrl = null;
      target.mWebView = null;
      target.mTvSite = null;
      contentView.setOnLongClickListener(null);
      target.mLlContent = null;
      viewField.setOnLongClickListener(null);
      target.mView = null;
      view2.setOnLongClickListener(null);
      scrollView.setOnLongClickListener(null);
    }
  }
}
