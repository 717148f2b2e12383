/*
 * Shows a form for writing a message, with optional name and phone fields, over a scrim, and opens
 * and closes with the same spring scale-and-fade as HintDialog. newInstance puts the contact flag
 * in arguments and the listeners in fields, and onCreate reads the flag back. Confirm checks the
 * fields, starts the close and hands the texts to OnConfirm. The scrim, Cancel and back close
 * without sending, and every dismiss reports OnCancel.
 */
package com.jalridex.popradio.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class NewsAddMsgDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Name)
    TextView Name;
    @BindView(R.id.NameEdit)
    EditText NameEdit;
    @BindView(R.id.Phone)
    TextView Phone;
    @BindView(R.id.PhoneEdit)
    EditText PhoneEdit;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Content)
    EditText Content;
    @BindView(R.id.Cancel)
    Button Cancel;
    @BindView(R.id.Confirm)
    Button Confirm;

    private OnCancelListener mOnCancelListener;
    private OnConfirmListener mOnConfirmListener;

    // Physics
    private Spring mSpring;
    /**
     * Set from arguments in onCreate. When it is false, setLayout hides the name and phone rows
     * and confirm does not require them.
     */
    private boolean isShowContact = false;

    /**
     * The contact flag goes into arguments and survives re-creation, but the listeners are only
     * fields and are lost then, and the dialog closes.
     */
    public static NewsAddMsgDialog newInstance(OnCancelListener mOnCancelListener,
                                               OnConfirmListener mOnConfirmListener,
                                               boolean isShowContact) {
        Bundle args = new Bundle();
        // This key must match the one onCreate reads.
        args.putBoolean("isShowContact", isShowContact);
        NewsAddMsgDialog dialog = new NewsAddMsgDialog();
        dialog.setArguments(args);
        dialog.mOnCancelListener = mOnCancelListener;
        dialog.mOnConfirmListener = mOnConfirmListener;
        return dialog;
    }

    public interface OnCancelListener {
        void OnCancel();
    }

    public interface OnConfirmListener {
        /**
         * The order is content, then phone, then name, and OnClickConfirm passes the texts in
         * exactly this order.
         */
        void OnConfirm(String strContent,
                       String strPhone,
                       String strName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
        // With no arguments the flag stays false, so the contact fields are hidden.
        if (getArguments() != null)
            isShowContact = getArguments().getBoolean("isShowContact", false);
        // Recreated by the system, the dialog has lost its listeners, so a message could not be
        // sent: it closes.
        if (mOnConfirmListener == null) dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The resize mode is set on the dialog's window before inflating, so the form shrinks to
        // stay above the keyboard instead of being covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View v = inflater.inflate(R.layout.news_add_msg_dialog, container, false);
        // Binding comes before setLayout and the spring, because both use the bound views.
        ButterKnife.bind(this, v);
        setLayout();
        initSpring();
        initBackPress();
        return v;
    }

    private void setLayout() {
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);

        Name.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), OlisNumber.getPX(12));
        Phone.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), OlisNumber.getPX(12));
        Title.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), OlisNumber.getPX(12));
        ((RelativeLayout.LayoutParams) NameEdit.getLayoutParams()).leftMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) NameEdit.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        NameEdit.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(8), OlisNumber.getPX(20), OlisNumber.getPX(8));
        ((RelativeLayout.LayoutParams) PhoneEdit.getLayoutParams()).leftMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) PhoneEdit.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        PhoneEdit.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(8), OlisNumber.getPX(20), OlisNumber.getPX(8));
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).leftMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).bottomMargin = OlisNumber.getPX(38);
        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(8), OlisNumber.getPX(20), OlisNumber.getPX(8));
        Cancel.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Confirm.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        // Each button gets getPX(270), half of the getPX(540) given to the card.
        Cancel.getLayoutParams().width = Confirm.getLayoutParams().width = OlisNumber.getPX(270);

        Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        // GONE takes the four contact views out of layout, not just out of sight.
        if (!isShowContact) {
            Name.setVisibility(View.GONE);
            NameEdit.setVisibility(View.GONE);
            Phone.setVisibility(View.GONE);
            PhoneEdit.setVisibility(View.GONE);
        }
    }

    private void initSpring() {
        mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.DialogGoTension), getResources().getInteger(R.integer.DialogGoFriction)));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                double value = spring.getCurrentValue();
                DialogLayout.setScaleX((float) value);
                DialogLayout.setScaleY((float) value);

                Back.setAlpha((float) value);

                // This is the same close check as in HintDialog: dismiss once the target is 0 and
                // the value has reached 0, which cannot happen while opening toward 1.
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
                    // Only the key-down event starts the close, because the key-up finds the
                    // target already 0. Unlike the scrim and Cancel, back does not call
                    // hideKeyboard.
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
        // Any dismiss, including the one after a sent message and the one from onCreate, reports
        // cancel when a listener is set.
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

    /**
     * Both the scrim and the Cancel button map here, and the keyboard is hidden before the card
     * starts shrinking.
     */
    @OnClick({R.id.Back, R.id.Cancel})
    public void OnClickCancel() {
        hideKeyboard();
        mSpring.setEndValue(0);
    }

    private void hideKeyboard() {
        // getActivity() must be non-null, so this works only while the fragment is attached. Any
        // view in the window gives a usable token, and here it is the message field.
        // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(Content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.Confirm)
    public void OnClickConfirm() {
        // The texts are read even when the contact rows are hidden, and then name and phone are
        // whatever the hidden fields hold.
        String strContent = String.valueOf(Content.getText());
        String strName = String.valueOf(NameEdit.getText());
        String strPhone = String.valueOf(PhoneEdit.getText());
        // Invalid input returns silently and leaves the dialog open. With contact shown, name "A",
        // phone "" and content "hi" stop here. With contact hidden only the content is checked,
        // and a single space passes because length, not trimmed text, is tested.
        if (isShowContact && (strName.length() == 0 || strPhone.length() == 0))
            return;
        if (strContent.length() <= 0)
            return;

        // The close (keyboard hidden, spring toward 0) starts before OnConfirm, so the listener
        // gets the texts while the card shrinks and gets OnCancel afterwards.
        OnClickCancel();
        if (mOnConfirmListener != null)
            mOnConfirmListener.OnConfirm(
                    strContent,
                    strPhone,
                    strName);
    }
}
