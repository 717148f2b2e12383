/*
 * Shows an ad image that grows in on a spring and shrinks away before it is dismissed.
 * onCreateView binds the views, sizes Close and loads the image before it builds the spring,
 * because the spring listener writes to Image and Close. Close, back and a tap on the image all
 * set the spring's end value to 0, and the listener dismisses once the value reaches 0. The end
 * value therefore also serves as the open-or-closing flag that the back key and the image tap
 * check.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.ORM.AD_ORM;
import com.jalridex.popradio.R;

/**
 * Full-screen dialog showing the large image of a banner ad; a tap on the image opens the ad's
 * link, Close and back only close. It shares its layout with PopupImageDialog.
 */
public class ADImageDialog extends DialogFragment {
    @BindView(R.id.Image)
    SimpleDraweeView Image;
    @BindView(R.id.Close)
    ImageView Close;

    /**
     * Kept only in a field, as the listeners of HintDialog are; a re-created dialog has none.
     */
    private AD_ORM mAD_ORM;

    // Physics
    private Spring mSpring;

    /**
     * The ad must not be null, because initData and OnClickImage read its image_url and link
     * without a check.
     */
    public static ADImageDialog newInstance(AD_ORM mAD_ORM) {
        ADImageDialog dialog = new ADImageDialog();
        dialog.mAD_ORM = mAD_ORM;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adimage_dialog, container, false);
        ButterKnife.bind(this, view);
        setLayout();
        initData();
        initSpring();
        initBackPress();
        return view;
    }

    private void setLayout() {
        // Width and height get the same getPX value, so Close is square; the padding insets the
        // icon from the top and right edges.
        Close.setPadding(0, OlisNumber.getPX(15), OlisNumber.getPX(15), 0);
        Close.getLayoutParams().width = Close.getLayoutParams().height = OlisNumber.getPX(103);
    }

    /**
     * The test is a substring match, so a URL such as "a.gif?w=2" also takes the animated path.
     */
    private void initData() {
        // A gif needs a controller with auto-play, as in ADImageView and PopupImageDialog.
        if (mAD_ORM.image_url.contains(".gif")) {
            Image.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(mAD_ORM.image_url)
                    .setAutoPlayAnimations(true)
                    .build());
        } else {
            Image.setImageURI(mAD_ORM.image_url);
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
                Image.setScaleX((float) value);
                Image.setScaleY((float) value);

                Close.setAlpha((float) value);

                // Testing value <= 0 rather than == 0 also catches a spring that overshoots below
                // 0. dismissAllowingStateLoss lets the dismissal go through even when a callback
                // lands after the state has been saved.
                if (spring.getEndValue() == 0 && value <= 0) {
                    dismissAllowingStateLoss();
                }
            }
        });
        mSpring.setEndValue(1);
    }

    private void initBackPress() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Starts the close only while the dialog is opening or open, so a second back
                    // press during the close changes nothing. The key is consumed either way.
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0)
                        mSpring.setEndValue(0);
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.Close)
    public void OnClickClose() {
        mSpring.setEndValue(0);
    }

    @OnClick(R.id.Image)
    public void OnClickImage() {
        // A tap during the close is ignored, so the link opens at most once per dialog, and not at
        // all after Close or back.
        if (mSpring.getEndValue() == 0)
            return;
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(mAD_ORM.link)));
        OnClickClose();
    }
}
