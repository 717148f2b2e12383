/*
 * Fills NewsDetailPageFragment's Background and ListView fields from an inflated view and clears
 * them again on unbind. No listeners are installed, so unbind only drops the target and its two
 * fields. A second call throws IllegalStateException.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class NewsDetailPageFragment_ViewBinding implements Unbinder {
  private NewsDetailPageFragment target;

  public NewsDetailPageFragment_ViewBinding(NewsDetailPageFragment target, View source) {
    this.target = target;

    target.Background = Utils.findRequiredViewAsType(source, R.id.Background, "field 'Background'", RelativeLayout.class);
    target.ListView = Utils.findRequiredViewAsType(source, R.id.ListView, "field 'ListView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewsDetailPageFragment target = this.target;
    // target becomes null after the first unbind, and this check detects that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Background = null;
    target.ListView = null;
  }
}
