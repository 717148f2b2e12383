/*
 * Connects a RadioFragment to the views of an already inflated layout. The constructor looks up
 * each required view under source by its R.id, casts it to the field's declared type and stores it
 * on the fragment. It then attaches click handlers that call the fragment's OnClick methods. Each
 * view that gets a listener is also kept in a private field of this object, so unbind can detach
 * those listeners later. The constructor must run after the layout exists, and unbind must run at
 * most once; after it, every view field on the fragment is null.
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

public class RadioFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, and a null value is what marks the bindings as
   * already cleared.
   */
  private RadioFragment target;

  /**
   * Each private View field below holds a view that got a listener in the constructor. It is kept
   * here so unbind can still remove the listener after the fragment's own field has been cleared.
   * This one holds the NavigationBar_Logo view.
   */
  private View view7f09008f;

  private View view7f090091;

  private View view7f090027;

  private View view7f090028;

  private View view7f090023;

  private View view7f0900a0;

  private View view7f0900a4;

  private View view7f09009d;

  private View view7f0900a6;

  private View view7f090092;

  private View view7f09007e;

  private View view7f090002;

  private View view7f090014;

  /**
   * source must be the root of the inflated layout. Every lookup is required, so a layout missing
   * any of these ids makes construction fail with the quoted field description instead of leaving
   * a null field. Bindings made before the failing lookup stay assigned on the fragment.
   */
  public RadioFragment_ViewBinding(final RadioFragment target, View source) {
    this.target = target;

    // Reused scratch reference. Each view that needs both a field and a listener is found once
    // into it, then cast and saved before the next lookup overwrites it.
    View view;
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    // Found as a plain View first because it fills two roles: the typed field and the listener
    // holder. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.NavigationBar_Logo, "field 'NavigationBar_Logo' and method 'OnClickNavigationBar_Logo'");
    target.NavigationBar_Logo = Utils.castView(view, R.id.NavigationBar_Logo, "field 'NavigationBar_Logo'", ImageView.class);
    view7f09008f = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is ignored because the fragment's handler takes no arguments.
        target.OnClickNavigationBar_Logo();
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
    // Views without a handler are found and cast in one step and need no private copy here.
    target.DJicon_Timer = Utils.findRequiredViewAsType(source, R.id.DJicon_Timer, "field 'DJicon_Timer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.DJicon, "field 'DJicon' and method 'OnClickDJicon'");
    target.DJicon = Utils.castView(view, R.id.DJicon, "field 'DJicon'", ImageView.class);
    view7f090027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDJicon();
      }
    });
    view = Utils.findRequiredView(source, R.id.DJicon_Player, "field 'DJicon_Player' and method 'OnClickDJicon_Player'");
    target.DJicon_Player = Utils.castView(view, R.id.DJicon_Player, "field 'DJicon_Player'", ImageView.class);
    view7f090028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDJicon_Player();
      }
    });
    // DJInfoLayout is a RelativeLayout that is clickable in its own right, separate from the
    // DJicon and DJicon_Player images bound just above.
    view = Utils.findRequiredView(source, R.id.DJInfoLayout, "field 'DJInfoLayout' and method 'OnClickDJInfoLayout'");
    target.DJInfoLayout = Utils.castView(view, R.id.DJInfoLayout, "field 'DJInfoLayout'", RelativeLayout.class);
    view7f090023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDJInfoLayout();
      }
    });
    target.DJInfoLTextayout = Utils.findRequiredViewAsType(source, R.id.DJInfoLTextayout, "field 'DJInfoLTextayout'", LinearLayout.class);
    target.DJTime = Utils.findRequiredViewAsType(source, R.id.DJTime, "field 'DJTime'", TextView.class);
    target.DJInfo = Utils.findRequiredViewAsType(source, R.id.DJInfo, "field 'DJInfo'", TextView.class);
    target.player_shadow = Utils.findRequiredViewAsType(source, R.id.player_shadow, "field 'player_shadow'", ImageView.class);
    target.RadioTabLayout = Utils.findRequiredViewAsType(source, R.id.RadioTabLayout, "field 'RadioTabLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.RadioTab_Like, "field 'RadioTab_Like' and method 'OnClickRadioTab_Like'");
    target.RadioTab_Like = Utils.castView(view, R.id.RadioTab_Like, "field 'RadioTab_Like'", LinearLayout.class);
    view7f0900a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRadioTab_Like();
      }
    });
    target.RadioTab_Like_Image = Utils.findRequiredViewAsType(source, R.id.RadioTab_Like_Image, "field 'RadioTab_Like_Image'", ImageView.class);
    target.RadioTab_Like_Text = Utils.findRequiredViewAsType(source, R.id.RadioTab_Like_Text, "field 'RadioTab_Like_Text'", TextView.class);
    // RadioTab_Share has no listener of its own. Unlike the Like, Alarm and Vote tabs, only its
    // image RadioTab_Share_Image responds to clicks.
    target.RadioTab_Share = Utils.findRequiredViewAsType(source, R.id.RadioTab_Share, "field 'RadioTab_Share'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.RadioTab_Share_Image, "field 'RadioTab_Share_Image' and method 'OnClickRadioTab_Share_Image'");
    target.RadioTab_Share_Image = Utils.castView(view, R.id.RadioTab_Share_Image, "field 'RadioTab_Share_Image'", ImageView.class);
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRadioTab_Share_Image();
      }
    });
    target.RadioTab_Share_Text = Utils.findRequiredViewAsType(source, R.id.RadioTab_Share_Text, "field 'RadioTab_Share_Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RadioTab_Alarm, "field 'RadioTab_Alarm' and method 'OnClickRadioTab_Alarm'");
    target.RadioTab_Alarm = Utils.castView(view, R.id.RadioTab_Alarm, "field 'RadioTab_Alarm'", LinearLayout.class);
    view7f09009d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRadioTab_Alarm();
      }
    });
    target.RadioTab_Alarm_Image = Utils.findRequiredViewAsType(source, R.id.RadioTab_Alarm_Image, "field 'RadioTab_Alarm_Image'", ImageView.class);
    target.RadioTab_Alarm_Text = Utils.findRequiredViewAsType(source, R.id.RadioTab_Alarm_Text, "field 'RadioTab_Alarm_Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.RadioTab_Vote, "field 'RadioTab_Vote' and method 'OnClickRadioTab_Vote'");
    target.RadioTab_Vote = Utils.castView(view, R.id.RadioTab_Vote, "field 'RadioTab_Vote'", LinearLayout.class);
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRadioTab_Vote();
      }
    });
    target.RadioTab_Vote_Image = Utils.findRequiredViewAsType(source, R.id.RadioTab_Vote_Image, "field 'RadioTab_Vote_Image'", ImageView.class);
    target.RadioTab_Vote_Text = Utils.findRequiredViewAsType(source, R.id.RadioTab_Vote_Text, "field 'RadioTab_Vote_Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.NewMsgHint, "field 'NewMsgHint' and method 'OnClickNewMsgHint'");
    target.NewMsgHint = Utils.castView(view, R.id.NewMsgHint, "field 'NewMsgHint'", TextView.class);
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNewMsgHint();
      }
    });
    // The field is named mListView while the id is ListView. The description string carries the
    // field name, so a failed lookup reports mListView.
    view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
    target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
    view7f09007e = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the position p2 reaches the fragment; the clicked row view p1 and the row id p3 are
      // dropped, so OnItemClickListView must map the position to its data itself. For example, a
      // tap on the third row calls OnItemClickListView(2).
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickListView(p2);
      }
    });
    // Field and id names differ here (Empty_Layout binds EmptyLayout, Empty_Image binds
    // EmptyImage), so renaming one does not rename the other.
    target.Empty_Layout = Utils.findRequiredViewAsType(source, R.id.EmptyLayout, "field 'Empty_Layout'", LinearLayout.class);
    target.Empty_Image = Utils.findRequiredViewAsType(source, R.id.EmptyImage, "field 'Empty_Image'", ImageView.class);
    target.Empty = Utils.findRequiredViewAsType(source, R.id.Empty, "field 'Empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.AddMsglayout, "field 'AddMsglayout' and method 'OnClickAddMsglayout'");
    target.AddMsglayout = Utils.castView(view, R.id.AddMsglayout, "field 'AddMsglayout'", RelativeLayout.class);
    view7f090002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAddMsglayout();
      }
    });
    target.UserIcon = Utils.findRequiredViewAsType(source, R.id.UserIcon, "field 'UserIcon'", ImageView.class);
    // ChannelLayout is wired to OnClickNavigationBar_Logo, the same handler as the logo, so
    // tapping either runs the same code. It is stored as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.ChannelLayout, "field 'mChannelLayout' and method 'OnClickNavigationBar_Logo'");
    target.mChannelLayout = view;
    view7f090014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Logo();
      }
    });
    target.mChannelText = Utils.findRequiredViewAsType(source, R.id.ChannelText, "field 'mChannelText'", TextView.class);
    // mChannelArrow also stays an untyped View and gets no listener.
    target.mChannelArrow = Utils.findRequiredView(source, R.id.ChannelArrow, "field 'mChannelArrow'");
  }

  /**
   * Reverses the constructor: it clears every fragment field that was set and detaches every
   * listener, so the fragment and the views no longer hold references to each other.
   */
  @Override
  public void unbind() {
    RadioFragment target = this.target;
    // A second call finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the guard above trips on any later call.
    this.target = null;

    // Every field assigned in the constructor must be reset here. A field added there but not here
    // would keep its view alive through the fragment.
    target.NavigationBar = null;
    target.NavigationBar_Logo = null;
    target.NavigationBar_Setting = null;
    target.DJicon_Timer = null;
    target.DJicon = null;
    target.DJicon_Player = null;
    target.DJInfoLayout = null;
    target.DJInfoLTextayout = null;
    target.DJTime = null;
    target.DJInfo = null;
    target.player_shadow = null;
    target.RadioTabLayout = null;
    target.RadioTab_Like = null;
    target.RadioTab_Like_Image = null;
    target.RadioTab_Like_Text = null;
    target.RadioTab_Share = null;
    target.RadioTab_Share_Image = null;
    target.RadioTab_Share_Text = null;
    target.RadioTab_Alarm = null;
    target.RadioTab_Alarm_Image = null;
    target.RadioTab_Alarm_Text = null;
    target.RadioTab_Vote = null;
    target.RadioTab_Vote_Image = null;
    target.RadioTab_Vote_Text = null;
    target.NewMsgHint = null;
    target.mListView = null;
    target.Empty_Layout = null;
    target.Empty_Image = null;
    target.Empty = null;
    target.AddMsglayout = null;
    target.UserIcon = null;
    target.mChannelLayout = null;
    target.mChannelText = null;
    target.mChannelArrow = null;

    // Listeners are removed through the private copies because the fragment's fields are already
    // null. Each anonymous listener captures target, so a listener left attached would keep the
    // fragment reachable from the view.
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f090027.setOnClickListener(null);
    view7f090027 = null;
    view7f090028.setOnClickListener(null);
    view7f090028 = null;
    view7f090023.setOnClickListener(null);
    view7f090023 = null;
    view7f0900a0.setOnClickListener(null);
    view7f0900a0 = null;
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f09009d.setOnClickListener(null);
    view7f09009d = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    ((AdapterView<?>) view7f09007e).setOnItemClickListener(null);
    // The list view held an item-click listener rather than a click listener, so it was cleared
    // through the AdapterView cast above.
    view7f09007e = null;
    view7f090002.setOnClickListener(null);
    view7f090002 = null;
    // ChannelLayout's listener is detached separately from the logo's even though both call the
    // same handler, because each view received its own listener instance.
    view7f090014.setOnClickListener(null);
    view7f090014 = null;
  }
}
