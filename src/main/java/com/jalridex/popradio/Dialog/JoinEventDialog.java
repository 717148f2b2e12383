/*
 * Shows a full-screen wait dialog: a spinning loader appears at once, and the caller later reveals
 * a result image and text with showSuccess or showFailure, which pop them in with a spring.
 * newInstanceShow both builds and shows the dialog, closing any earlier one still added. The back
 * key is swallowed, so the dialog closes only when code dismisses it.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;

public class JoinEventDialog extends DialogFragment {
    @BindView(R.id.Uploading)
    ImageView Uploading;
    @BindView(R.id.Image)
    ImageView Image;
    @BindView(R.id.Text)
    TextView Text;

    /**
     * Holds the latest shown instance, so the next newInstanceShow can close it.
     */
    private static JoinEventDialog mJoinEventDialog;

    public static JoinEventDialog newInstanceShow(FragmentActivity activity) {
        if (mJoinEventDialog != null && mJoinEventDialog.isAdded()) {
            mJoinEventDialog.dismissAllowingStateLoss();
            mJoinEventDialog = null;
        }
        mJoinEventDialog = new JoinEventDialog();
        // The dialog is shown with an empty tag on a fresh transaction from the activity's support
        // fragment manager. The returned instance is what the caller uses to report the result.
        mJoinEventDialog.show(activity.getSupportFragmentManager().beginTransaction(), "");
        return mJoinEventDialog;
    }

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
        final View v = inflater.inflate(R.layout.join_event_dialog, container, false);
        ButterKnife.bind(this, v);
        setLayout();
        initBackPress();
        return v;
    }

    private void setLayout() {
        Uploading.getLayoutParams().width = Uploading.getLayoutParams().height = OlisNumber.getPX(50);

        // The pivot is given in absolute pixels, at getPX(25) on both axes, in the same unit as
        // the getPX(50) side set above. One full turn takes 1000 ms, and the linear interpolator
        // keeps the speed even across it.
        RotateAnimation rotate = new RotateAnimation(
                0,
                360,
                OlisNumber.getPX(25),
                OlisNumber.getPX(25));
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        Uploading.startAnimation(rotate);

        Image.getLayoutParams().width = Image.getLayoutParams().height = OlisNumber.getPX(200);
        Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    /**
     * Keeps the image and text the layout already holds and only makes them visible. Both show
     * methods use bound views, so call them after onCreateView.
     */
    public void showSuccess() {
        Image.setVisibility(View.VISIBLE);
        Text.setVisibility(View.VISIBLE);

        spring();
    }

    public void showFailure() {
        Image.setVisibility(View.VISIBLE);
        Text.setVisibility(View.VISIBLE);

        // Failure swaps in its own image and message before the pop-in.
        Image.setImageResource(R.drawable.record_failure);
        Text.setText(getString(R.string.JoinEventFailure));

        spring();
    }

    /**
     * Each call builds a new spring from 0 toward 1 with tension 40 and friction 6, so the scale
     * can swing past 1 before it settles.
     */
    private void spring() {
        SpringSystem.create().createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(
                        40,
                        6))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // Mapping 0..1 onto 0..1 leaves the value unchanged, and the result is
                        // only narrowed to float for the setters.
                        float value = (float) SpringUtil.mapValueFromRangeToRange(
                                spring.getCurrentValue(),
                                0,
                                1,
                                0,
                                1);

                        Image.setScaleX(value);
                        Image.setScaleY(value);
                        Text.setScaleX(value);
                        Text.setScaleY(value);
                    }
                })
                .setEndValue(1);
    }

    private void initBackPress() {
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every back event is consumed, so the user cannot close the dialog, and only a
                // dismiss call from code ends it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            }
        });
    }
}
