/*
 * Connects RankFragment's fields to views looked up in the inflated layout and routes their clicks
 * to the fragment's handler methods. The constructor does every lookup and listener registration
 * in one pass. unbind later drops both the fields and the listeners, using the stored view fields
 * to reach the views that have listeners.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class RankFragment_ViewBinding implements Unbinder {
  private RankFragment target;

  /**
   * These fields hold the views that received a listener, so unbind can remove it; views without a
   * handler are not stored.
   */
  private View view2131296391;

  private View view2131296401;

  private View view2131296427;

  private View view2131296429;

  private View view2131296382;

  public RankFragment_ViewBinding(final RankFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw if the id is missing or the view has the wrong
    // class, quoting the field and method names in the message.
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    // One lookup fills the field and also gets the click listener, so the same view serves
    // NavigationBar_Title and OnClickNavigationBar_Title.
    view = Utils.findRequiredView(source, R.id.NavTitle, "field 'NavigationBar_Title' and method 'OnClickNavigationBar_Title'");
    target.NavigationBar_Title = Utils.castView(view, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    view2131296391 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a rapid double tap does not toggle the menu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Title();
      }
    });
    view = Utils.findRequiredView(source, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting' and method 'OnClickNavigationBar_Setting'");
    target.NavigationBar_Setting = Utils.castView(view, R.id.NavigationBar_Setting, "field 'NavigationBar_Setting'", ImageView.class);
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Setting();
      }
    });
    target.RankMenuLayout = Utils.findRequiredViewAsType(source, R.id.RankMenuLayout, "field 'RankMenuLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.RankMenu_Global_Layout, "field 'RankMenu_Global_Layout' and method 'OnClickRankMenu_Global'");
    target.RankMenu_Global_Layout = Utils.castView(view, R.id.RankMenu_Global_Layout, "field 'RankMenu_Global_Layout'", RelativeLayout.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRankMenu_Global();
      }
    });
    target.RankMenu_Global = Utils.findRequiredViewAsType(source, R.id.RankMenu_Global, "field 'RankMenu_Global'", TextView.class);
    target.Line = Utils.findRequiredView(source, R.id.Line, "field 'Line'");
    view = Utils.findRequiredView(source, R.id.RankMenu_POP_Layout, "field 'RankMenu_POP_Layout' and method 'OnClickRankMenu_POP'");
    target.RankMenu_POP_Layout = Utils.castView(view, R.id.RankMenu_POP_Layout, "field 'RankMenu_POP_Layout'", RelativeLayout.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRankMenu_POP();
      }
    });
    target.RankMenu_POP = Utils.findRequiredViewAsType(source, R.id.RankMenu_POP, "field 'RankMenu_POP'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
    target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
    view2131296382 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickListView(p1, p2);
      }
    });
  }

  @Override
  public void unbind() {
    RankFragment target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without holding them, so later code
    // touching these fields must check for null, as ListViewTop does.
    target.NavigationBar = null;
    target.NavigationBar_Title = null;
    target.NavigationBar_Setting = null;
    target.RankMenuLayout = null;
    target.RankMenu_Global_Layout = null;
    target.RankMenu_Global = null;
    target.Line = null;
    target.RankMenu_POP_Layout = null;
    target.RankMenu_POP = null;
    target.mListView = null;

    // Listeners are removed so the views no longer refer back to target.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    ((AdapterView<?>) view2131296382).setOnItemClickListener(null);
    view2131296382 = null;
  }
}
