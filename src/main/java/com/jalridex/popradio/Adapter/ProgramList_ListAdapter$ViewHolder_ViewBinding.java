/*
 * Fills each view field of a ProgramList_ListAdapter row holder with the view carrying the
 * matching id in an inflated row, and clears the fields on unbind. A missing id, or a view of the
 * wrong type, raises an error that names the field.
 */
package com.jalridex.popradio.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

public class ProgramList_ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Unbind sets this to null, which is how a repeated unbind is detected.
   */
  private ProgramList_ListAdapter.ViewHolder target;

  @UiThread
  public ProgramList_ListAdapter$ViewHolder_ViewBinding(ProgramList_ListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Looks the id up in the row and casts it to the requested class. The description string
    // appears in the error if the view is absent.
    target.Image = Utils.findRequiredViewAsType(source, R.id.Image, "field 'Image'", ImageView.class);
    target.ProgramLike = Utils.findRequiredViewAsType(source, R.id.ProgramLike, "field 'ProgramLike'", ImageView.class);
    target.Name = Utils.findRequiredViewAsType(source, R.id.Name, "field 'Name'", TextView.class);
    target.Time = Utils.findRequiredViewAsType(source, R.id.Time, "field 'Time'", TextView.class);
    target.DJ = Utils.findRequiredViewAsType(source, R.id.DJ, "field 'DJ'", TextView.class);
    // Line stays a plain View, so it is looked up without a cast.
    target.Line = Utils.findRequiredView(source, R.id.Line, "field 'Line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramList_ListAdapter.ViewHolder target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's hold on the row's views.
    target.Image = null;
    target.ProgramLike = null;
    target.Name = null;
    target.Time = null;
    target.DJ = null;
    target.Line = null;
  }
}
