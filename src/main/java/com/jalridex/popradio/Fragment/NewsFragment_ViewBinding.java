/*
 * Connects NewsFragment's navigation bar, title, settings icon and list from an inflated view.
 * Taps on the title and the settings icon go through debouncing listeners to
 * OnClickNavigationBar_Title and OnClickNavigationBar_Setting. Row taps reach OnItemClickListView
 * with the row view and its position. unbind must follow the constructor exactly once; it sets the
 * fragment's fields to null and removes all three listeners.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.Refresh_ListView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners after the
   * fragment's own fields are cleared.
   */
  private View view7f090087;
  private View view7f090091;

  private View view7f09007e;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavTitle, "field 'NavigationBar_Title' and method 'OnClickNavigationBar_Title'");
    target.NavigationBar_Title = Utils.castView(view, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Title();
      }
    });
    view = Utils.findRequiredView(source, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting' and method 'OnClickNavigationBar_Setting'");
    target.NavigationBar_Setting = Utils.castView(view, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting'", ImageView.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
    target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", Refresh_ListView.class);
    // Row taps are wired through the list's item-click listener instead of a click listener, so
    // the view is cast to AdapterView, and the row id argument is dropped.
    view7f09007e = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickListView(p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Title = null;
    target.NavigationBar_Setting = null;
    target.mListView = null;

    // The two click listeners are removed with setOnClickListener(null). The list's item-click
    // listener is removed through the same AdapterView cast it was registered with.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    ((AdapterView<?>) view7f09007e).setOnItemClickListener(null);
    view7f09007e = null;
  }
}
