/*
 * Connects VoteFragment's fields to the views in its layout and routes the back button and row
 * taps to the fragment's handlers. The constructor looks up each required view and throws if one
 * is missing or has the wrong type, naming the field in the message. The two views that carry
 * listeners are kept so that unbind can detach those listeners. unbind nulls the fragment's view
 * fields, and a second call throws.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the vote page's views by id; the back button and a tap on a song row go to the fragment.
 */
public class VoteFragment_ViewBinding implements Unbinder {
  private VoteFragment target;

  private View navigationBar_BackView;
  private View listViewView;

  @UiThread
  public VoteFragment_ViewBinding(final VoteFragment target, View source) {
    this.target = target;

    View view;
    // The string names the field and is used only in the exception thrown when the view is
    // missing.
    target.NavigationBar = Utils.findRequiredViewAsType(source, R.id.NavigationBar, "field 'NavigationBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.NavigationBar_Back, "field 'NavigationBar_Back' and method 'OnClickNavigationBar_Back'");
    target.NavigationBar_Back = Utils.castView(view, R.id.NavigationBar_Back, "field 'NavigationBar_Back'", TextView.class);
    // Kept so unbind can remove the click listener from this exact view.
    navigationBar_BackView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNavigationBar_Back();
      }
    });
    target.NavigationBar_Title = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'NavigationBar_Title'", TextView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ListView, "field 'mListView' and method 'OnItemClickListView'");
    target.mListView = Utils.castView(view, R.id.ListView, "field 'mListView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position p2 is passed on; the fragment uses it to index its list.
        target.OnItemClickListView(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later unbind call hits the check above.
    this.target = null;

    target.NavigationBar = null;
    target.NavigationBar_Back = null;
    target.NavigationBar_Title = null;
    target.Title = null;
    target.Content = null;
    target.mListView = null;

    navigationBar_BackView.setOnClickListener(null);
    navigationBar_BackView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
  }
}
