/*
 * Connects PrivacyListActivity's recyclerview and toolbar fields to a root view and sets them to
 * null on unbind. It binds no clicks; row clicks reach the activity through the adapter's item
 * listener.
 */
package com.ixvidex.security.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.ixvidex.security.R;

import app.push.ViewBinder;

public class PrivacyListActivity_ViewBinding implements Unbinder {
  private PrivacyListActivity target;

  @UiThread
  public PrivacyListActivity_ViewBinding(PrivacyListActivity target, View source) {
    this.target = target;

    target.recyclerview = ViewBinder.findView(source, R.id.recyclerView, "field 'recyclerview'", RecyclerView.class);
    target.toolbar = ViewBinder.findView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyListActivity target = this.target;
    // Bindings can be cleared once only; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.toolbar = null;
  }
}
