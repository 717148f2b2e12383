/*
 * Shows a question in a full-screen dialog whose sizes all come from OlisNumber.getPX.
 * onCreateView binds the views, lays them out, fills in the text, starts the spring and hooks the
 * back key. This order matters: the layout and text steps need the bound fields, and every click
 * handler reads mSpring. The spring's value scales DialogLayout and fades Back. Both answer paths
 * set the end value to 0 first, and the spring listener dismisses the dialog once the value
 * reaches 0.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

/**
 * Full-screen dialog that asks a question with Cancel and Confirm; it scales in on a spring and
 * closes by running the spring back to zero. Each answer runs only its own listener, once.
 */
public class ChoiceDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Content)
    TextView Content;
    @BindView(R.id.Cancel)
    Button Cancel;
    @BindView(R.id.Confirm)
    Button Confirm;

    /**
     * Either listener may be null; the answer still closes the dialog and simply calls nothing.
     */
    private OnCancelListener mOnCancelListener;
    private OnConfirmListener mOnConfirmListener;

    // Physics
    private Spring mSpring;

    private String strTitle;
    private String strContent;

    /**
     * When false, the back key and a tap on the backdrop do nothing, so only the two buttons
     * close the dialog.
     */
    private boolean isCancelable = true;

    /**
     * Without a title the layout's own title stays.
     */
    public static ChoiceDialog newInstance(String strContent,
                                           OnCancelListener mOnCancelListener,
                                           OnConfirmListener mOnConfirmListener) {
        return newInstance(null, strContent, mOnCancelListener, mOnConfirmListener, true);
    }

    public static ChoiceDialog newInstance(String strTitle,
                                           String strContent,
                                           OnCancelListener mOnCancelListener,
                                           OnConfirmListener mOnConfirmListener) {
        return newInstance(strTitle, strContent, mOnCancelListener, mOnConfirmListener, true);
    }

    /**
     * Listeners live only in fields, as in HintDialog, so a dialog re-created by the system has
     * none.
     */
    public static ChoiceDialog newInstance(String strTitle,
                                           String strContent,
                                           OnCancelListener mOnCancelListener,
                                           OnConfirmListener mOnConfirmListener,
                                           boolean isCancelable) {
        ChoiceDialog dialog = new ChoiceDialog();
        dialog.strTitle = strTitle;
        dialog.strContent = strContent;
        dialog.mOnCancelListener = mOnCancelListener;
        dialog.mOnConfirmListener = mOnConfirmListener;
        dialog.isCancelable = isCancelable;
        return dialog;
    }

    public interface OnCancelListener {
        void OnCancel();
    }

    public interface OnConfirmListener {
        void OnConfirm();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before DialogFragment builds its dialog; later calls would not
        // change the dialog's style.
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.choice_dialog, container, false);
        // Binding must come first, since setLayout, initData and the spring listener all use the
        // bound fields.
        ButterKnife.bind(this, v);
        setLayout();
        initData();
        initSpring();
        // getDialog is only non-null here when the fragment is shown as a dialog, because the
        // dialog is created before its view.
        initBackPress();
        return v;
    }

    private void setLayout() {
        // The two buttons are 270 units wide each (set below), which adds up to this 540-unit
        // width.
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);

        Title.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), 0);
        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(12), OlisNumber.getPX(20), OlisNumber.getPX(38));
        Cancel.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Confirm.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Cancel.getLayoutParams().width = Confirm.getLayoutParams().width = OlisNumber.getPX(270);

        // Sizes are given in COMPLEX_UNIT_PX because getPX has already converted them, so they are
        // not scaled a second time as sp.
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(28));
        Cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    private void initData() {
        // A null title keeps the layout's text, but an empty string would blank it.
        if (strTitle != null)
            Title.setText(strTitle);
        Content.setText(strContent);
    }

    private void initSpring() {
        mSpring = SpringSystem.create().createSpring();
        // Tension and friction come from integer resources, so the opening feel can be tuned
        // without touching code.
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.DialogGoTension), getResources().getInteger(R.integer.DialogGoFriction)));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double value = spring.getCurrentValue();
                DialogLayout.setScaleX((float) value);
                DialogLayout.setScaleY((float) value);

                Back.setAlpha((float) value);

                // The end-value check tells closing apart from opening. At start the value is 0
                // but the end is 1, so nothing is dismissed. Testing value <= 0 rather than == 0
                // also catches a spring that overshoots below zero. dismissAllowingStateLoss still
                // works after the state has been saved.
                if (spring.getEndValue() == 0 && value <= 0) {
                    dismissAllowingStateLoss();
                }
            }
        });
        // The spring starts at 0, so setting the end to 1 runs the scale-in from nothing to full
        // size.
        mSpring.setEndValue(1);
    }

    private void initBackPress() {
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back answers Cancel when the dialog may be cancelled; it is always consumed
                    // so the system never closes the dialog without an answer.
                    if (isCancelable)
                        OnClickCancel();
                    return true;
                } else
                    return false;
            }
        });
    }

    @OnClick(R.id.Back)
    public void OnClickBack() {
        if (isCancelable)
            OnClickCancel();
    }

    /**
     * An answer is taken only while the dialog is open; once the spring heads to 0 a second tap
     * runs nothing.
     */
    @OnClick(R.id.Cancel)
    public void OnClickCancel() {
        if (mSpring.getEndValue() == 0)
            return;
        // The end value is set before the listener runs, so a tap or back key during the listener
        // call already finds 0 and stops.
        mSpring.setEndValue(0);

        if (mOnCancelListener != null)
            mOnCancelListener.OnCancel();
    }

    @OnClick(R.id.Confirm)
    public void OnClickConfirm() {
        // Cancel and Confirm share this guard, so a Confirm tap after Cancel (or the reverse) does
        // nothing.
        if (mSpring.getEndValue() == 0)
            return;
        mSpring.setEndValue(0);

        if (mOnConfirmListener != null)
            mOnConfirmListener.OnConfirm();
    }
}
