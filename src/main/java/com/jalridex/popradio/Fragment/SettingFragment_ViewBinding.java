/*
 * Connects SettingFragment to its inflated layout for ButterKnife. The constructor looks up every
 * required view by resource id, casts it to the field's declared type and stores it on the target.
 * It also wires five clickable views to the fragment's @OnClick methods through
 * DebouncingOnClickListener. Each clickable view is kept in its own field so unbind can detach its
 * listener later. unbind clears every target field and listener, and it may run only once per
 * binding.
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

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as released.
   */
  private SettingFragment target;

  /**
   * These views are held only so unbind can remove their listeners; the constructor sets each one
   * next to its listener.
   */
  private View view2131296396;

  private View view2131296476;

  private View view2131296473;

  private View view2131296448;

  private View view2131296465;

  /**
   * source is the inflated root view. A missing id or a wrong view type makes the Utils lookups
   * throw IllegalStateException, and the quoted description names the field in that message.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    // The view is looked up untyped first, because the same object is cast for the field and also
    // kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view2131296396 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a rapid double tap calls OnClickNavigationBar_Back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back(p0);
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    target.Tab_NormalSetting = Utils.findRequiredViewAsType(source, R.id.Tab_NormalSetting, "field 'Tab_NormalSetting'", TextView.class);
    target.Setting_AutoPlay_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_AutoPlay_Layout, "field 'Setting_AutoPlay_Layout'", RelativeLayout.class);
    target.Setting_AutoPlay = Utils.findRequiredViewAsType(source, R.id.Setting_AutoPlay, "field 'Setting_AutoPlay'", TextView.class);
    target.Setting_AutoPlay_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_AutoPlay_Toggle, "field 'Setting_AutoPlay_Toggle'", ToggleButton.class);
    target.Setting_GCM_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_GCM_Layout, "field 'Setting_GCM_Layout'", RelativeLayout.class);
    target.Setting_GCM = Utils.findRequiredViewAsType(source, R.id.Setting_GCM, "field 'Setting_GCM'", TextView.class);
    target.Setting_GCM_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_GCM_Toggle, "field 'Setting_GCM_Toggle'", ToggleButton.class);
    target.Setting_WIFI_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_WIFI_Layout, "field 'Setting_WIFI_Layout'", RelativeLayout.class);
    target.Setting_WIFI = Utils.findRequiredViewAsType(source, R.id.Setting_WIFI, "field 'Setting_WIFI'", TextView.class);
    target.Setting_WIFI_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_WIFI_Toggle, "field 'Setting_WIFI_Toggle'", ToggleButton.class);
    target.Tab_Account = Utils.findRequiredViewAsType(source, R.id.Tab_Account, "field 'Tab_Account'", TextView.class);
    target.Setting_FB_Layout = Utils.findRequiredViewAsType(source, R.id.Setting_FB_Layout, "field 'Setting_FB_Layout'", RelativeLayout.class);
    target.Setting_FB = Utils.findRequiredViewAsType(source, R.id.Setting_FB, "field 'Setting_FB'", TextView.class);
    target.Setting_FB_Toggle = Utils.findRequiredViewAsType(source, R.id.Setting_FB_Toggle, "field 'Setting_FB_Toggle'", ToggleButton.class);
    // The user name row forwards the clicked view to its handler, as the back button does.
    view = Utils.findRequiredView(source, R.id.Setting_UserName_Layout, "field 'Setting_UserName_Layout' and method 'OnClickSetting_UserName_Layout'");
    target.Setting_UserName_Layout = Utils.castView(view, R.id.Setting_UserName_Layout, "field 'Setting_UserName_Layout'", RelativeLayout.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting_UserName_Layout(p0);
      }
    });
    target.Setting_UserName = Utils.findRequiredViewAsType(source, R.id.Setting_UserName, "field 'Setting_UserName'", TextView.class);
    target.Setting_UserName_Content = Utils.findRequiredViewAsType(source, R.id.Setting_UserName_Content, "field 'Setting_UserName_Content'", TextView.class);
    target.Tab_About = Utils.findRequiredViewAsType(source, R.id.Tab_About, "field 'Tab_About'", TextView.class);
    // The Image, About and Contact handlers take no arguments, so the clicked view p0 is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.Setting_Image_Layout, "field 'Setting_Image_Layout' and method 'OnClickSetting_Image_Layout'");
    target.Setting_Image_Layout = Utils.castView(view, R.id.Setting_Image_Layout, "field 'Setting_Image_Layout'", RelativeLayout.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting_Image_Layout();
      }
    });
    target.Setting_Image = Utils.findRequiredViewAsType(source, R.id.Setting_Image, "field 'Setting_Image'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Setting_About_Layout, "field 'Setting_About_Layout' and method 'OnClickSetting_About_Layout'");
    target.Setting_About_Layout = Utils.castView(view, R.id.Setting_About_Layout, "field 'Setting_About_Layout'", RelativeLayout.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting_About_Layout();
      }
    });
    target.Setting_About = Utils.findRequiredViewAsType(source, R.id.Setting_About, "field 'Setting_About'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Setting_Contact_Layout, "field 'Setting_Contact_Layout' and method 'OnClickSetting_Contact_Layout'");
    target.Setting_Contact_Layout = Utils.castView(view, R.id.Setting_Contact_Layout, "field 'Setting_Contact_Layout'", RelativeLayout.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting_Contact_Layout();
      }
    });
    target.Setting_Contact = Utils.findRequiredViewAsType(source, R.id.Setting_Contact, "field 'Setting_Contact'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above trips on any later call.
    this.target = null;

    // Nulling the fields lets the view hierarchy be freed while the fragment object lives on.
    // Fragment code that runs afterwards, such as the Setting_UserName_Content null check in the
    // name-update callback, must allow for these nulls.
    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.Tab_NormalSetting = null;
    target.Setting_AutoPlay_Layout = null;
    target.Setting_AutoPlay = null;
    target.Setting_AutoPlay_Toggle = null;
    target.Setting_GCM_Layout = null;
    target.Setting_GCM = null;
    target.Setting_GCM_Toggle = null;
    target.Setting_WIFI_Layout = null;
    target.Setting_WIFI = null;
    target.Setting_WIFI_Toggle = null;
    target.Tab_Account = null;
    target.Setting_FB_Layout = null;
    target.Setting_FB = null;
    target.Setting_FB_Toggle = null;
    target.Setting_UserName_Layout = null;
    target.Setting_UserName = null;
    target.Setting_UserName_Content = null;
    target.Tab_About = null;
    target.Setting_Image_Layout = null;
    target.Setting_Image = null;
    target.Setting_About_Layout = null;
    target.Setting_About = null;
    target.Setting_Contact_Layout = null;
    target.Setting_Contact = null;

    // Listeners are removed before the references are dropped, so the views keep no callbacks into
    // the released target.
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
  }
}
