/*
 * Binds the station dialog's four views to its fields and connects their clicks. The constructor
 * looks up each required view and attaches a debouncing listener to Back, Station1 and Station2.
 * It keeps those three views so unbind can detach the listeners. DialogLayout is only looked up
 * and cast.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the dialog's views by id; Back closes it and each station row picks its station.
 */
public class ChannelDialog_ViewBinding implements Unbinder {
  private ChannelDialog target;

  private View backView;
  private View station1View;
  private View station2View;

  @UiThread
  public ChannelDialog_ViewBinding(final ChannelDialog target, View source) {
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
    target.DialogLayout = Utils.findRequiredViewAsType(source, R.id.DialogLayout, "field 'DialogLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.Station1, "field 'Station1' and method 'OnClickStation1'");
    target.Station1 = Utils.castView(view, R.id.Station1, "field 'Station1'", TextView.class);
    station1View = view;
    // Each station row calls its own method, which passes a fixed "1" or "2" to changeStation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickStation1();
      }
    });
    view = Utils.findRequiredView(source, R.id.Station2, "field 'Station2' and method 'OnClickStation2'");
    target.Station2 = Utils.castView(view, R.id.Station2, "field 'Station2'", TextView.class);
    station2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickStation2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDialog target = this.target;
    // Unbinding twice throws. The first call clears all four fields and the three listeners, so
    // later taps no longer reach the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Back = null;
    target.DialogLayout = null;
    target.Station1 = null;
    target.Station2 = null;

    backView.setOnClickListener(null);
    backView = null;
    station1View.setOnClickListener(null);
    station1View = null;
    station2View.setOnClickListener(null);
    station2View = null;
  }
}
