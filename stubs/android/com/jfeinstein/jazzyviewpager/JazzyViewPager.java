// Stand-in for JazzyViewPager (not served by any registry): a ViewPager that tilts the two pages
// of a swipe for the Tablet transition.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapter hands in each page's object (a Fragment) by position, so a swipe can find the views
 * it moves between.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Standard slides the pages flat; Tablet turns them about their vertical centre line.
     */
    public enum TransitionEffect {
        Standard, Tablet
    }

    private static final float TABLET_MAX_ANGLE = 30f;

    private TransitionEffect effect = TransitionEffect.Standard;

    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        if (effect == TransitionEffect.Tablet) {
            // The leaving page turns away as the entering one turns in; at rest both face front.
            tilt(findViewFromObject(position), TABLET_MAX_ANGLE * offset);
            tilt(findViewFromObject(position + 1), offset == 0 ? 0 : -TABLET_MAX_ANGLE * (1 - offset));
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private View findViewFromObject(int position) {
        Object obj = objects.get(position);
        return obj instanceof Fragment ? ((Fragment) obj).getView() : null;
    }

    private static void tilt(View page, float angle) {
        if (page != null) {
            page.setPivotX(page.getWidth() * 0.5f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(angle);
        }
    }
}
