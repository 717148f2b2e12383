/*
 * Connects a ProgramLikeFragment to its views. The constructor finds the header, title, settings
 * button, list and empty text by id and stores them in the fragment. It forwards clicks on four of
 * them, and item clicks on the list, to the fragment's handler methods. The listened views are
 * kept in fields so that unbind can clear every listener after nulling the fragment's view fields.
 * A second unbind throws.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramLikeFragment_ViewBinding implements Unbinder {
  private ProgramLikeFragment target;

  private View view2131296395;

  private View view2131296391;

  private View view2131296401;

  private View view2131296382;

  private View view2131296338;

  /**
   * Every lookup throws with the quoted field and method description if the id is absent or has
   * the wrong type, so all six ids must exist in the layout.
   */
  public ProgramLikeFragment_ViewBinding(final ProgramLikeFragment target, View source) {
    this.target = target;

    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_All, "field 'NavigationBar_All' and method 'OnClickNavigationBar_All'");
    target.NavigationBar_All = Utils.castView(view, R.id.NavigationBar_All, "field 'NavigationBar_All'", TextView.class);
    view2131296395 = view;
    // Debounced, so a click that arrives before the next frame after another click is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_All();
      }
    });
    view = Utils.findRequiredView(source, R.id.NavTitle, "field 'NavigationBar_Title' and method 'OnClickNavigationBar_Title'");
    target.NavigationBar_Title = Utils.castView(view, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    view2131296391 = view;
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
    // The list view is kept for unbind, which must cast it back to AdapterView to clear the item
    // listener.
    view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
    target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
    view2131296382 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickListView(p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.Empty, "field 'Empty' and method 'OnClickEmpty'");
    target.Empty = Utils.castView(view, R.id.Empty, "field 'Empty'", TextView.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEmpty();
      }
    });
  }

  @Override
  public void unbind() {
    ProgramLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_All = null;
    target.NavigationBar_Title = null;
    target.NavigationBar_Setting = null;
    target.mListView = null;
    target.Empty = null;

    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
    ((AdapterView<?>) view2131296382).setOnItemClickListener(null);
    view2131296382 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
  }
}
