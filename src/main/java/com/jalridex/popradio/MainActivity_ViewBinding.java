/*
 * Wires the main activity's fields to views in its layout and routes clicks on the five tab icons
 * to the activity's tab handlers. Each tab view is looked up once and stored both in the activity
 * field and in one of this class's own view fields. It is then given a debouncing click listener.
 * unbind nulls every activity field, then uses the kept view fields to detach the listeners. The
 * tab text views and divider lines are also gathered into ordered lists.
 */
package com.jalridex.popradio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.Tool.ADImageView;
import com.jalridex.popradio.Tool.MyViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0900f6;

  private View view7f0900f9;

  private View view7f0900fb;

  private View view7f0900fd;

  private View view7f0900f4;

  public MainActivity_ViewBinding(MainActivity target) {
    // Must run after the activity's content view is set, or the required lookups will not find the
    // ids under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.MainViewPager = Utils.findRequiredViewAsType(source, R.id.MainViewPager, "field 'MainViewPager'", MyViewPager.class);
    target.menu_shadow = Utils.findRequiredViewAsType(source, R.id.menu_shadow, "field 'menu_shadow'", ImageView.class);
    target.TabLayout = Utils.findRequiredViewAsType(source, R.id.TabLayout, "field 'TabLayout'", LinearLayout.class);
    // The view is found as a plain View first, so the same reference can be cast for the field,
    // kept for unbind, and given a listener. The message names both the field and the method for
    // the error ButterKnife raises when the id is missing.
    view = Utils.findRequiredView(source, R.id.Tab_News, "field 'Tab_News' and method 'OnClickTab_News'");
    target.Tab_News = Utils.castView(view, R.id.Tab_News, "field 'Tab_News'", ImageView.class);
    view7f0900f6 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls OnClickTab_News once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTab_News();
      }
    });
    view = Utils.findRequiredView(source, R.id.Tab_ProgramList, "field 'Tab_ProgramList' and method 'OnClickTab_ProgramList'");
    target.Tab_ProgramList = Utils.castView(view, R.id.Tab_ProgramList, "field 'Tab_ProgramList'", ImageView.class);
    view7f0900f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTab_ProgramList();
      }
    });
    view = Utils.findRequiredView(source, R.id.Tab_Radio, "field 'Tab_Radio' and method 'OnClickTab_Radio'");
    target.Tab_Radio = Utils.castView(view, R.id.Tab_Radio, "field 'Tab_Radio'", ImageView.class);
    view7f0900fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTab_Radio();
      }
    });
    view = Utils.findRequiredView(source, R.id.Tab_Rank, "field 'Tab_Rank' and method 'OnClickTab_Rank'");
    target.Tab_Rank = Utils.castView(view, R.id.Tab_Rank, "field 'Tab_Rank'", ImageView.class);
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTab_Rank();
      }
    });
    view = Utils.findRequiredView(source, R.id.Tab_Gift, "field 'Tab_Gift' and method 'OnClickTab_Gift'");
    target.Tab_Gift = Utils.castView(view, R.id.Tab_Gift, "field 'Tab_Gift'", ImageView.class);
    view7f0900f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTab_Gift();
      }
    });
    target.ADImage = Utils.findRequiredViewAsType(source, R.id.ADImage, "field 'ADImage'", ADImageView.class);
    target.BlockLayout = Utils.findRequiredViewAsType(source, R.id.BlockLayout, "field 'BlockLayout'", RelativeLayout.class);
    target.Block = Utils.findRequiredViewAsType(source, R.id.Block, "field 'Block'", ImageView.class);
    target.BlockText = Utils.findRequiredViewAsType(source, R.id.BlockText, "field 'BlockText'", TextView.class);
    // TabTextList keeps the order News, ProgramList, Radio, Rank, Gift. listFilteringNull removes
    // nulls, but required lookups throw rather than return null, so the list always has five
    // entries.
    target.TabTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.Tab_News_Text, "field 'TabTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.Tab_ProgramList_Text, "field 'TabTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.Tab_Radio_Text, "field 'TabTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.Tab_Rank_Text, "field 'TabTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.Tab_Gift_Text, "field 'TabTextList'", TextView.class));
    // LineList holds line1 to line4 in that order, one fewer than the tabs.
    target.LineList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.line1, "field 'LineList'"), 
        Utils.findRequiredView(source, R.id.line2, "field 'LineList'"), 
        Utils.findRequiredView(source, R.id.line3, "field 'LineList'"), 
        Utils.findRequiredView(source, R.id.line4, "field 'LineList'"));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.MainViewPager = null;
    target.menu_shadow = null;
    target.TabLayout = null;
    target.Tab_News = null;
    target.Tab_ProgramList = null;
    target.Tab_Radio = null;
    target.Tab_Rank = null;
    target.Tab_Gift = null;
    target.ADImage = null;
    target.BlockLayout = null;
    target.Block = null;
    target.BlockText = null;
    target.TabTextList = null;
    target.LineList = null;

    // Listeners are detached through the kept view references, since the activity's tab fields
    // were already nulled above.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
    view7f0900fb.setOnClickListener(null);
    view7f0900fb = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f0900f4.setOnClickListener(null);
    view7f0900f4 = null;
  }
}
