/*
 * Connects a ScaleImageDialog to its inflated layout. The constructor looks up the background, the
 * close button and the zoomable image, and routes clicks on the close button to OnClickClose along
 * with the clicked view. unbind may run only once. It nulls the dialog's view fields and removes
 * the close listener, so neither object keeps the other reachable.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.jalridex.popradio.R;

public class ScaleImageDialog_ViewBinding implements Unbinder {
  private ScaleImageDialog target;

  private View view7f0b00a8;

  public ScaleImageDialog_ViewBinding(final ScaleImageDialog target, View source) {
    this.target = target;

    View view;
    target.Background = Utils.findRequiredViewAsType(source, R.id.Background, "field 'Background'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.Close, "field 'Close' and method 'OnClickClose'");
    target.Close = Utils.castView(view, R.id.Close, "field 'Close'", ImageView.class);
    // The close view is kept so that unbind can remove its listener.
    view7f0b00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose(p0);
      }
    });
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", PhotoView.class);
  }

  @Override
  public void unbind() {
    ScaleImageDialog target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Background = null;
    target.Close = null;
    target.Image = null;

    view7f0b00a8.setOnClickListener(null);
    view7f0b00a8 = null;
  }
}
