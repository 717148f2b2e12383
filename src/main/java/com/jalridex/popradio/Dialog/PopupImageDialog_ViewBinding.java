/*
 * Binds the Close and Image views of a PopupImageDialog to its fields and sends their taps to
 * OnClickClose and OnClickImage; unbind reverses this. The two clickable views are kept here so
 * their listeners can be removed. When target becomes null the bindings count as cleared, and a
 * second unbind throws.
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

public class PopupImageDialog_ViewBinding implements Unbinder {
  private PopupImageDialog target;

  private View closeView;

  private View imageView;

  @UiThread
  public PopupImageDialog_ViewBinding(final PopupImageDialog target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here with the quoted description, not later
    // inside the dialog.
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
    PopupImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Close = null;
    target.Image = null;

    // Removing the listeners drops the references the anonymous classes hold to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
