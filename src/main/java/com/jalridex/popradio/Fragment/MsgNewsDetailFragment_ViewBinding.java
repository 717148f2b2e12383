/*
 * Binds MsgNewsDetailFragment's navigation bar, back label, title and content container from an
 * inflated view, and sends taps on the back label to the fragment's OnClickNavigationBar_Back. The
 * constructor fills the fragment's fields and installs the listener. unbind must come after it,
 * exactly once, and undoes both.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class MsgNewsDetailFragment_ViewBinding implements Unbinder {
  private MsgNewsDetailFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still detach the click listener after
   * the fragment's fields have been set to null.
   */
  private View view7f09008c;

  public MsgNewsDetailFragment_ViewBinding(final MsgNewsDetailFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    // The same view is both a bound field and the click target, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view7f09008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back(p0);
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    target.MsgNewsContent = Utils.findRequiredViewAsType(source, R.id.MsgNewsContent, "field 'MsgNewsContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MsgNewsDetailFragment target = this.target;
    // A second unbind fails here rather than reaching into a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.MsgNewsContent = null;

    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
  }
}
