/*
 * Connects a RadioLiveChannelDialog to its inflated layout. The constructor looks up each required
 * view under the given root and stores it in the dialog's fields. Each of the four image/title
 * pairs gets click listeners that call one shared handler on the dialog, so tapping either the
 * image or the title of pair n runs onClickImage n. The clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind may run only once,
 * and it nulls the dialog's view fields so neither object keeps the other's views reachable.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class RadioLiveChannelDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private RadioLiveChannelDialog target;

  /**
   * Each of the eight View fields below holds one clickable view found in the constructor, so that
   * unbind can remove the listener it was given.
   */
  private View view7f0b00d7;

  private View view7f0b02d4;

  private View view7f0b00d6;

  private View view7f0b02d1;

  private View view7f0b00d8;

  private View view7f0b02d2;

  private View view7f0b00d3;

  private View view7f0b02cc;

  public RadioLiveChannelDialog_ViewBinding(final RadioLiveChannelDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the layout lacks the id or the view
    // has another type, so a layout change that drops or retypes a view fails here at bind time
    // rather than later.
    target.ScrollView = Utils.findRequiredViewAsType(source, R.id.ScrollView, "field 'ScrollView'", ScrollView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    // Image1 and Title1 both call onClickImage1, which makes the picture and its caption one tap
    // target. The same pairing repeats for 2, 3 and 4.
    view = Utils.findRequiredView(source, R.id.Image1, "field 'Image1' and method 'onClickImage1'");
    target.Image1 = Utils.castView(view, R.id.Image1, "field 'Image1'", ImageView.class);
    view7f0b00d7 = view;
    // The listener captures the final target parameter rather than the field, so it keeps calling
    // the dialog until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.Title1, "field 'Title1' and method 'onClickImage1'");
    target.Title1 = Utils.castView(view, R.id.Title1, "field 'Title1'", TextView.class);
    view7f0b02d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.Image2, "field 'Image2' and method 'onClickImage2'");
    target.Image2 = Utils.castView(view, R.id.Image2, "field 'Image2'", ImageView.class);
    view7f0b00d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.Title2, "field 'Title2' and method 'onClickImage2'");
    target.Title2 = Utils.castView(view, R.id.Title2, "field 'Title2'", TextView.class);
    view7f0b02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.Image3, "field 'Image3' and method 'onClickImage3'");
    target.Image3 = Utils.castView(view, R.id.Image3, "field 'Image3'", ImageView.class);
    view7f0b00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.Title3, "field 'Title3' and method 'onClickImage3'");
    target.Title3 = Utils.castView(view, R.id.Title3, "field 'Title3'", TextView.class);
    view7f0b02d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage3();
      }
    });
    view = Utils.findRequiredView(source, R.id.Image4, "field 'Image4' and method 'onClickImage4'");
    target.Image4 = Utils.castView(view, R.id.Image4, "field 'Image4'", ImageView.class);
    view7f0b00d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage4();
      }
    });
    view = Utils.findRequiredView(source, R.id.Title4, "field 'Title4' and method 'onClickImage4'");
    target.Title4 = Utils.castView(view, R.id.Title4, "field 'Title4'", TextView.class);
    view7f0b02cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImage4();
      }
    });
    // live_selected is only bound and gets no listener, so no view field is kept for it here.
    target.live_selected = Utils.findRequiredViewAsType(source, R.id.live_selected, "field 'live_selected'", ImageView.class);
  }

  @Override
  public void unbind() {
    RadioLiveChannelDialog target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields drops its references to views of a layout that is being torn
    // down.
    target.ScrollView = null;
    target.Title = null;
    target.Image1 = null;
    target.Title1 = null;
    target.Image2 = null;
    target.Title2 = null;
    target.Image3 = null;
    target.Title3 = null;
    target.Image4 = null;
    target.Title4 = null;
    target.live_selected = null;

    // Listeners are removed because each one holds the dialog; after this the views no longer
    // reach it.
    view7f0b00d7.setOnClickListener(null);
    view7f0b00d7 = null;
    view7f0b02d4.setOnClickListener(null);
    view7f0b02d4 = null;
    view7f0b00d6.setOnClickListener(null);
    view7f0b00d6 = null;
    view7f0b02d1.setOnClickListener(null);
    view7f0b02d1 = null;
    view7f0b00d8.setOnClickListener(null);
    view7f0b00d8 = null;
    view7f0b02d2.setOnClickListener(null);
    view7f0b02d2 = null;
    view7f0b00d3.setOnClickListener(null);
    view7f0b00d3 = null;
    view7f0b02cc.setOnClickListener(null);
    view7f0b02cc = null;
  }
}
