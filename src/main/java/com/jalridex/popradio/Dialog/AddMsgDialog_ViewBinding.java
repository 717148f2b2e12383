/*
 * Binds the six views of the message dialog. Back, Cancel and Confirm get debouncing click
 * listeners and are also kept in their own fields so unbind can detach them. DialogLayout, Title
 * and Content are only looked up and cast. Back and Cancel both route to OnClickCancel, and
 * Confirm routes to OnClickConfirm.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the dialog's views by id; Back and Cancel share OnClickCancel, Confirm sends the post.
 */
public class AddMsgDialog_ViewBinding implements Unbinder {
  private AddMsgDialog target;

  private View backView;
  private View cancelView;
  private View confirmView;

  @UiThread
  public AddMsgDialog_ViewBinding(final AddMsgDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, with the quoted field and method names in the message.
    view = Utils.findRequiredView(source, R.id.Back, "field 'Back' and method 'OnClickCancel'");
    target.Back = Utils.castView(view, R.id.Back, "field 'Back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
    // findRequiredViewAsType combines lookup and cast for views that need no listener.
    target.DialogLayout = Utils.findRequiredViewAsType(source, R.id.DialogLayout, "field 'DialogLayout'", RelativeLayout.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.Cancel, "field 'Cancel' and method 'OnClickCancel'");
    target.Cancel = Utils.castView(view, R.id.Cancel, "field 'Cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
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
    AddMsgDialog target = this.target;
    // A second unbind throws. The first clears every field, so the dialog holds no views, then
    // detaches the three listeners so no later click reaches the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Back = null;
    target.DialogLayout = null;
    target.Title = null;
    target.Content = null;
    target.Cancel = null;
    target.Confirm = null;

    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
