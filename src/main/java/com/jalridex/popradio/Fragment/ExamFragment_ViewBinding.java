/*
 * Wires an ExamFragment to its layout. The constructor looks up each required view by id and casts
 * most of them to ImageView, TextView, EditText, ScrollView, LinearLayout or ViewFlipper; a
 * missing id or wrong type throws IllegalStateException. Ten views get debounced listeners that
 * call the fragment's handlers. After the listeners are set, the four answer views are looked up a
 * second time to fill mExamAnsList. unbind may run once; it nulls every field, including the list,
 * and detaches all ten listeners.
 */
package com.jalridex.popradio.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalridex.popradio.R;

/**
 * Binds the exam's views by id, the four answers also as one list, and routes the clicks to its
 * handlers; the four answers share ExamAns, which gets the tapped view.
 */
public class ExamFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null makes a repeated unbind throw instead of running twice.
   */
  private ExamFragment target;

  /**
   * The ten clickable views are held so unbind can remove their listeners. This includes ExamStart
   * and NavClose, which have no field of their own on the fragment.
   */
  private View examImageView;
  private View examSendView;
  private View scoreGoStage2View;
  private View scoreShareView;
  private View examStartView;
  private View examAns1View;
  private View examAns2View;
  private View examAns3View;
  private View examAns4View;
  private View navCloseView;

  @UiThread
  public ExamFragment_ViewBinding(final ExamFragment target, View source) {
    this.target = target;

    View view;
    target.mBG = Utils.findRequiredView(source, R.id.BG, "field 'mBG'");
    target.mDialog = Utils.findRequiredView(source, R.id.Dialog, "field 'mDialog'");
    // ViewFlipper and ScrollView are cast to their own types, so the layout must use those classes
    // under these ids.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.ViewFlipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mExamScrollView = Utils.findRequiredViewAsType(source, R.id.ExamScrollView, "field 'mExamScrollView'", ScrollView.class);
    // ExamImage is both a field and a click source, and the description string names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ExamImage, "field 'mExamImage' and method 'ExamImage'");
    target.mExamImage = Utils.castView(view, R.id.ExamImage, "field 'mExamImage'", ImageView.class);
    examImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamImage();
      }
    });
    target.mExamCounter = Utils.findRequiredViewAsType(source, R.id.ExamCounter, "field 'mExamCounter'", TextView.class);
    target.mExamTitle = Utils.findRequiredViewAsType(source, R.id.ExamTitle, "field 'mExamTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ExamSend, "field 'mExamSend' and method 'ExamSend'");
    target.mExamSend = Utils.castView(view, R.id.ExamSend, "field 'mExamSend'", TextView.class);
    examSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamSend();
      }
    });
    target.mExamTimer = Utils.findRequiredViewAsType(source, R.id.ExamTimer, "field 'mExamTimer'", TextView.class);
    // Name, Phone and Email must be EditText views or the cast throws.
    target.mName = Utils.findRequiredViewAsType(source, R.id.Name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.Phone, "field 'mPhone'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.Email, "field 'mEmail'", EditText.class);
    target.mStage1Image = Utils.findRequiredViewAsType(source, R.id.Stage1Image, "field 'mStage1Image'", ImageView.class);
    // mStage2Image is kept as plain View while mStage1Image is cast to ImageView, so only Stage1
    // has to be an ImageView.
    target.mStage2Image = Utils.findRequiredView(source, R.id.Stage2Image, "field 'mStage2Image'");
    target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.ScoreLayout, "field 'mScoreLayout'", LinearLayout.class);
    target.mScoreName = Utils.findRequiredViewAsType(source, R.id.ScoreName, "field 'mScoreName'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.Score, "field 'mScore'", TextView.class);
    target.mScoreText = Utils.findRequiredViewAsType(source, R.id.ScoreText, "field 'mScoreText'", TextView.class);
    target.mScoreTime = Utils.findRequiredViewAsType(source, R.id.ScoreTime, "field 'mScoreTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ScoreGoStage2, "field 'mScoreGoStage2' and method 'ScoreGoStage2'");
    // Stored uncast, so any view type works for ScoreGoStage2, and the same holds for ScoreShare
    // below.
    target.mScoreGoStage2 = view;
    scoreGoStage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ScoreGoStage2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ScoreShare, "field 'mScoreShare' and method 'ScoreShare'");
    target.mScoreShare = view;
    scoreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ScoreShare();
      }
    });
    target.mNavTitle = Utils.findRequiredViewAsType(source, R.id.NavTitle, "field 'mNavTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ExamStart, "method 'ExamStart'");
    examStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamStart();
      }
    });
    // The four answer listeners all call ExamAns with the tapped view p0, which is how one handler
    // tells the answers apart.
    view = Utils.findRequiredView(source, R.id.ExamAns1, "method 'ExamAns'");
    examAns1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here p0 is the clicked view, the same object stored in examAns1View.
        target.ExamAns(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExamAns2, "method 'ExamAns'");
    examAns2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamAns(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExamAns3, "method 'ExamAns'");
    examAns3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamAns(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ExamAns4, "method 'ExamAns'");
    examAns4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ExamAns(p0);
      }
    });
    // NavClose is bound only for its click, and its view is referenced only in this binding.
    view = Utils.findRequiredView(source, R.id.NavClose, "method 'NavClose'");
    navCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NavClose();
      }
    });
    // Looks up the same four answer views again, now as TextView, so each answer must be a
    // TextView. The list runs from ExamAns1 to ExamAns4, so index 0 is the first answer.
    // findRequiredViewAsType throws on a missing view, so no null ever reaches the filter here.
    target.mExamAnsList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ExamAns1, "field 'mExamAnsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ExamAns2, "field 'mExamAnsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ExamAns3, "field 'mExamAnsList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.ExamAns4, "field 'mExamAnsList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamFragment target = this.target;
    // Thrown on the second unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBG = null;
    target.mDialog = null;
    target.mViewFlipper = null;
    target.mExamScrollView = null;
    target.mExamImage = null;
    target.mExamCounter = null;
    target.mExamTitle = null;
    target.mExamSend = null;
    target.mExamTimer = null;
    target.mName = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mStage1Image = null;
    target.mStage2Image = null;
    target.mScoreLayout = null;
    target.mScoreName = null;
    target.mScore = null;
    target.mScoreText = null;
    target.mScoreTime = null;
    target.mScoreGoStage2 = null;
    target.mScoreShare = null;
    target.mNavTitle = null;
    // The answer list is nulled along with the single fields, but its four views keep their click
    // listeners until the lines below clear them.
    target.mExamAnsList = null;

    // Detaching each listener releases the anonymous classes that refer to this fragment.
    examImageView.setOnClickListener(null);
    examImageView = null;
    examSendView.setOnClickListener(null);
    examSendView = null;
    scoreGoStage2View.setOnClickListener(null);
    scoreGoStage2View = null;
    scoreShareView.setOnClickListener(null);
    scoreShareView = null;
    examStartView.setOnClickListener(null);
    examStartView = null;
    examAns1View.setOnClickListener(null);
    examAns1View = null;
    examAns2View.setOnClickListener(null);
    examAns2View = null;
    examAns3View.setOnClickListener(null);
    examAns3View = null;
    examAns4View.setOnClickListener(null);
    examAns4View = null;
    navCloseView.setOnClickListener(null);
    navCloseView = null;
  }
}
