/*
 * Connects HintDialog to its inflated layout. The constructor looks up each view by id, stores it
 * in the dialog's fields, and wires the scrim and button clicks to the dialog's cancel and confirm
 * methods. unbind undoes all of this once.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class HintDialog_ViewBinding implements Unbinder {
  private HintDialog target;

  private View backView;
  private View confirmView;

  @UiThread
  public HintDialog_ViewBinding(final HintDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.Back, "field 'Back' and method 'OnClickCancel'");
    target.Back = Utils.castView(view, R.id.Back, "field 'Back'", RelativeLayout.class);
    backView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
    target.DialogLayout = Utils.findRequiredViewAsType(source, R.id.DialogLayout, "field 'DialogLayout'", RelativeLayout.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Confirm, "field 'Confirm' and method 'OnClickConfirm'");
    target.Confirm = Utils.castView(view, R.id.Confirm, "field 'Confirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HintDialog target = this.target;
    // A second unbind throws instead of passing silently, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Back = null;
    target.DialogLayout = null;
    target.Title = null;
    target.Content = null;
    target.Confirm = null;
    // Removing the listeners from the saved views stops them from calling into the dialog.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
