// Stand-in for PhotoView's OnMatrixChangedListener (PhotoView is not served by any registry).
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/**
 * Hears every change of a PhotoView's image matrix.
 */
public interface OnMatrixChangedListener {

    /**
     * @param rect where the image now lies in the view
     */
    void onMatrixChanged(RectF rect);
}
