/*
 * Draws an opaque cover drawable over the view, erases the touch path from it with a round
 * clearing stroke, and reports how much of it has been erased. Touch events extend one Path. Each
 * onDraw clears an offscreen bitmap, repaints the cover, cuts the whole path out of it, copies the
 * bitmap to the screen and then starts a background count of fully transparent pixels. On the UI
 * thread the count's result is compared with two thresholds, and each listener fires at most once
 * because its AtomicBoolean flag is only ever set by compareAndSet. onSizeChanged must have
 * created the bitmap before onDraw runs.
 */
package com.jalridex.olislibrary_v3.view.ScratchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 刮刮卡
 *
 */
public class ScratchView extends View {
    /**
     * Holds every stroke since construction and is never reset here, so areas that have been
     * erased stay erased on every later redraw.
     */
    private final Path mNullPath = new Path();
    private final Paint mNullPaint = new Paint();
    private Drawable mScratchSurface;
    private Canvas mFillCanvas;
    /**
     * Offscreen copy of the whole view, rebuilt on every frame and also read by the background
     * count.
     */
    private Bitmap mFillCache;
    private OnScratchMoreListener mOnScratchMoreListener;
    private OnScratchListener mOnScratchListener;
    /**
     * Fraction from 0 to 1 that the erased share must strictly exceed before OnScratchMore fires;
     * it stays 0 until a listener is set.
     */
    private float ScratchMore = 0.0f;
    /**
     * Set once the threshold has been passed, which stops the callback from firing a second time.
     */
    private AtomicBoolean isScratchMore = new AtomicBoolean(false);
    private float ScratchEnough = 0.0f;
    private AtomicBoolean isScratchEnough = new AtomicBoolean(false);
    /**
     * Count for the latest frame; each new frame cancels it before starting another.
     */
    private AsyncTask<Void, Void, Float> scratchCountTask;

    public ScratchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScratchView(Context context) {
        super(context);
        init();
    }


    private void init() {
        setFocusableInTouchMode(true);
        mNullPaint.setAlpha(0);
        // CLEAR makes the pixels under the stroke fully transparent, which is exactly what the
        // count looks for.
        mNullPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mNullPaint.setStyle(Paint.Style.STROKE);
        mNullPaint.setStrokeCap(Paint.Cap.ROUND);
        mNullPaint.setStrokeJoin(Paint.Join.ROUND);
        mNullPaint.setAntiAlias(true);
        // Default brush diameter of 90 pixels, which setScratchWidth can change.
        mNullPaint.setStrokeWidth(90f);
        // Uses a plain gray cover until another drawable is set.
        setScratchSurfaceDrawable(new ColorDrawable(Color.GRAY));
    }

    /**
     * 遮罩 drawable
     *
     * @param drawable
     */
    public void setScratchSurfaceDrawable(final Drawable drawable) {
        // Posted so that getWidth and getHeight are read after layout; a null drawable therefore
        // throws inside the posted runnable, not at the call.
        post(new Runnable() {
            @Override
            public void run() {
                if (drawable == null) {
                    throw new NullPointerException("Scratch Surface can not be null");
                }
                mScratchSurface = drawable;
                // Inset by the padding, so the padding strip stays transparent in the bitmap and
                // counts as scratched.
                mScratchSurface.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                postInvalidate();
            }
        });

    }

    public float getScratchWidth() {
        return mNullPaint.getStrokeWidth();
    }

    public void setScratchWidth(float value) {
        mNullPaint.setStrokeWidth(value);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScratchSurface != null) {
            mScratchSurface.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }
        // Recycles the previous bitmap before replacing it on resize, unless a count still reads
        // it; the path keeps its old coordinates.
        if (mFillCanvas != null && (scratchCountTask == null || scratchCountTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mFillCache.recycle();
        }
        // ARGB_8888 keeps an alpha channel for each pixel, which the transparent-pixel count
        // needs.
        mFillCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mFillCanvas = new Canvas(mFillCache);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mNullPath.moveTo(event.getX(), event.getY());
            // A zero-length segment, so that with the round cap a single tap still erases a dot.
            mNullPath.lineTo(event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mNullPath.lineTo(event.getX(), event.getY());
        }
        // Every action, including UP, schedules a redraw; returning true keeps the rest of the
        // gesture coming to this view.
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Wipes the previous frame, because the cover is drawn again and the path is cut out again
        // each time.
        mFillCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (mScratchSurface != null) {
            mScratchSurface.draw(mFillCanvas);
        }
        mFillCanvas.drawPath(mNullPath, mNullPaint);
        canvas.drawBitmap(mFillCache, 0.0f, 0.0f, null);

        // A count starts after each frame, so counts follow drawing rather than single touches.
        checkScratchMoreOrEnough();
    }


    public void setOnScratchMoreListener(float value, OnScratchMoreListener listener) {
        this.ScratchMore = value;
        this.mOnScratchMoreListener = listener;
    }

    public void setOnScratchListener(float value, OnScratchListener listener) {
        this.ScratchEnough = value;
        this.mOnScratchListener = listener;
    }

    private void checkScratchMoreOrEnough() {
        if (mFillCache == null) {
            return;
        }

        // With no positive threshold no check runs.
        if (ScratchEnough <= 0f && ScratchMore <= 0f) {
            return;
        }
        if (mOnScratchMoreListener == null && mOnScratchListener == null) {
            return;
        }
        // Both flags set means there is nothing left to report.
        if (isScratchMore.get() && isScratchEnough.get()) {
            return;
        }
        if (scratchCountTask != null) {
            // Only the newest frame's count matters, and a cancelled task does not reach
            // onPostExecute.
            scratchCountTask.cancel(true);
        }
        scratchCountTask = new AsyncTask<Void, Void, Float>() {
            // fraction of fully transparent (scratched) pixels
            @Override
            protected Float doInBackground(Void... params) {
                // the bitmap of this redraw, though a resize puts a new one in the field
                Bitmap fillCache = mFillCache;
                int width = fillCache.getWidth();
                int height = fillCache.getHeight();
                float count = 0.0f;
                int pixelCount = width * height;
                int[] mPixels = new int[pixelCount];
                fillCache.getPixels(mPixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < pixelCount; i++) {
                    if (Color.alpha(mPixels[i]) == 0) {
                        count++;
                    }
                }
                // Example: 3,000 transparent pixels in a 100 by 100 bitmap give 3000 / 100 / 100 =
                // 0.3.
                count /= width;
                count /= height;
                return count;
            }

            @Override
            protected void onPostExecute(final Float scratchedFraction) {
                super.onPostExecute(scratchedFraction);
                try {
                    // With a threshold of 0.3, a fraction of 0.3 does not fire but 0.31 does. With
                    // the threshold left at 0 and no listener, any transparent pixel sets the flag
                    // without a callback.
                    if (ScratchMore < scratchedFraction) {
                        if (isScratchMore.compareAndSet(false, true)) {
                            if (mOnScratchMoreListener != null) {
                                mOnScratchMoreListener.OnScratchMore();
                            }
                        }
                    }

                    if (ScratchEnough < scratchedFraction) {
                        if (isScratchEnough.compareAndSet(false, true)) {
                            if (mOnScratchListener != null) {
                                // Posted to the view's queue, so OnScratchEnough runs a little
                                // later, while OnScratchMore is called directly here.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnScratchListener.OnScratchEnough();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        scratchCountTask.execute();
    }

    public interface OnScratchMoreListener {
        public void OnScratchMore();
    }

    public interface OnScratchListener {
        public void OnScratchEnough();
    }
}
