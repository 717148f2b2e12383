/*
 * Connects the detail fragment's annotated view fields to views in its inflated layout and routes
 * taps on Close to OnClickClose. unbind clears those fields and the listener, and can be called
 * only once.
 */
package com.jalridex.popradio.Fragment.Detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramListDetailFragment_ViewBinding implements Unbinder {
  private ProgramListDetailFragment target;

  /**
   * Holds the Close view so that unbind can remove its click listener.
   */
  private View viewEEF;

  @UiThread
  public ProgramListDetailFragment_ViewBinding(final ProgramListDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.Background = Utils.findRequiredViewAsType(source, R.id.Background, "field 'Background'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.Close, "field 'Close' and method 'OnClickClose'");
    target.Close = Utils.castView(view, R.id.Close, "field 'Close'", ImageView.class);
    viewEEF = view;
    // Taps are debounced, so quick repeated taps in succession call OnClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ScrollView, "field 'mScrollView'", ScrollView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", LinearLayout.class);
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", ImageView.class);
    target.DJ_Name = Utils.findRequiredViewAsType(source, R.id.DJ_Name, "field 'DJ_Name'", TextView.class);
    // Line is bound as a plain View, so no cast is needed.
    target.Line = Utils.findRequiredView(source, R.id.Line, "field 'Line'");
    target.DJ_Info = Utils.findRequiredViewAsType(source, R.id.DJ_Info, "field 'DJ_Info'", TextView.class);
  }

  @Override
  public void unbind() {
    ProgramListDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Background = null;
    target.Close = null;
    target.mScrollView = null;
    target.Content = null;
    target.Image = null;
    target.DJ_Name = null;
    target.Line = null;
    target.DJ_Info = null;

    viewEEF.setOnClickListener(null);
    viewEEF = null;
  }
}
