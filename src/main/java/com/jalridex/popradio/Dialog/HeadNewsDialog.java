/*
 * Shows one HeadNews item in a full-screen dialog whose card scales in and out on a Rebound
 * spring. showInstance puts the item in the arguments and onCreate reads it back. onCreateView
 * then binds the views, sizes them, fills them, starts the spring toward 1 and installs the
 * back-key handler. The spring's end value is the open/closed state that every handler reads or
 * writes: setting it to 0 starts closing, and the update listener dismisses the dialog once the
 * value reaches 0.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Tool.HeadNews;

/**
 * Full-screen dialog showing one head news item, its image and summary; a tap on either runs the
 * listener with the item and closes, a tap on the backdrop or back only closes.
 */
public class HeadNewsDialog extends DialogFragment {

    @BindView(R.id.Back)
    RelativeLayout Back;
    @BindView(R.id.DialogLayout)
    RelativeLayout DialogLayout;
    @BindView(R.id.Image)
    ImageView Image;
    @BindView(R.id.Content)
    TextView Content;

    /**
     * Read from the "headNews" argument in onCreate, then used by initData and OnClickNews.
     */
    private HeadNews mHeadNews;
    private OnHeadNewsListener mOnHeadNewsListener;

    // Physics
    private Spring mSpring;

    /**
     * Receives the tapped item after the closing animation has already been started.
     */
    public interface OnHeadNewsListener {
        void OnClick(HeadNews headNews);
    }

    /**
     * The item travels in the arguments and survives re-creation; the listener is only a field.
     */
    public static void showInstance(AppCompatActivity activity, HeadNews mHeadNews, OnHeadNewsListener mOnHeadNewsListener) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("headNews", mHeadNews);
        HeadNewsDialog dialog = new HeadNewsDialog();
        dialog.setArguments(bundle);
        dialog.mOnHeadNewsListener = mOnHeadNewsListener;
        // As with PopupImageDialog, a failed show only prints its stack trace.
        try {
            // show() with a transaction commits that transaction, and the empty string is the
            // fragment tag.
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before DialogFragment builds its dialog, which happens after
        // onCreate, so this call cannot move into onCreateView.
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);

        if (getArguments() != null) {
            // This key must match the one written in showInstance.
            mHeadNews = getArguments().getParcelable("headNews");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.head_news_dialog, container, false);
        // Binding has to come first because setLayout, initData and the spring listener all
        // dereference the bound fields.
        ButterKnife.bind(this, v);
        setLayout();
        initData();
        initSpring();
        initBackPress();
        return v;
    }

    private void setLayout() {
        // The image width matches the card width, and 540 by 405 keeps the getPX arguments at a
        // 4:3 ratio.
        DialogLayout.getLayoutParams().width = OlisNumber.getPX(540);
        Image.getLayoutParams().width = OlisNumber.getPX(540);
        Image.getLayoutParams().height = OlisNumber.getPX(405);

        Content.setPadding(OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(20), OlisNumber.getPX(30));
        // With COMPLEX_UNIT_PX the getPX result is used as the raw pixel size.
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(30));
    }

    private void initData() {
        ImageTool.LoadImage(Image, mHeadNews.image_url);
        Content.setText(mHeadNews.summary);
    }

    private void initSpring() {
        // A new spring starts at value 0, so the card opens from scale 0 over a fully transparent
        // backdrop.
        mSpring = SpringSystem.create().createSpring();
        mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.DialogGoTension), getResources().getInteger(R.integer.DialogGoFriction)));
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                // One value drives both the card's scale and the backdrop's alpha, so 1 is fully
                // open and 0.5 is halfway.
                double value = spring.getCurrentValue();
                DialogLayout.setScaleX((float) value);
                DialogLayout.setScaleY((float) value);

                Back.setAlpha((float) value);

                // The opening pass also starts at 0, but its end value is 1, so only a requested
                // close dismisses. The <= 0 test also catches a value that overshoots below 0.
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
                // Every back event is consumed, so the dialog's own back handling never runs.
                // Closing starts only once the spring is targeting 1 and has moved past 0, so a
                // press before the first frame does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0)
                        mSpring.setEndValue(0);
                    return true;
                } else
                    return false;
            }
        });
    }

    @OnClick(R.id.Back)
    public void OnClickCancel() {
        // This only requests the close; the spring listener does the dismissing once the value
        // reaches 0.
        mSpring.setEndValue(0);
    }

    /**
     * The listener runs once; further taps while closing do nothing.
     */
    @OnClick({R.id.Image, R.id.Content})
    public void OnClickNews() {
        if (mSpring.getEndValue() == 0)
            return;
        // The close starts before the listener runs, so the end value is already 0 for any tap
        // that follows.
        OnClickCancel();

        if (mOnHeadNewsListener != null)
            mOnHeadNewsListener.OnClick(mHeadNews);
    }
}
