// Stand-in for the project's modified copy of the datetimepicker library's TimePickerDialog
// (not served by any registry): a dialog with a time picker, a cancel and a confirm button.
package mirko.android.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Confirm reports the picked time to OnTimeSetListener; the cancel button, back and a touch
 * outside report OnCloseSetListener.
 */
public class OlisTimePickerDialog extends DialogFragment {

    public interface OnCloseSetListener {
        void onClose(RadialPickerLayout view);
    }

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnCloseSetListener onCloseSetListener;
    private OnTimeSetListener onTimeSetListener;
    private int hourOfDay;
    private int minute;
    private String cancelText;
    private String confirmText;

    private RadialPickerLayout picker;

    /**
     * @param hourOfDay the hour shown first, 0-23
     * @param cancelText text of the cancel button
     * @param confirmText text of the confirm button
     */
    public static OlisTimePickerDialog newInstance(OnCloseSetListener onCloseSetListener, OnTimeSetListener onTimeSetListener,
                                                   int hourOfDay, int minute, String cancelText, String confirmText) {
        OlisTimePickerDialog dialog = new OlisTimePickerDialog();
        dialog.onCloseSetListener = onCloseSetListener;
        dialog.onTimeSetListener = onTimeSetListener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.cancelText = cancelText;
        dialog.confirmText = confirmText;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        picker = new RadialPickerLayout(requireContext(), hourOfDay, minute);
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setNegativeButton(cancelText, (dialog, which) -> onCloseSetListener.onClose(picker))
                .setPositiveButton(confirmText, (dialog, which) ->
                        onTimeSetListener.onTimeSet(picker, picker.getHours(), picker.getMinutes()))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        onCloseSetListener.onClose(picker);
    }
}
