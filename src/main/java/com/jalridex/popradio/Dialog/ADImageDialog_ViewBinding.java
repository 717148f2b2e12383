/*
 * Connects ADImageDialog to its inflated layout. The constructor looks up each required view,
 * stores it in the dialog's field and keeps its own reference so unbind can later remove the click
 * listener. Clicks go through debouncing listeners to OnClickClose and OnClickImage.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.popradio.R;

/**
 * Binds Close and Image of the shared image-dialog layout and sends their taps to ADImageDialog.
 */
public class ADImageDialog_ViewBinding implements Unbinder {
  private ADImageDialog target;

  private View closeView;

  private View imageView;

  @UiThread
  public ADImageDialog_ViewBinding(final ADImageDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the layout lacks the id, so a
    // layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.Close, "field 'Close' and method 'OnClickClose'");
    target.Close = Utils.castView(view, R.id.Close, "field 'Close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.Image, "field 'Image' and method 'OnClickImage'");
    target.Image = Utils.castView(view, R.id.Image, "field 'Image'", SimpleDraweeView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ADImageDialog target = this.target;
    // A second unbind throws instead of clearing twice. The fields and listeners are cleared so
    // the views stop calling into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Close = null;
    target.Image = null;

    closeView.setOnClickListener(null);
    closeView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
