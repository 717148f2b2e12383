// Stand-in for the datetimepicker library's RadialPickerLayout (not served by any registry): here
// it holds a plain 24-hour android.widget.TimePicker instead of a radial clock face.
package mirko.android.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * The time picking view of OlisTimePickerDialog.
 */
public class RadialPickerLayout extends FrameLayout {

    private final TimePicker timePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        addView(timePicker);
    }

    public int getHours() {
        return timePicker.getHour();
    }

    public int getMinutes() {
        return timePicker.getMinute();
    }
}
