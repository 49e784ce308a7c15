/*
 * Connects PrivacyDetailActivity's annotated view fields and its two button listeners to a root
 * view, and clears them again. The constructor looks up each view by id and stores it in the
 * target's fields. It keeps the two button views so unbind can detach their listeners, and it
 * routes both clicks to target.onViewClicked, which switches on the view id. unbind works once; a
 * second call throws.
 */
package com.ixvidex.security.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixvidex.security.R;

import app.push.ClickListener;
import app.push.ViewBinder;

public class PrivacyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PrivacyDetailActivity target;

  /**
   * Kept only so unbind can remove the uninstall button's listener.
   */
  private View viewUninstall;

  private View viewStop;

  @UiThread
  public PrivacyDetailActivity_ViewBinding(final PrivacyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = ViewBinder.findView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.icon = ViewBinder.findView(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = ViewBinder.findView(source, R.id.name, "field 'name'", TextView.class);
    target.score = ViewBinder.findView(source, R.id.score, "field 'score'", TextView.class);
    target.recyclerView = ViewBinder.findView(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.require = ViewBinder.findView(source, R.id.require, "field 'require'", TextView.class);
    target.cardView = ViewBinder.findView(source, R.id.cardview, "field 'cardView'", CardView.class);
    view = ViewBinder.findRequiredView(source, R.id.btn_uninstall, "method 'onViewClicked'");
    viewUninstall = view;
    // doClick forwards the clicked view, and onViewClicked chooses between uninstall and settings
    // by its id.
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = ViewBinder.findRequiredView(source, R.id.btn_stop, "method 'onViewClicked'");
    viewStop = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null.
    PrivacyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.icon = null;
    target.name = null;
    target.score = null;
    target.recyclerView = null;
    target.require = null;
    target.cardView = null;

    // Removing both listeners drops the anonymous listeners, which capture target, from the
    // buttons.
    viewUninstall.setOnClickListener(null);
    viewUninstall = null;
    viewStop.setOnClickListener(null);
    viewStop = null;
  }
}
