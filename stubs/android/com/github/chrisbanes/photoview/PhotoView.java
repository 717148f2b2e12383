// Stand-in for PhotoView's PhotoView (not served by any registry): an ImageView that zooms its
// picture with a Matrix, by pinch or double tap, and pans it while zoomed.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture is fitted to the view at scale 1 and can be zoomed up to MAX_SCALE. It never leaves
 * a gap at a side it could fill; a picture smaller than the view stays centred.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    /**
     * Fits the picture to the view.
     */
    private final Matrix baseMatrix = new Matrix();

    /**
     * The zoom and pan on top of the fit.
     */
    private final Matrix zoomMatrix = new Matrix();

    private final Matrix drawMatrix = new Matrix();

    private float scale = 1f;

    private OnMatrixChangedListener onMatrixChangedListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                animateScale(scale > 1f ? 1f : MAX_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms about the view's centre; with animate the change runs over 200 ms and ends exactly
     * at scale.
     */
    public void setScale(float scale, boolean animate) {
        if (animate) {
            animateScale(scale, getWidth() / 2f, getHeight() / 2f);
        } else {
            zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        onMatrixChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyMatrix();
    }

    private void animateScale(final float target, final float focusX, final float focusY) {
        final float from = scale;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            zoomTo(fraction == 1f ? target : from + (target - from) * fraction, focusX, focusY);
        });
        animator.start();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (newScale == 1f) {
            zoomMatrix.reset();
        } else {
            zoomMatrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        }
        scale = newScale;
        applyMatrix();
    }

    /**
     * Puts fit and zoom together, pulls the picture back over any gap, shows the result and tells
     * the listener.
     */
    private void applyMatrix() {
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        RectF pictureRect = new RectF(viewRect);
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            pictureRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            baseMatrix.setRectToRect(pictureRect, viewRect, Matrix.ScaleToFit.CENTER);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);

        RectF displayRect = new RectF(pictureRect);
        drawMatrix.mapRect(displayRect);
        float dx = gapOffset(displayRect.left, displayRect.right, getWidth());
        float dy = gapOffset(displayRect.top, displayRect.bottom, getHeight());
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        displayRect.offset(dx, dy);

        setImageMatrix(drawMatrix);
        if (onMatrixChangedListener != null) {
            onMatrixChangedListener.onMatrixChanged(displayRect);
        }
    }

    /**
     * How far to move a span [start, end] so it is centred in size when it fits, or else leaves
     * no gap at either side.
     */
    private static float gapOffset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
