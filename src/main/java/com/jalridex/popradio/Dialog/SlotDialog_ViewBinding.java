/*
 * Wires a SlotDialog to its layout. The constructor looks up every required view by id. Some are
 * stored as plain View and others are cast to ImageView, TextView or EditText; a missing id or a
 * wrong type throws IllegalStateException. Stop and Send are stored as fields and also get
 * debounced click listeners, while Close, ShowInfo and InfoBack get listeners only. unbind may run
 * once; it nulls every field it set and detaches all five listeners.
 */
package com.jalridex.popradio.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the slot dialog's views by id and routes clicks on Stop, Send, Close, ShowInfo and
 * InfoBack to its handlers.
 */
public class SlotDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null and uses that null to refuse a second call.
   */
  private SlotDialog target;

  /**
   * These five hold the clickable views, including the three the dialog has no field for, so
   * unbind can still reach them.
   */
  private View stopView;
  private View sendView;
  private View closeView;
  private View showInfoView;
  private View infoBackView;

  @UiThread
  public SlotDialog_ViewBinding(final SlotDialog target, View source) {
    this.target = target;

    View view;
    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.TopImage, "field 'mTopImage'", ImageView.class);
    target.mHitImage = Utils.findRequiredViewAsType(source, R.id.HitImage, "field 'mHitImage'", ImageView.class);
    // Stored as plain View with no cast, so any view type under this id is accepted.
    target.mBlockLayout = Utils.findRequiredView(source, R.id.BlockLayout, "field 'mBlockLayout'");
    target.mSlotLayout = Utils.findRequiredView(source, R.id.SlotLayout, "field 'mSlotLayout'");
    target.mHitTitle = Utils.findRequiredViewAsType(source, R.id.HitTitle, "field 'mHitTitle'", TextView.class);
    // The description names both the field and the method, so a missing Stop view is reported for
    // both in one message. mStop then takes the view uncast.
    view = Utils.findRequiredView(source, R.id.Stop, "field 'mStop' and method 'Stop'");
    target.mStop = view;
    stopView = view;
    // Debounced: a click that arrives before the listener re-enables after an earlier click is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Stop();
      }
    });
    target.mBG = Utils.findRequiredView(source, R.id.BG, "field 'mBG'");
    target.mHitLayout = Utils.findRequiredView(source, R.id.HitLayout, "field 'mHitLayout'");
    target.mFuncLayout = Utils.findRequiredView(source, R.id.FuncLayout, "field 'mFuncLayout'");
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.Info, "field 'mInfo'", TextView.class);
    target.mInfoLayout = Utils.findRequiredView(source, R.id.InfoLayout, "field 'mInfoLayout'");
    // The three slots are bound as pairs, each slot with its Next image, in the order 1, 2, 3.
    target.mSlot1 = Utils.findRequiredViewAsType(source, R.id.Slot1, "field 'mSlot1'", ImageView.class);
    target.mSlot1Next = Utils.findRequiredViewAsType(source, R.id.Slot1Next, "field 'mSlot1Next'", ImageView.class);
    target.mSlot2 = Utils.findRequiredViewAsType(source, R.id.Slot2, "field 'mSlot2'", ImageView.class);
    target.mSlot2Next = Utils.findRequiredViewAsType(source, R.id.Slot2Next, "field 'mSlot2Next'", ImageView.class);
    target.mSlot3 = Utils.findRequiredViewAsType(source, R.id.Slot3, "field 'mSlot3'", ImageView.class);
    target.mSlot3Next = Utils.findRequiredViewAsType(source, R.id.Slot3Next, "field 'mSlot3Next'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Send, "field 'mSend' and method 'Send'");
    // Send is cast to TextView, so this line throws if the layout puts another view type under
    // this id.
    target.mSend = Utils.castView(view, R.id.Send, "field 'mSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Send();
      }
    });
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.NameEdit, "field 'mNameEdit'", EditText.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.PhoneEdit, "field 'mPhoneEdit'", EditText.class);
    target.mBlock = Utils.findRequiredView(source, R.id.Block, "field 'mBlock'");
    // Close, ShowInfo and InfoBack are bound only for their clicks, and their views are referenced
    // only in this binding.
    view = Utils.findRequiredView(source, R.id.Close, "method 'Close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ShowInfo, "method 'ShowInfo'");
    showInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShowInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.InfoBack, "method 'InfoBack'");
    infoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.InfoBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SlotDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopImage = null;
    target.mHitImage = null;
    target.mBlockLayout = null;
    target.mSlotLayout = null;
    target.mHitTitle = null;
    target.mStop = null;
    target.mBG = null;
    target.mHitLayout = null;
    target.mFuncLayout = null;
    target.mInfo = null;
    target.mInfoLayout = null;
    target.mSlot1 = null;
    target.mSlot1Next = null;
    target.mSlot2 = null;
    target.mSlot2Next = null;
    target.mSlot3 = null;
    target.mSlot3Next = null;
    target.mSend = null;
    target.mNameEdit = null;
    target.mPhoneEdit = null;
    target.mBlock = null;

    // Clearing each listener breaks the link from the view back to the dialog through the
    // anonymous listener.
    stopView.setOnClickListener(null);
    stopView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    showInfoView.setOnClickListener(null);
    showInfoView = null;
    infoBackView.setOnClickListener(null);
    infoBackView = null;
  }
}
