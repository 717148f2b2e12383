/*
 * Connects AlarmSettingFragment to its inflated layout. The constructor looks up each @BindView
 * field by id, casts it to its declared type, and attaches click listeners that call the
 * fragment's three @OnClick methods. The views that carry both a field and a click method are also
 * kept here so unbind can detach their listeners. unbind nulls all bound fields and listeners and
 * may succeed only once, with the target reference marking whether bindings are still live.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class AlarmSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private AlarmSettingFragment target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view2131296396;

  /**
   * Keeps the auto-open time row so unbind can remove its click listener.
   */
  private View view2131296458;

  /**
   * Keeps the auto-close time row so unbind can remove its click listener.
   */
  private View view2131296452;

  /**
   * Each lookup throws if the id is missing from source or has the wrong type, and the quoted text
   * names the field or method in that error. Every field is filled here, so the fragment can use
   * them right after binding.
   */
  public AlarmSettingFragment_ViewBinding(final AlarmSettingFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    // findRequiredView followed by castView is used where one view serves both a field and a click
    // method, so the same object is cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view2131296396 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap does not call
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back(p0);
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    target.Tab_AutoOpen = Utils.findRequiredViewAsType(source, R.id.Tab_AutoOpen, "field 'Tab_AutoOpen'", TextView.class);
    target.Setting_AutoOpen_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_AutoOpen_Layout, "field 'Setting_AutoOpen_Layout'", RelativeLayout.class);
    target.Setting_AutoOpen = Utils.findRequiredViewAsType(source, R.id.Setting_AutoOpen, "field 'Setting_AutoOpen'", TextView.class);
    target.Setting_AutoOpen_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_AutoOpen_Toggle, "field 'Setting_AutoOpen_Toggle'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.Setting_AutoOpenTime_Layout, "field 'Setting_AutoOpenTime_Layout' and method 'OnClickSetting_AutoOpenTime_Content'");
    target.Setting_AutoOpenTime_Layout = Utils.castView(view, R.id.Setting_AutoOpenTime_Layout, "field 'Setting_AutoOpenTime_Layout'", RelativeLayout.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no argument, so the clicked view is not passed on.
        target.OnClickSetting_AutoOpenTime_Content();
      }
    });
    target.Setting_AutoOpenTime = Utils.findRequiredViewAsType(source, R.id.Setting_AutoOpenTime, "field 'Setting_AutoOpenTime'", TextView.class);
    target.Setting_AutoOpenTime_Content = Utils.findRequiredViewAsType(source, R.id.Setting_AutoOpenTime_Content, "field 'Setting_AutoOpenTime_Content'", TextView.class);
    target.Tab_AutoClose = Utils.findRequiredViewAsType(source, R.id.Tab_AutoClose, "field 'Tab_AutoClose'", TextView.class);
    target.Setting_AutoClose_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_AutoClose_Layout, "field 'Setting_AutoClose_Layout'", RelativeLayout.class);
    target.Setting_AutoClose = Utils.findRequiredViewAsType(source, R.id.Setting_AutoClose, "field 'Setting_AutoClose'", TextView.class);
    target.Setting_AutoClose_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_AutoClose_Toggle, "field 'Setting_AutoClose_Toggle'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.Setting_AutoCloseTime_Layout, "field 'Setting_AutoCloseTime_Layout' and method 'OnClickSetting_AutoCloseTime_Content'");
    target.Setting_AutoCloseTime_Layout = Utils.castView(view, R.id.Setting_AutoCloseTime_Layout, "field 'Setting_AutoCloseTime_Layout'", RelativeLayout.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting_AutoCloseTime_Content();
      }
    });
    target.Setting_AutoCloseTime = Utils.findRequiredViewAsType(source, R.id.Setting_AutoCloseTime, "field 'Setting_AutoCloseTime'", TextView.class);
    target.Setting_AutoCloseTime_Content = Utils.findRequiredViewAsType(source, R.id.Setting_AutoCloseTime_Content, "field 'Setting_AutoCloseTime_Content'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmSettingFragment target = this.target;
    // A second call fails here instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the fragment lives on; any fragment
    // code that uses them afterwards would get null.
    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.Tab_AutoOpen = null;
    target.Setting_AutoOpen_Layout = null;
    target.Setting_AutoOpen = null;
    target.Setting_AutoOpen_Toggle = null;
    target.Setting_AutoOpenTime_Layout = null;
    target.Setting_AutoOpenTime = null;
    target.Setting_AutoOpenTime_Content = null;
    target.Tab_AutoClose = null;
    target.Setting_AutoClose_Layout = null;
    target.Setting_AutoClose = null;
    target.Setting_AutoClose_Toggle = null;
    target.Setting_AutoCloseTime_Layout = null;
    target.Setting_AutoCloseTime = null;
    target.Setting_AutoCloseTime_Content = null;

    // Removing the listeners stops the views from holding the anonymous classes, which reference
    // the fragment.
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
