/*
 * Connects VideoFragment's grid and empty-state views to a root view. It also routes taps on the
 * nav title and the settings button to NavTitle and NavSetting. unbind clears the fields and both
 * listeners, and may run only once.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View view7f090087;

  private View view7f090086;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Fetched without a type check because the field is declared as a plain View.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.EmptyLayout, "field 'mEmptyLayout'");
    view = Utils.findRequiredView(source, R.id.NavTitle, "method 'NavTitle'");
    // Each clickable view is kept in its own field so unbind can remove its listener later.
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NavTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.NavSetting, "method 'NavSetting'");
    view7f090086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NavSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Nulling target before clearing means a repeated unbind throws here rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f090086.setOnClickListener(null);
    view7f090086 = null;
  }
}
