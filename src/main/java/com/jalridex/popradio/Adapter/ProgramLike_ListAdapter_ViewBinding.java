/*
 * Finds the view with id ProgramLike inside a source view and routes its clicks to the adapter's
 * OnClickProgramLike through a DebouncingOnClickListener, which suppresses rapid repeated clicks.
 * On unbind it removes that listener.
 */
package com.jalridex.popradio.Adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramLike_ListAdapter_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind; a second unbind then throws.
   */
  private ProgramLike_ListAdapter target;

  /**
   * Kept so that unbind can clear the listener on this view.
   */
  private View programLikeView;

  @UiThread
  public ProgramLike_ListAdapter_ViewBinding(final ProgramLike_ListAdapter target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the method if the source has no ProgramLike view.
    view = Utils.findRequiredView(source, R.id.ProgramLike, "method 'OnClickProgramLike'");
    programLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProgramLike(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops clicks on this view from reaching the adapter.
    programLikeView.setOnClickListener(null);
    programLikeView = null;
  }
}
