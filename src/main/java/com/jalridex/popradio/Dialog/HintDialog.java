/*
 * Shows a one-button notice over a scrim view, with a centred card whose scale and the scrim's
 * alpha both follow one Rebound spring. newInstance builds the dialog and closes any earlier one
 * that is still added, and the caller then shows it. Opening drives the spring to 1. Tapping the
 * scrim or the button, or pressing back, drives it to 0, and on reaching 0 the dialog dismisses
 * itself and reports OnCancel.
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

public class HintDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Content)
    TextView Content;
    @BindView(R.id.Confirm)
    Button Confirm;

    private OnCancelListener mOnCancelListener;
    private OnConfirmListener mOnConfirmListener;

    // Physics
    private Spring mSpring;

    private String strContent;

    /**
     * Holds the latest instance from newInstance, so the next call can close it if it is still
     * added.
     */
    private static HintDialog dialog;

    public static HintDialog newInstance(String strContent,
                                         OnCancelListener mOnCancelListener,
                                         OnConfirmListener mOnConfirmListener) {
        // Closing the old dialog goes through the overridden dismissAllowingStateLoss, so that
        // dialog's cancel listener fires first.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        dialog = new HintDialog();
        dialog.strContent = strContent;
        dialog.mOnCancelListener = mOnCancelListener;
        dialog.mOnConfirmListener = mOnConfirmListener;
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
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.hint_dialog, container, false);
        // Binding must come first, because every set-up call below and the spring listener use the
        // bound views.
        ButterKnife.bind(this, v);
        setLayout();
        initData();
        initSpring();
        initBackPress();
        return v;
    }

    private void setLayout() {
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);

        Title.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), 0);
        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(12), OlisNumber.getPX(20), OlisNumber.getPX(38));
        Confirm.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Confirm.getLayoutParams().width = OlisNumber.getPX(540);

        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(28));
        Confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    private void initData() {
        Content.setText(strContent);
    }

    private void initSpring() {
        mSpring = SpringSystem.create().createSpring();
        // Tension and friction are integer resources, the same ones NewsAddMsgDialog reads, so
        // both dialogs move alike.
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.DialogGoTension), getResources().getInteger(R.integer.DialogGoFriction)));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                // One value drives the card scale and the scrim alpha together: at 1 the card is
                // full size and the scrim fully shown, and at 0.5 the card is half size and the
                // scrim half see-through.
                double value = spring.getCurrentValue();
                DialogLayout.setScaleX((float) value);
                DialogLayout.setScaleY((float) value);

                Back.setAlpha((float) value);

                // The dialog is dismissed only when the target is 0 and the value has reached or
                // passed it. While opening the target is 1, so the starting value does not close
                // the dialog.
                if (spring.getEndValue() == 0 && value <= 0) {
                    dismissAllowingStateLoss();
                }
            }
        });
        mSpring.setEndValue(1);
    }

    private void initBackPress() {
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // onKey runs for key down and again for key up. The first call switches the
                    // target to 0, and the second finds it already 0 and does nothing. Returning
                    // true keeps the dialog from closing at once, so back always closes through
                    // the spring.
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0)
                        mSpring.setEndValue(0);
                    return true;
                } else
                    return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismiss reports cancel, including the one that follows a confirm, so a listener
        // sees OnCancel after OnConfirm.
        if (mOnCancelListener != null)
            mOnCancelListener.OnCancel();

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (mOnCancelListener != null)
            mOnCancelListener.OnCancel();

        super.dismissAllowingStateLoss();
    }

    @OnClick(R.id.Back)
    public void OnClickCancel() {
        mSpring.setEndValue(0);
    }

    @OnClick(R.id.Confirm)
    public void OnClickConfirm() {
        // The close starts before OnConfirm runs, so the callback runs while the card is
        // shrinking, and OnCancel comes later when the spring reaches 0.
        OnClickCancel();

        if (mOnConfirmListener != null)
            mOnConfirmListener.OnConfirm();
    }
}
