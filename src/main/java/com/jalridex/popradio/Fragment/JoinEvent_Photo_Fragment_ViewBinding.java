/*
 * Connects a JoinEvent_Photo_Fragment to its inflated layout: the constructor looks up each view
 * by id in source, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's back, send and image handlers. The three clickable views are also kept in fields here
 * so that unbind can detach their listeners later. unbind may run only once after construction; it
 * clears every view field in the fragment and every listener it set.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class JoinEvent_Photo_Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind call is
   * detected.
   */
  private JoinEvent_Photo_Fragment target;

  private View view7f09008c;

  private View view7f090090;

  private View view7f09006a;

  /**
   * A findRequiredView lookup throws if the id is absent from source, and the quoted text names
   * the field and method for that error. Views with a click handler are first fetched as a plain
   * View so the same reference can be cast into the fragment field and kept here for removing the
   * listener.
   */
  public JoinEvent_Photo_Fragment_ViewBinding(final JoinEvent_Photo_Fragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    view7f09008c = view;
    // DebouncingOnClickListener drops a click that comes too soon after an earlier one, so a quick
    // double tap reaches OnClickNavigationBar_Back once.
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
    target.ImageLayout = Utils.findRequiredViewAsType(source, R.id.ImageLayout, "field 'ImageLayout'", RelativeLayout.class);
    target.Image_hint = Utils.findRequiredViewAsType(source, R.id.Image_hint, "field 'Image_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Image, "field 'Image' and method 'OnClickImage'");
    target.Image = Utils.castView(view, R.id.Image, "field 'Image'", ImageView.class);
    view7f09006a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickImage();
      }
    });
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", EditText.class);
  }

  @Override
  public void unbind() {
    JoinEvent_Photo_Fragment target = this.target;
    // target is read and cleared before anything else, so a repeat call fails here instead of on
    // the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.NavigationBar_Send = null;
    target.Title = null;
    target.ImageLayout = null;
    target.Image_hint = null;
    target.Image = null;
    target.Content = null;

    // The listeners capture the fragment, so they are removed from the views; the fields are
    // nulled so this binding stops holding the views.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f090090.setOnClickListener(null);
    view7f090090 = null;
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
  }
}
