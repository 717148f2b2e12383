/*
 * Connects the adapter's Title and Content fields to the views with those ids in a row, and clears
 * them again on unbind.
 */
package com.jalridex.popradio.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class NewsDetailMsgListAdapter_ViewBinding implements Unbinder {
  private NewsDetailMsgListAdapter target;

  public NewsDetailMsgListAdapter_ViewBinding(NewsDetailMsgListAdapter target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the row lacks the id or the view there is not a
    // TextView.
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsDetailMsgListAdapter target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Title = null;
    target.Content = null;
  }
}
