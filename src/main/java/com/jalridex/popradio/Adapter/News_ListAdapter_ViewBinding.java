/*
 * Connects the four row-view fields of the news list adapter to the views in a row by id, and
 * nulls them on unbind.
 */
package com.jalridex.popradio.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class News_ListAdapter_ViewBinding implements Unbinder {
  private News_ListAdapter target;

  public News_ListAdapter_ViewBinding(News_ListAdapter target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row or holds a view of another
    // type.
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", ImageView.class);
    target.event_tag = Utils.findRequiredViewAsType(source, R.id.event_tag, "field 'event_tag'", ImageView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
    target.Content = Utils.findRequiredViewAsType(source, R.id.Content, "field 'Content'", TextView.class);
  }

  @Override
  public void unbind() {
    News_ListAdapter target = this.target;
    // Unbinding twice throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Image = null;
    target.event_tag = null;
    target.Title = null;
    target.Content = null;
  }
}
