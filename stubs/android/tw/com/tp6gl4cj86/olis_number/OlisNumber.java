// Stand-in for the olis_number library's OlisNumber (not served by any registry): it scales sizes
// written in a layout for a design width to the width of this screen.
package tw.com.tp6gl4cj86.olis_number;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * init sets the design width; initViewGroupFromXML then multiplies every fixed width and height,
 * margin, padding and text size in a view tree by screen width / design width.
 */
public class OlisNumber {

    private static float ratio = 1f;

    public static void init(Activity activity, float designWidth) {
        ratio = activity.getResources().getDisplayMetrics().widthPixels / designWidth;
    }

    public static void initViewGroupFromXML(View view) {
        scale(view);
        view.requestLayout();
    }

    private static void scale(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
        if (params.width > 0) {
            params.width = px(params.width);
        }
        if (params.height > 0) {
            params.height = px(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(px(margins.leftMargin), px(margins.topMargin), px(margins.rightMargin), px(margins.bottomMargin));
        }
        view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()), px(view.getPaddingRight()), px(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }

    private static int px(int size) {
        return (int) (size * ratio);
    }
}
