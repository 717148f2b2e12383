/*
 * Looks up the ProgramLike view inside a source view and sends its clicks, through a
 * DebouncingOnClickListener that suppresses rapid repeats, to the adapter's OnClickProgramLike. On
 * unbind it detaches that listener.
 */
package com.jalridex.popradio.Adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramList_ListAdapter_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, so a repeated unbind throws.
   */
  private ProgramList_ListAdapter target;

  /**
   * Stored so that unbind can remove the listener from this view.
   */
  private View programLikeView;

  @UiThread
  public ProgramList_ListAdapter_ViewBinding(final ProgramList_ListAdapter target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the method if no ProgramLike view exists in the source.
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

    // After this, clicks on the view no longer reach the adapter.
    programLikeView.setOnClickListener(null);
    programLikeView = null;
  }
}
