/*
 * Binds JoinEventDialog's loader, image and text views by id into its fields, throwing if one is
 * missing. unbind clears them once and throws on a second call.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class JoinEventDialog_ViewBinding implements Unbinder {
  private JoinEventDialog target;

  @UiThread
  public JoinEventDialog_ViewBinding(JoinEventDialog target, View source) {
    this.target = target;

    // No click listeners are set here, so unbind has only fields to clear.
    target.Uploading = Utils.findRequiredViewAsType(source, R.id.Uploading, "field 'Uploading'", ImageView.class);
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", ImageView.class);
    target.Text = Utils.findRequiredViewAsType(source, R.id.Text, "field 'Text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinEventDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Uploading = null;
    target.Image = null;
    target.Text = null;
  }
}
