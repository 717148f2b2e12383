/*
 * Wires the views of a NewsAddMsgDialog layout into the dialog's fields and sends taps on Back,
 * Cancel and Confirm to its handlers. unbind undoes all of this. The constructor looks up each
 * required view by id and casts it to the expected widget type. It also keeps the three clickable
 * views in its own fields so that unbind can detach their listeners later. unbind may run only
 * once; a second call throws.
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

public class NewsAddMsgDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private NewsAddMsgDialog target;

  /**
   * Kept only so unbind can remove the click listener; the dialog's own Back field is cleared
   * separately.
   */
  private View backView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public NewsAddMsgDialog_ViewBinding(final NewsAddMsgDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when the id is absent, and the quoted text names the field
    // and method in that error. Back and Cancel share OnClickCancel, so both taps take the same
    // path.
    view = Utils.findRequiredView(source, R.id.Back, "field 'Back' and method 'OnClickCancel'");
    target.Back = Utils.castView(view, R.id.Back, "field 'Back'", RelativeLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel();
      }
    });
    target.DialogLayout = Utils.findRequiredViewAsType(source, R.id.DialogLayout, "field 'DialogLayout'", RelativeLayout.class);
    target.Name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'Name'", TextView.class);
    target.NameEdit = Utils.findRequiredViewAsType(source, R.id.NameEdit, "field 'NameEdit'", EditText.class);
    target.Phone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'Phone'", TextView.class);
    target.PhoneEdit = Utils.findRequiredViewAsType(source, R.id.PhoneEdit, "field 'PhoneEdit'", EditText.class);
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
    NewsAddMsgDialog target = this.target;
    // A repeated unbind throws instead of running again on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Back = null;
    target.DialogLayout = null;
    target.Name = null;
    target.NameEdit = null;
    target.Phone = null;
    target.PhoneEdit = null;
    target.Title = null;
    target.Content = null;
    target.Cancel = null;
    target.Confirm = null;

    // Listeners are removed before the references are dropped, so the anonymous classes, which
    // capture target, stop holding the dialog.
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
