/*
 * Wires a HeadNewsDialog to its layout. Each required view is looked up by id, cast and stored in
 * the dialog's fields, and debounced click listeners call OnClickCancel for Back and OnClickNews
 * for Image and Content. The clickable views are also held here so that unbind, which may run
 * once, can detach their listeners and release every reference.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the dialog's views by id; Back closes it, and Image and Content share OnClickNews.
 */
public class HeadNewsDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private HeadNewsDialog target;

  private View backView;
  private View imageView;
  private View contentView;

  @UiThread
  public HeadNewsDialog_ViewBinding(final HeadNewsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Back, "field 'Back' and method 'OnClickCancel'");
    target.Back = Utils.castView(view, R.id.Back, "field 'Back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
    target.DialogLayout = Utils.findRequiredViewAsType(source, R.id.DialogLayout, "field 'DialogLayout'", RelativeLayout.class);
    // Image and Content each get a separate listener object, so unbind has to clear each view on
    // its own.
    view = Utils.findRequiredView(source, R.id.Image, "field 'Image' and method 'OnClickNews'");
    target.Image = Utils.castView(view, R.id.Image, "field 'Image'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.Content, "field 'Content' and method 'OnClickNews'");
    target.Content = Utils.castView(view, R.id.Content, "field 'Content'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadNewsDialog target = this.target;
    // Throws on a second call instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Back = null;
    target.DialogLayout = null;
    target.Image = null;
    target.Content = null;

    // Detaching the listeners drops the references the views would otherwise keep to this dialog
    // through the anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
