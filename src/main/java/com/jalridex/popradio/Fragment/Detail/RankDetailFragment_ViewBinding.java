/*
 * Wires a RankDetailFragment to its layout. Four views are looked up and cast into the fragment's
 * fields, and Close is cast and given a debounced listener that calls OnClickClose. unbind may run
 * once; it nulls the fields and detaches the Close listener.
 */
package com.jalridex.popradio.Fragment.Detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the song card's views by id and hooks the Close click.
 */
public class RankDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null here makes a second unbind throw.
   */
  private RankDetailFragment target;

  private View closeView;

  @UiThread
  public RankDetailFragment_ViewBinding(final RankDetailFragment target, View source) {
    this.target = target;

    View view;
    target.Background = Utils.findRequiredViewAsType(source, R.id.Background, "field 'Background'", RelativeLayout.class);
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", ImageView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", TextView.class);
    target.Image_Shadows = Utils.findRequiredViewAsType(source, R.id.Image_Shadows, "field 'Image_Shadows'", ImageView.class);
    // A missing Close view throws IllegalStateException naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.Close, "field 'Close' and method 'OnClickClose'");
    target.Close = Utils.castView(view, R.id.Close, "field 'Close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // OnClickClose receives the clicked view, which is always Close because only this listener
        // calls it.
        target.OnClickClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RankDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Background = null;
    target.Image = null;
    target.Content = null;
    target.Image_Shadows = null;
    target.Close = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
