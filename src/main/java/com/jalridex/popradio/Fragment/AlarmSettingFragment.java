/*
 * Shows the settings screen for an auto-open alarm and an auto-close sleep timer, each with an
 * on/off toggle and a time row. onCreateView inflates and binds the layout, opens the "record"
 * SharedPreferences, sizes the views in setLayout, then restores state and attaches listeners in
 * initLayout. The toggles and the time pickers share keys in record: Alarm_hour/Alarm_minute and
 * Sleep_hour/Sleep_minute hold times, with -1 read as unset, and AutoOpen/AutoClose hold the
 * toggle states. Turning a toggle on with no stored time reverts it and opens a picker, whose
 * confirm handler stores the time, registers with OlisAlarmReceiver and checks the toggle again.
 */
package com.jalridex.popradio.Fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.R;
import com.jalridex.popradio.Service.OlisAlarmReceiver;
import com.jalridex.popradio.Tool.GoogleTool;

import java.text.DecimalFormat;
import java.util.Calendar;

import mirko.android.datetimepicker.time.OlisTimePickerDialog;
import mirko.android.datetimepicker.time.RadialPickerLayout;

public class AlarmSettingFragment extends Fragment {

    /**
     * Holds the "record" preferences; it is assigned in onCreateView before initLayout, and every
     * listener and time lookup below reads it.
     */
    private SharedPreferences record;

    /**
     * Filled by ButterKnife.bind in onCreateView and null until then, so all sizing and listener
     * setup must run after binding.
     */
    @BindView(R.id.NavigationBar) RelativeLayout NavigationBar;
    @BindView(R.id.NavigationBar_Back) TextView NavigationBar_Back;
    @BindView(R.id.NavTitle) TextView NavigationBar_Title;

    @BindView(R.id.Tab_AutoOpen) TextView Tab_AutoOpen;
    @BindView(R.id.Setting_AutoOpen_Layout) RelativeLayout Setting_AutoOpen_Layout;
    @BindView(R.id.Setting_AutoOpen) TextView Setting_AutoOpen;
    @BindView(R.id.Setting_AutoOpen_Toggle) ToggleButton Setting_AutoOpen_Toggle;
    @BindView(R.id.Setting_AutoOpenTime_Layout) RelativeLayout Setting_AutoOpenTime_Layout;
    @BindView(R.id.Setting_AutoOpenTime) TextView Setting_AutoOpenTime;
    @BindView(R.id.Setting_AutoOpenTime_Content) TextView Setting_AutoOpenTime_Content;

    @BindView(R.id.Tab_AutoClose) TextView Tab_AutoClose;
    @BindView(R.id.Setting_AutoClose_Layout) RelativeLayout Setting_AutoClose_Layout;
    @BindView(R.id.Setting_AutoClose) TextView Setting_AutoClose;
    @BindView(R.id.Setting_AutoClose_Toggle) ToggleButton Setting_AutoClose_Toggle;
    @BindView(R.id.Setting_AutoCloseTime_Layout) RelativeLayout Setting_AutoCloseTime_Layout;
    @BindView(R.id.Setting_AutoCloseTime) TextView Setting_AutoCloseTime;
    @BindView(R.id.Setting_AutoCloseTime_Content) TextView Setting_AutoCloseTime_Content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.alarm_setting_layout, container, false);
        ButterKnife.bind(this, view);

        // Reports this screen to GoogleTool.sendView under the given name each time the view is
        // created.
        GoogleTool.sendView(getActivity(),"POP鬧鐘");

        record = getActivity().getSharedPreferences("record", Context.MODE_PRIVATE);

        // Both calls need the bound fields, and initLayout also needs record, so they must stay
        // after binding and the preferences lookup.
        setLayout();
        initLayout();

        return view;
    }

    /**
     * Sets bar, row, toggle and text sizes in pixels from OlisNumber.getPX; it changes only
     * dimensions, padding and drawables, never stored settings.
     */
    private void setLayout(){
        NavigationBar.getLayoutParams().height = OlisNumber.getPX(88);
        Drawable img = getResources().getDrawable( R.drawable.chevron_left_white );
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set first
        // or the chevron has empty bounds and does not show.
        img.setBounds( 0, 0, OlisNumber.getPX(40), OlisNumber.getPX(88) );
        NavigationBar_Back.setCompoundDrawables(img, null, null, null);
        NavigationBar_Back.setCompoundDrawablePadding(OlisNumber.getPX(5));
        NavigationBar_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        NavigationBar_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));

        //開台AutoOpen
        setSettingTab(Tab_AutoOpen);
        setSettingOption(Setting_AutoOpen_Layout, Setting_AutoOpen);
        setSettingOption(Setting_AutoOpenTime_Layout, Setting_AutoOpenTime);

        //關台AutoClose
        setSettingTab(Tab_AutoClose);
        setSettingOption(Setting_AutoClose_Layout, Setting_AutoClose);
        setSettingOption(Setting_AutoCloseTime_Layout, Setting_AutoCloseTime);

        //Toggles
        Setting_AutoOpen_Toggle.getLayoutParams().width = Setting_AutoClose_Toggle.getLayoutParams().width = OlisNumber.getPX(162);
        Setting_AutoOpen_Toggle.getLayoutParams().height = Setting_AutoClose_Toggle.getLayoutParams().height = OlisNumber.getPX(86);

        //TextView Content
        Drawable right = getResources().getDrawable(R.drawable.chevron_right_grey);
        // One Drawable instance serves both time rows, so its bounds are set once and shared.
        right.setBounds(0,0,OlisNumber.getPX(70),OlisNumber.getPX(86));
        Setting_AutoOpenTime_Content.setCompoundDrawables(null, null, right, null);
        Setting_AutoOpenTime_Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
        Setting_AutoCloseTime_Content.setCompoundDrawables(null, null, right, null);
        Setting_AutoCloseTime_Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    /**
     * Gives a section header its text size, row height and left and bottom padding.
     */
    private void setSettingTab(TextView Tab){
        Tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(26));
        Tab.getLayoutParams().height = OlisNumber.getPX(97);
        Tab.setPadding(OlisNumber.getPX(30), 0, 0, OlisNumber.getPX(20));
    }
    /**
     * Gives one settings row its height and left padding and sizes its label text.
     */
    private void setSettingOption(RelativeLayout Layout, TextView Content){
        Layout.getLayoutParams().height = OlisNumber.getPX(86);
        Layout.setPadding(OlisNumber.getPX(30), 0, 0, 0);
        Content.setTextSize(TypedValue.COMPLEX_UNIT_PX, OlisNumber.getPX(34));
    }

    /**
     * Restores the saved toggle states before the listeners are attached, so these setChecked
     * calls do not register or cancel anything.
     */
    private void initLayout() {
        Setting_AutoOpen_Toggle.setChecked(getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getBoolean("AutoOpen", false));
        Setting_AutoOpen_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GoogleTool.sendView(getActivity(),"鬧鐘 : "+ isChecked);
                // CompoundButton calls this listener only when the checked state actually changes,
                // which the setChecked calls inside this flow rely on.
                if (isChecked) {
                    if (isSetAlarm()) {
                        // Reaching here means both stored values are >= 0, so the -1 defaults are
                        // never passed on.
                        OlisAlarmReceiver.registerAlarm(getActivity(), record.getInt("Alarm_hour",-1), record.getInt("Alarm_minute",-1));
                        record.edit().putBoolean("AutoOpen", isChecked).commit();
                    }else {
                        // Reverting fires this listener again with false, which cancels any alarm
                        // and stores AutoOpen as false before the picker opens.
                        Setting_AutoOpen_Toggle.setChecked(false);
                        // The picker's confirm handler later checks the toggle, re-entering this
                        // listener with a stored time, so registerAlarm runs there and again here.
                        showOpenSetting();
                    }
                } else {
                    unregisterAlarm();
                    record.edit().putBoolean("AutoOpen", isChecked).commit();
                }
            }
        });
        // Shows the stored time, or the empty-setting text while either value is still unset.
        Setting_AutoOpenTime_Content.setText(getTime(record.getInt("Alarm_hour", -1), record.getInt("Alarm_minute", -1)));

        // The close toggle follows the open toggle's flow with the Sleep_ keys, registerSleep,
        // unregisterSleep and showCloseSetting.
        Setting_AutoClose_Toggle.setChecked(getActivity().getSharedPreferences("record", Context.MODE_PRIVATE).getBoolean("AutoClose", false));
        Setting_AutoClose_Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GoogleTool.sendView(getActivity(),"睡眠 : "+ isChecked);
                if (isChecked) {
                    if (isSetSleep()) {
                        OlisAlarmReceiver.registerSleep(getActivity(), record.getInt("Sleep_hour",-1), record.getInt("Sleep_minute",-1));
                        record.edit().putBoolean("AutoClose", isChecked).commit();
                    }else {
                        Setting_AutoClose_Toggle.setChecked(false);
                        showCloseSetting();
                    }
                } else {
                    unregisterSleep();
                    record.edit().putBoolean("AutoClose", isChecked).commit();
                }
            }
        });
        Setting_AutoCloseTime_Content.setText(getTime(record.getInt("Sleep_hour", -1), record.getInt("Sleep_minute", -1)));
    }

    /**
     * A time counts as set only when both hour and minute are stored and non-negative; a missing
     * key reads as -1.
     */
    private boolean isSetAlarm(){
        return ((record.getInt("Alarm_hour", -1) >= 0) && (record.getInt("Alarm_minute", -1) >= 0));
    }
    private boolean isSetSleep(){
        return ((record.getInt("Sleep_hour", -1) >= 0) && (record.getInt("Sleep_minute", -1) >= 0));
    }
    /**
     * Formats a 24-hour time as AM/PM text: hours 12 and up are PM, and hours above 12 lose 12, so
     * 13:05 gives PM 01 : 05, 12:30 gives PM 12 : 30 and 0:15 gives AM 00 : 15. Any negative part
     * yields the empty-setting string.
     */
    private String getTime(int hour, int minute) {
        if ((hour >= 0) && (minute >= 0)) {
            String Time = (hour >= 12 ? getString(R.string.PM) : getString(R.string.AM)) + " ";
            if (hour > 12) { hour -= 12; }
            Time += new DecimalFormat("00").format(hour) + " : " + new DecimalFormat("00").format(minute);
            return Time;
        }else {
            return getString(R.string.EmptySetting);
        }
    }

    /**
     * Hands the back tap to the activity's own back handling.
     */
    @OnClick(R.id.NavigationBar_Back)
    public void OnClickNavigationBar_Back(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.Setting_AutoOpenTime_Layout)
    public void OnClickSetting_AutoOpenTime_Content() { showOpenSetting(); }

    @OnClick(R.id.Setting_AutoCloseTime_Layout)
    public void OnClickSetting_AutoCloseTime_Content() {
        showCloseSetting();
    }

    /**
     * Opens a time picker preset to the stored alarm time, or to the current hour and minute for
     * any key not yet stored.
     */
    private void showOpenSetting(){
        Calendar cal = Calendar.getInstance();
        OlisTimePickerDialog timerpickerdialog = OlisTimePickerDialog.newInstance(new OlisTimePickerDialog.OnCloseSetListener() {
            @Override
            public void onClose(RadialPickerLayout view) {
                // Closing without confirming turns the toggle off; if it was on, the toggle
                // listener then cancels the alarm and stores AutoOpen as false.
                Setting_AutoOpen_Toggle.setChecked(false);
            }
        }, new OlisTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                // apply updates the in-memory preferences at once, so the toggle listener fired by
                // setChecked(true) below already sees these values in isSetAlarm.
                record.edit().putInt("Alarm_hour", hourOfDay).apply();
                record.edit().putInt("Alarm_minute", minute).apply();
                OlisAlarmReceiver.registerAlarm(getActivity(), hourOfDay, minute);
                Setting_AutoOpenTime_Content.setText(getTime(hourOfDay, minute));
                // If the toggle was off, its listener now registers again and stores AutoOpen as
                // true; if it was already on, no listener runs and only the registration above
                // applies.
                Setting_AutoOpen_Toggle.setChecked(true);
            }
        }, record.getInt("Alarm_hour", cal.get(Calendar.HOUR_OF_DAY)), record.getInt("Alarm_minute", cal.get(Calendar.MINUTE)), getString(R.string.Cancel), getString(R.string.Confirm));
        // Shows the dialog with an empty tag through a new transaction on the activity's fragment
        // manager.
        timerpickerdialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "");
    }

    /**
     * Cancels the broadcast to OlisAlarmReceiver with action POPAlarm. AlarmManager.cancel matches
     * only a PendingIntent with the same action, target class and request code 0, so these must
     * agree with how the alarm was scheduled.
     */
    private void unregisterAlarm(){
        Intent intent = new Intent(getActivity(), OlisAlarmReceiver.class);
        intent.setAction("POPAlarm");
        PendingIntent pendingcheckIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingcheckIntent);
    }

    /**
     * Follows showOpenSetting's flow with the Sleep_ keys, registerSleep and the close toggle;
     * here the times are saved with commit, which returns only after the write.
     */
    private void showCloseSetting(){
        Calendar cal = Calendar.getInstance();
        OlisTimePickerDialog timerpickerdialog = OlisTimePickerDialog.newInstance(new OlisTimePickerDialog.OnCloseSetListener() {
            @Override
            public void onClose(RadialPickerLayout view) {
                Setting_AutoClose_Toggle.setChecked(false);
            }
        }, new OlisTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                record.edit().putInt("Sleep_hour", hourOfDay).commit();
                record.edit().putInt("Sleep_minute", minute).commit();
                OlisAlarmReceiver.registerSleep(getActivity(), hourOfDay, minute);
                Setting_AutoCloseTime_Content.setText(getTime(hourOfDay, minute));
                Setting_AutoClose_Toggle.setChecked(true);
            }
        }, record.getInt("Sleep_hour", cal.get(Calendar.HOUR_OF_DAY)), record.getInt("Sleep_minute", cal.get(Calendar.MINUTE)), getString(R.string.Cancel), getString(R.string.Confirm));
        timerpickerdialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "");
    }

    /**
     * Cancels the sleep broadcast the same way as unregisterAlarm, matched by the POPSleep action.
     */
    private void unregisterSleep(){
        Intent intent = new Intent(getActivity(), OlisAlarmReceiver.class);
        intent.setAction("POPSleep");
        PendingIntent pendingcheckIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingcheckIntent);
    }

}
