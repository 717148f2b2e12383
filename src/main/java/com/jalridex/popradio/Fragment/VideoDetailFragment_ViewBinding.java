/*
 * Connects VideoDetailFragment's annotated fields and its back-button handler to views found under
 * a root view. The constructor fills the four fields and sets a click listener on the back view.
 * unbind nulls those fields and removes the listener, and may run only once.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class VideoDetailFragment_ViewBinding implements Unbinder {
  private VideoDetailFragment target;

  private View view7f090084;

  @UiThread
  public VideoDetailFragment_ViewBinding(final VideoDetailFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mNonVideoView = Utils.findRequiredViewAsType(source, R.id.NonVideoView, "field 'mNonVideoView'", LinearLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.VideoView, "field 'mVideoView'", RelativeLayout.class);
    target.mNavTitle = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'mNavTitle'", TextView.class);
    target.ListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'ListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.NavBack, "method 'NavBack'");
    view7f090084 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so NavBack does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NavBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of acting on freed
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNonVideoView = null;
    target.mVideoView = null;
    target.mNavTitle = null;
    target.ListView = null;

    view7f090084.setOnClickListener(null);
    view7f090084 = null;
  }
}
