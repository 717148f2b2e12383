/*
 * Lets the user type a chat message in a card that scales in on a spring over a fading backdrop.
 * onCreateView sets the keyboard mode, binds and sizes the views, and starts the spring. Every way
 * out sets the end value to 0, and the spring listener dismisses once the value falls to 0.
 * Confirm starts closing the card before it sends, and the code in the server's reply decides what
 * follows.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.tool.JAVATool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.API;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;

import org.json.JSONObject;

/**
 * Full-screen dialog for a post to the radio chat room; the text goes to API.SendMsg for the
 * station in the "record" preferences; the post joins the chat list when the socket delivers it.
 */
public class AddMsgDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.Content)
    EditText Content;
    @BindView(R.id.Cancel)
    Button Cancel;
    @BindView(R.id.Confirm)
    Button Confirm;

    // Physics
    private Spring mSpring;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Resize mode lets the window shrink above the keyboard so the input stays visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final View v = inflater.inflate(R.layout.add_msg_dialog, container, false);
        ButterKnife.bind(this, v);
        setLayout();
        initSpring();
        initBackPress();
        return v;
    }

    private void setLayout() {
        // The card is getPX(540) wide, and Cancel and Confirm get getPX(270) each, so together the
        // two buttons match the card's width.
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);

        Title.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(37), OlisNumber.getPX(20), OlisNumber.getPX(12));
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).leftMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).rightMargin = OlisNumber.getPX(20);
        ((RelativeLayout.LayoutParams) Content.getLayoutParams()).bottomMargin = OlisNumber.getPX(38);
        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(8), OlisNumber.getPX(20), OlisNumber.getPX(8));
        Cancel.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Confirm.setPadding(0, OlisNumber.getPX(23), 0, OlisNumber.getPX(30));
        Cancel.getLayoutParams().width = Confirm.getLayoutParams().width = OlisNumber.getPX(270);

        // All four texts use the same getPX(34) size. COMPLEX_UNIT_PX keeps the system font scale
        // from changing it.
        Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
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

                // Testing value <= 0 also covers a spring that overshoots below 0.
                // dismissAllowingStateLoss lets the dismissal proceed even if a callback arrives
                // after the state was saved.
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
                    // Back only starts the close and, unlike Cancel, does not call hideKeyboard.
                    // The key is consumed in every case, so the system never dismisses the dialog
                    // directly.
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0)
                        mSpring.setEndValue(0);
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * Serves both the backdrop and Cancel. It has no guard, so a repeated tap just hides the
     * keyboard and sets the end value to 0 again.
     */
    @OnClick({R.id.Back, R.id.Cancel})
    public void OnClickCancel() {
        JAVATool.hideKeyboard(getActivity(), Content);
        mSpring.setEndValue(0);
    }

    /**
     * An empty post leaves the dialog open and sends nothing, as NewsAddMsgDialog does. The reply
     * arrives after the dialog has closed, so the activity is kept for it.
     */
    @OnClick(R.id.Confirm)
    public void OnClickConfirm() {
        String strContent = String.valueOf(Content.getText());
        // Only zero-length text is rejected; a text of spaces such as "  ", with length 2, is
        // still sent.
        if (strContent.length() <= 0)
            return;

        final FragmentActivity activity = getActivity();
        OnClickCancel();
        API.SendMsg(activity, strContent, response -> {
            // optInt returns 0 when "code" is missing, so such a reply matches neither branch and
            // nothing happens.
            JSONObject json = new JSONObject(response);
            // 500 scrolls the chat to the newest rows, where the post arrives; 495 shows the
            // server's message.
            if (json.optInt("code") == 500) {
                // The chat list is reached through the static MainActivity.adapter, not through
                // the activity passed to SendMsg.
                MainActivity.adapter.getRadioFragment().ListViewUpAfterAddMsg();
            } else if (json.optInt("code") == 495) {
                HintDialog.newInstance(json.optString("msg"), null, null)
                        .show(activity.getSupportFragmentManager().beginTransaction(), "");
            }
        }, null);
    }
}
