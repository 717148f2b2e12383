/*
 * Binds NewsDetailFragment's navigation bar, back label, title and pager from an inflated view,
 * and sends debounced taps on the back label to OnClickNavigationBar_Back. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time instead of leaving a field
 * null. unbind reverses the constructor once.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jalridex.popradio.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  private NewsDetailFragment target;

  /**
   * Holds the back label for unbind, which must remove its listener after the fragment's fields
   * have been set to null.
   */
  private View view7f09008c;

  public NewsDetailFragment_ViewBinding(final NewsDetailFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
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
    target.ViewPager = Utils.findRequiredViewAsType(source, R.id.ViewPager, "field 'ViewPager'", JazzyViewPager.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    // Guards against a second unbind, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.ViewPager = null;

    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
  }
}
