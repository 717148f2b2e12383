/*
 * Looks up an ImageView, a ScratchView and a ProgressBar by id inside the given view and gives all
 * three the same width and height. The progress bar stays visible until setImageBitmap shows the
 * image. The cover drawable and both threshold listeners are passed on to the ScratchView only
 * when the drawable is non-null or the threshold is positive.
 */
package com.jalridex.olislibrary_v3.view.ScratchView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalridex.olislibrary_v3.R;

public class ScratchViewTool {

    private Activity activity;
    public View view;
    public ImageView Image;
    public ScratchView mScratchView;
    public ProgressBar mProgressBar;

    public ScratchViewTool(Activity activity, View view, int width, int height) {
        this.activity = activity;
        this.view = view;
        // The casts expect these ids to be views of these types; if an id is missing, the lookup
        // gives null and init throws on it.
        Image = (ImageView) view.findViewById(R.id.Image);
        mScratchView = (ScratchView) view.findViewById(R.id.mScratchView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.ProgressBar);
        init(width, height);
    }

    private void init(int width, int height) {
        ViewGroup.LayoutParams Image_params = Image.getLayoutParams();
        ViewGroup.LayoutParams Scratch_params = mScratchView.getLayoutParams();
        ViewGroup.LayoutParams Progress_params = mProgressBar.getLayoutParams();
        // Changes the existing LayoutParams objects in place rather than making new ones.
        Progress_params.width = width;
        Scratch_params.width = width;
        Image_params.width = width;

        Image_params = Image.getLayoutParams();
        Scratch_params = mScratchView.getLayoutParams();
        Progress_params = mProgressBar.getLayoutParams();
        Progress_params.height = height;
        Scratch_params.height = height;
        Image_params.height = height;
    }

    /**
     * 刮刮卡旁边background图
     *
     * @param img
     * @param imgPath
     */
    public void setImageBitmap(Bitmap img, String imgPath) {
        Image.setImageBitmap(img);
        // The progress bar is hidden only here, so it shows until an image arrives.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 遮罩drawable
     *
     * @param scratchSurfaceDrawable
     */
    public void setScratchSurfaceDrawable(Drawable scratchSurfaceDrawable) {
        // Ignoring null here avoids the NullPointerException that ScratchView throws later in its
        // posted runnable.
        if (scratchSurfaceDrawable != null) {
            mScratchView.setScratchSurfaceDrawable(scratchSurfaceDrawable);
        }
    }

    /**
     * 监听 从全遮盖到开始刮
     *
     * @param value    刮多少 开始执行回调
     * @param listener
     */
    public void setOnScratchMoreListener(float value, ScratchView.OnScratchMoreListener listener) {
        // A value of 0 or less is dropped and any earlier threshold and listener stay in place.
        // The value is a fraction compared strictly, so 0.5 fires once more than half of the
        // pixels are transparent.
        if (value > 0.0f) {
            mScratchView.setOnScratchMoreListener(value, listener);
        }
    }

    /**
     * 监听 刮到什么时候完全 0-1; 0:没有刮 1:全刮开了
     *
     * @param value
     * @param listener
     */
    public void setOnScratchListener(float value, ScratchView.OnScratchListener listener) {
        // As above, a non-positive value leaves the earlier setting unchanged; 1 can never fire,
        // because the fraction cannot exceed 1.
        if (value > 0.0f) {
            mScratchView.setOnScratchListener(value, listener);
        }
    }
}
