/*
 * Connects a POPImageFragment to its inflated views. The constructor looks up the navigation bar,
 * back button, title, image and controller by id and stores them in the fragment's fields. It also
 * routes clicks on the back button, image and controller to the matching fragment methods. The
 * clickable views are kept here as well, so that unbind can detach their listeners. unbind may run
 * only once.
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

public class POPImageFragment_ViewBinding implements Unbinder {
  private POPImageFragment target;

  private View view2131296400;

  private View view2131296375;

  private View view2131296380;

  /**
   * Each lookup throws an exception carrying the quoted description if the id is missing or the
   * view has another type, so the layout must contain all five ids.
   */
  public POPImageFragment_ViewBinding(final POPImageFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view2131296400 = view;
    // DebouncingOnClickListener drops a click that follows another before the next frame, so a
    // quick double tap calls OnClickNavigationBar_Back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back();
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Image, "field 'Image' and method 'OnClickImage'");
    target.Image = Utils.castView(view, R.id.Image, "field 'Image'", ImageView.class);
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.Controller, "field 'Controller' and method 'OnClickController'");
    target.Controller = Utils.castView(view, R.id.Controller, "field 'Controller'", ImageView.class);
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickController();
      }
    });
  }

  @Override
  public void unbind() {
    POPImageFragment target = this.target;
    // A second call throws because target is cleared on the first. The fragment's view fields are
    // nulled before the listeners are detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.Image = null;
    target.Controller = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // listener classes.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
  }
}
