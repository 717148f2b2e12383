/*
 * Shows a full-screen, zoomable copy of an ImageView's picture that grows out of that view and
 * shrinks back into it. showInstance closes any dialog still held in the static field, then makes
 * a new one for the source view and shows it. onCreateView copies the drawable, builds a spring
 * and drives it from 0 to 1. On every spring update, the copy's offset and size and the alpha of
 * the background and close button are all derived from the spring value, so one number drives the
 * whole animation. Closing, by the button or the back key, first resets the zoom, then drives the
 * spring back to 0; the source view is then shown again and the dialog dismissed.
 */
package com.jalridex.popradio.Dialog;

import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.olislibrary_v3.tool.ViewTools;
import com.jalridex.popradio.MainActivity;
import com.jalridex.popradio.R;

public class ScaleImageDialog extends DialogFragment {
    /**
     * At most one dialog is held at a time. showInstance replaces it, and onDestroy clears it only
     * if it is still this one.
     */
    private static ScaleImageDialog mScaleImageDialog;

    public static ScaleImageDialog showInstance(AppCompatActivity activity, ImageView fromView) {
        // A held dialog that is not added is simply replaced, without a dismiss.
        if (mScaleImageDialog != null && mScaleImageDialog.isAdded()) {
            mScaleImageDialog.dismissAllowingStateLoss();
            mScaleImageDialog = null;
        }

        mScaleImageDialog = new ScaleImageDialog();
        // fromView is set on the instance before show, so it is present by onCreate. It is not put
        // in the fragment's arguments, which is why a recreated dialog closes itself there.
        mScaleImageDialog.fromView = fromView;
        try {
            // Failures while showing are printed, and the new instance is still returned and held.
            mScaleImageDialog.show(activity.getSupportFragmentManager().beginTransaction(), ScaleImageDialog.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mScaleImageDialog;
    }

    @BindView(R.id.Background)
    RelativeLayout Background;

    @BindView(R.id.Close)
    ImageView Close;
    @BindView(R.id.Image)
    PhotoView Image;


    /**
     * Drives the open and close animation: value 0 is the source view's place and size, and 1 is
     * full screen.
     */
    private Spring mSpring;

    /**
     * The source view whose drawable is shown and whose visibility is swapped with the copy. Only
     * showInstance sets it.
     */
    private ImageView fromView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDetailDialog);
        // Recreated by the system, the dialog has lost the view it grows from: it closes.
        if (fromView == null) dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a closed dialog is no longer held
        if (mScaleImageDialog == this) mScaleImageDialog = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scale_image, container, false);
        ButterKnife.bind(this, view);

        // Order matters: the bound views must exist before setLayout and initData, and mSpring
        // must exist before initBackPress's listener and the setEndValue call below.
        setLayout();
        initData();
        initSpring();
        initBackPress();

        // Targeting 1 starts the grow animation from the spring's starting value.
        mSpring.setEndValue(1f);
        // The source view is hidden 50 ms later, after the copy is laid over it, so the picture
        // seems to lift out of its place rather than appear twice.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                fromView.setVisibility(View.INVISIBLE);
            }
        }, 50);
        return view;
    }


    private void setLayout() {
        // The close button gets top and right padding and a square size, each converted through
        // OlisNumber.getPX.
        Close.setPadding(0, OlisNumber.getPX(15f), OlisNumber.getPX(15f), 0);
        Close.getLayoutParams().width = Close.getLayoutParams().height = OlisNumber.getPX(103f);
    }

    private void initData() {
        // The copy shows the source's own drawable rather than loading the image again.
        Image.setImageDrawable(fromView.getDrawable());
    }

    private void initSpring() {
        // Tension and friction come from integer resources, so the animation's feel is tuned
        // there.
        mSpring = SpringSystem
                .create()
                .createSpring()
                .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(getResources().getInteger(R.integer.ScaleImageGoTension), getResources().getInteger(R.integer.ScaleImageGoFriction)))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        double value = spring.getCurrentValue();


                        // At value 0 the offset equals the distance from the copy's centre to the
                        // source's centre, which places the copy over the source. At 1 the offset
                        // is 0, the copy's laid-out spot. Halfway through, an offset of 300 px
                        // becomes 150 px.
                        float x = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, ViewTools.getGlobeCenterX(fromView) - ViewTools.getCenterX(Image), 0);
                        // Unlike the horizontal offset, the vertical offset also subtracts
                        // MainActivity.StatusBarHeight.
                        float y = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, ViewTools.getLocationCenterY(fromView) - ViewTools.getCenterY(Image) - MainActivity.StatusBarHeight, 0);

                        // Size is interpolated linearly. For example, with a source 200 px wide on
                        // a screen 1080 px wide, value 0.5 gives 200 + 0.5 × 880 = 640 px.
                        float width = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, fromView.getWidth(), OlisNumber.getScreenWidth());
                        float height = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, fromView.getHeight(), OlisNumber.getScreenHeight());

                        Image.setTranslationX(x);
                        Image.setTranslationY(y);
                        Image.getLayoutParams().width = (int) width;
                        Image.getLayoutParams().height = (int) height;
                        // The layout params are changed in place, so requestLayout is needed for
                        // the new size to take effect.
                        Image.requestLayout();

                        // The background and close button fade in with the spring value.
                        Background.setAlpha((float) value);
                        Close.setAlpha((float) value);

                        // Only closing sets the end value to 0. When the value reaches 0 or
                        // undershoots it, the source is shown again and dismissal is posted so
                        // that it runs after this update callback.
                        if (spring.getEndValue() == 0 && value <= 0) {
                            fromView.setVisibility(View.VISIBLE);
                            fromView.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllowingStateLoss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                        super.onSpringAtRest(spring);
                    }
                });
    }

    private void initBackPress() {

        // The back key is always consumed, so it never dismisses the dialog directly. It only
        // starts the close animation while the spring targets open and the value is above 0.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mSpring.getEndValue() > 0 && mSpring.getCurrentValue() > 0) {
                        Close();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @OnClick(R.id.Close)
    public void OnClickClose(View view) {
        Close();
    }

    private boolean isClosed = false;

    /**
     * isClosed makes repeated closes do nothing, so the zoom reset and its listener are set up
     * only once.
     */
    private void Close() {
        if (!isClosed) {
            isClosed = true;
            // The listener is installed before the zoom reset so that each step of the animated
            // reset is seen. Once the scale is exactly 1, the spring is sent to 0.
            Image.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    if (Image.getScale() == 1.0f && mSpring.getEndValue() != 0) {
                        mSpring.setEndValue(0);
                    }
                }
            });
            Image.setScale(1.0f, true);
            // If the image already shows scale 1, the spring is sent to 0 here directly instead of
            // waiting on the matrix listener.
            if (Image.getScale() == 1.0f && mSpring.getEndValue() != 0) {
                mSpring.setEndValue(0);
            }
        }
    }

}
