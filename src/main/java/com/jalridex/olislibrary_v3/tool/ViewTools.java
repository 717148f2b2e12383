package com.jalridex.olislibrary_v3.tool;

import android.view.View;

/**
 * Centres of views, in their parent or on the screen, and a uniform scale.
 */
public class ViewTools {
	/** Centre x in the parent, from the layout position, so a translation does not move it. */
	public static float getCenterX(View v) {
		return v.getLeft() + v.getWidth() / 2f;
	}

	/** Centre y in the parent, from the layout position. */
	public static float getCenterY(View v) {
		return v.getTop() + v.getHeight() / 2f;
	}

	/** Centre x on the screen. */
	public static float getGlobeCenterX(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[0] + v.getWidth() / 2f;
	}

	/** Centre y on the screen. */
	public static float getLocationCenterY(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[1] + v.getHeight() / 2f;
	}

	public static void setScale(View v, float scale) {
		v.setScaleX(scale);
		v.setScaleY(scale);
	}
}
