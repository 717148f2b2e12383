/*
 * Connects a JoinEvent_Voice_Fragment to its layout. The constructor finds the navigation bar,
 * title, Timer, Controller and Controller_Text views by id, assigns them to the fragment, and
 * routes clicks on back, send and Controller to the fragment's handler methods. The three clicked
 * views are kept here, and unbind runs once to null the fragment's view fields and remove those
 * listeners.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class JoinEvent_Voice_Fragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; that null is what makes a second unbind throw.
   */
  private JoinEvent_Voice_Fragment target;

  private View view7f09008c;

  private View view7f090090;

  private View view7f09001c;

  /**
   * The fragment's fields must not be private, because they are assigned here directly. A missing
   * id makes findRequiredView throw with the quoted description.
   */
  public JoinEvent_Voice_Fragment_ViewBinding(final JoinEvent_Voice_Fragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view7f09008c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back();
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_Send, "field 'NavigationBar_Send' and method 'OnClickNavigationBar_Send'");
    target.NavigationBar_Send = Utils.castView(view, R.id.NavigationBar_Send, "field 'NavigationBar_Send'", TextView.class);
    view7f090090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Send();
      }
    });
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Timer = Utils.findRequiredViewAsType(source, R.id.Timer, "field 'Timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Controller, "field 'Controller' and method 'OnClickController'");
    target.Controller = Utils.castView(view, R.id.Controller, "field 'Controller'", ImageView.class);
    view7f09001c = view;
    // Clicks on Controller are debounced, so a fast double tap does not move the recording state
    // machine forward twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickController();
      }
    });
    target.Controller_Text = Utils.findRequiredViewAsType(source, R.id.Controller_Text, "field 'Controller_Text'", TextView.class);
  }

  @Override
  public void unbind() {
    JoinEvent_Voice_Fragment target = this.target;
    // Clearing target before the fields means any later call stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.NavigationBar_Send = null;
    target.Title = null;
    target.Timer = null;
    target.Controller = null;
    target.Controller_Text = null;

    // The listeners are detached so the views no longer call into the fragment after unbinding.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f09001c.setOnClickListener(null);
    view7f09001c = null;
  }
}
