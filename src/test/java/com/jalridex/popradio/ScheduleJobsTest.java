/*
 * Drives the app in Robolectric through the weekly schedule pager, the programme hearts, the
 * favourites list and the alarm settings, and checks views, stored preferences, scheduled alarms
 * and the radio service's player. Each test launches MainActivity with start, which answers the
 * first-run auto-play question, then reaches pages by tapping tabs and buttons through AppHost.
 * The clock matters: setUp moves the default zone to GMT+8, and tearDown restores the phone's zone
 * and resets GlobalTimeTool's, so a test that shifts the zone further does not carry that into the
 * next one. Helpers such as today, onAir and row turn the broadcast day (05:00 to the next 05:00)
 * into page and row numbers, and scroll rows into view before reading them.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.jalridex.popradio.AppHost.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Adapter.ProgramList_PagerAdapter;
import com.jalridex.popradio.Dialog.ChannelDialog;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Fragment.AlarmSettingFragment;
import com.jalridex.popradio.Fragment.Detail.ProgramListDetailFragment;
import com.jalridex.popradio.Fragment.ProgramLikeFragment;
import com.jalridex.popradio.Fragment.ProgramListFragment;
import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.ORM.ProgramLike_ORM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The weekly schedule, liking programmes, the favourites and the alarm (J12 schedule side, J13, J14, J15). */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
    /**
     * The phone's default zone before the test, kept so tearDown can put it back.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        // the phone is where the station is: the schedule's times are GMT+8
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8:00"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // GlobalTimeTool's zone is reset as well because beforeFiveOnSunday changes it; setUp
        // never touches it, so this returns it to GMT+8 for the next test.
        GlobalTimeTool.setTimeZone("GMT+8:00");
    }

    @Test
    public void theWeekOpensOnTodayAndFollowsTheDayButtonsAndTheStation() {
        // Confirm on the first-run question, so the radio plays with sound.
        MainActivity activity = start(true);
        ProgramListFragment schedule = openSchedule(activity);
        int today = today();
        assertOnToday(activity, schedule, today);
        // Monday to Sunday, each from 05:00 to the next 05:00; repeated slots are one row
        Calendar day = Calendar.getInstance();
        // Going back five hours first makes an early-morning time count as the previous broadcast
        // day, and going back today days then lands on Monday; on Wednesday 10:00, today is 2, so
        // the calendar moves to Wednesday 05:00 and then to Monday 05:00.
        day.add(Calendar.HOUR_OF_DAY, -5);
        day.add(Calendar.DAY_OF_MONTH, -today);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        for (int page = 0; page < 7; page++) {
            // Page n's first row must begin at 05:00 on its date and, once the calendar moves a
            // day, its last row must end at 05:00 on the next date, so each page covers exactly
            // one broadcast day.
            assertEquals(date.format(day.getTime()) + " 05:00:00", item(list(schedule, page), 0).get("begin_time"));
            day.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(date.format(day.getTime()) + " 05:00:00", item(list(schedule, page), list(schedule, page).getCount() - 1).get("end_time"));
        }
        // Monday's slots for the first station, read as HH:mm pairs; 23:00~03:00 crosses midnight
        // yet stays on the same page.
        assertEquals("[05:00~09:00, 09:00~14:00, 14:00~19:00, 19:00~23:00, 23:00~03:00, 03:00~05:00]", times(list(schedule, 0)));
        // Row 1 as name, time and DJ joined with spaces.
        assertEquals("午間音樂盒 09:00~14:00 小安", texts(row(list(schedule, 0), 1)));

        View view = schedule.getView();
        tap(view.findViewById(R.id.Day1));
        // Day1 selects page 0 and moves the highlight with it; Day7 does the same for page 6.
        assertEquals(0, schedule.mViewPager.getCurrentItem());
        assertHighlighted(activity, schedule, 0);
        tap(view.findViewById(R.id.Day7));
        assertHighlighted(activity, schedule, 6);
        // the schedule tab again brings back today and the programme on air
        tap(activity.findViewById(R.id.Tab_ProgramList));
        assertOnToday(activity, schedule, today);

        // the title picks the schedule's station (not the radio's) and opens today's page of it
        tap(view.findViewById(R.id.Day1));
        pickStation(activity, view);
        assertEquals("桃竹苗 90.7", ((TextView) view.findViewById(R.id.NavTitle)).getText().toString());
        assertEquals("[05:00~08:00, 08:00~12:00, 12:00~16:00, 16:00~20:00, 20:00~00:00, 00:00~05:00]", times(list(schedule, 0)));
        // Day1 had put the pager on page 0, but a newly picked station sends it back to today's
        // page.
        assertEquals(today, schedule.mViewPager.getCurrentItem());
        // the station shown picked again only closes the dialog
        tap(view.findViewById(R.id.Day1));
        pickStation(activity, view);
        // Picking the station already shown leaves the pager on Day1's page.
        assertEquals(0, schedule.mViewPager.getCurrentItem());
        // The preference defaults to "1" here, so this holds whether the key is absent or still
        // holds the radio's first station.
        assertEquals("1", activity.getSharedPreferences("record", 0).getString("station", "1"));
        // the page's view made again, as when it comes back from the back stack
        activity.getSupportFragmentManager().beginTransaction().detach(schedule).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(schedule).commitNow();
        // The title is read from the rebuilt view, so only what the new view sets up can pass; it
        // must show the first station's name.
        assertEquals("北北基 91.7", ((TextView) schedule.getView().findViewById(R.id.NavTitle)).getText().toString());
    }

    @Test
    public void beforeFiveOnSundayTheScheduleOpensOnSaturday() {
        // the clock reads Sunday 02:30 on the phone and at the station
        long now = System.currentTimeMillis();
        // A GMT calendar moved to Sunday 02:30 of the current week, with seconds and milliseconds
        // left as now; its distance from now in whole minutes becomes the raw offset of a custom
        // default zone.
        Calendar sunday = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sunday.set(Calendar.HOUR_OF_DAY, 2);
        sunday.set(Calendar.MINUTE, 30);
        int minutes = (int) ((sunday.getTimeInMillis() - now) / 60000);
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Sunday"));
        // floorMod keeps the offset within 0 to 1439 minutes, so the GlobalTimeTool zone string
        // needs no sign; for example, -2000 minutes becomes 880, written "GMT+14:40".
        int hours = Math.floorMod(minutes, 1440);
        GlobalTimeTool.setTimeZone(String.format("GMT+%d:%02d", hours / 60, hours % 60));

        MainActivity activity = start(true);
        ProgramListFragment schedule = openSchedule(activity);
        // Sunday 02:30 minus five hours is Saturday 21:30, and today() maps Saturday to page 5.
        assertEquals(5, schedule.mViewPager.getCurrentItem());
        assertHighlighted(activity, schedule, 5);
    }

    @Test
    public void theHeartsOfTheScheduleLikeAndUnlikeProgrammes() {
        MainActivity activity = start(true);
        ProgramListFragment schedule = openSchedule(activity);
        // Day1 shows Monday's page, page 0, before its rows are tapped.
        tap(schedule.getView().findViewById(R.id.Day1));
        ListView monday = list(schedule, 0);
        ListView tuesday = list(schedule, 1);
        for (int position = 0; position < 2; position++) {
            tap(heart(monday, position));
            // A final copy of the loop index, because the lambda cannot capture the changing
            // position.
            int liked = position;
            AppHost.waitUntil("the like", () -> liked(row(monday, liked)));
        }
        // every day's page shows the likes
        assertTrue(liked(row(tuesday, 0)) && liked(row(tuesday, 1)) && !liked(row(tuesday, 2)));

        // a liked heart asks first; cancel keeps the like, confirm drops it
        tap(heart(monday, 1));
        // Cancel in the ChoiceDialog; the test waits for the dialog to leave the fragment manager
        // before reading the row.
        tap(waitFor(activity, ChoiceDialog.class).getView().findViewById(R.id.Cancel));
        AppHost.waitUntil("the question to close", () -> find(activity, ChoiceDialog.class) == null);
        assertTrue(liked(row(monday, 1)));
        tap(heart(monday, 1));
        tap(waitFor(activity, ChoiceDialog.class).getView().findViewById(R.id.Confirm));
        AppHost.waitUntil("the unlike", () -> !liked(row(tuesday, 1)));
        assertTrue(!liked(row(monday, 1)) && liked(row(monday, 0)));
        // After the unlike, exactly one ProgramLike_ORM record is left in the store: Monday's row
        // 0.
        assertEquals(1, ProgramLike_ORM.count(ProgramLike_ORM.class));
    }

    @Test
    public void theFavouritesListTheLikedProgrammesAndOpenTheirDJs() {
        MainActivity activity = start(true);
        ProgramListFragment schedule = openSchedule(activity);
        // The pidx of the programme the radio page holds as on air, used later to tell the two
        // favourites apart.
        String onAir = RadioFragment.mProgramItem_ORM.pidx;
        // with nothing liked, the empty text likes the programme on air, once however often it is tapped
        ProgramLikeFragment favourites = openFavourites(activity, schedule);
        View empty = favourites.getView().findViewById(R.id.Empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // performClick and then tap click the empty text twice; the wait below expects the list to
        // reach a count of exactly one.
        empty.performClick();
        tap(empty);
        ListView list = favourites.getView().findViewById(R.id.ListView);
        AppHost.waitUntil("the like", () -> list.getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());

        // NavigationBar_All leaves the favourites and returns to the schedule.
        tap(favourites.getView().findViewById(R.id.NavigationBar_All));
        // the schedule's heart follows
        ListView today = list(schedule, today());
        // The row on today's page whose begin and end times enclose the current time.
        int onAirRow = onAir(today);
        AppHost.waitUntil("the schedule's heart", () -> liked(row(today, onAirRow)));
        // a second one from Monday's schedule
        tap(schedule.getView().findViewById(R.id.Day1));
        ListView monday = list(schedule, 0);
        // If the on-air programme's pidx is "1", Monday's row 1 is liked instead of row 0, so the
        // second like goes to a different programme and the favourites count below reaches 2.
        int other = onAir.equals("1") ? 1 : 0;
        tap(heart(monday, other));
        AppHost.waitUntil("the like", () -> liked(row(monday, other)));
        favourites = openFavourites(activity, schedule);
        ListView likes = favourites.getView().findViewById(R.id.ListView);
        assertEquals(2, likes.getCount());
        // The favourites' order is not assumed: whichever row is not the on-air programme is the
        // one liked from Monday.
        int mine = item(likes, 0).get("pidx").equals(onAir) ? 1 : 0;
        String shown = texts(row(likes, mine));
        // The favourite row must start with the Monday row's name (everything before its first
        // space), then show a time span and a single DJ word; for "午間音樂盒 09:00~14:00 小安" the
        // prefix is "午間音樂盒".
        assertTrue(shown, shown.matches(texts(row(monday, other)).replaceAll(" .*", "") + " \\d\\d:\\d\\d~\\d\\d:\\d\\d \\S+"));

        // a tap opens the DJ card
        likes.performItemClick(row(likes, mine), mine, mine);
        ProgramListDetailFragment card = waitFor(activity, ProgramListDetailFragment.class);
        // The card's DJ name must be the last word of the favourite row, and its DJ info must not
        // be empty.
        assertTrue(shown.endsWith(" " + ((TextView) card.getView().findViewById(R.id.DJ_Name)).getText()));
        assertFalse(((TextView) card.getView().findViewById(R.id.DJ_Info)).getText().toString().isEmpty());
        tap(card.getView().findViewById(R.id.Close));
        AppHost.waitUntil("the card to close", () -> find(activity, ProgramListDetailFragment.class) == null);

        // the heart there unlikes after the question, and the schedule follows
        tap(row(likes, mine).findViewById(R.id.ProgramLike));
        tap(waitFor(activity, ChoiceDialog.class).getView().findViewById(R.id.Confirm));
        AppHost.waitUntil("the unlike", () -> likes.getCount() == 1 && !liked(row(monday, other)));
        // The like that remains is the on-air programme, liked from the empty text.
        assertEquals(onAir, item(likes, 0).get("pidx"));
    }

    @Test
    public void aLikeAnsweredAfterTheFavouritesCloseIsKept() {
        MainActivity activity = start(true);
        ProgramLikeFragment favourites = openFavourites(activity, openSchedule(activity));
        // The like is started from the empty text, and the favourites fragment is popped at once,
        // before the request can answer.
        favourites.getView().findViewById(R.id.Empty).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Passes only once the like is stored even though its fragment has gone, and the blocking
        // overlay is hidden again.
        AppHost.waitUntil("the like", () -> ProgramLike_ORM.count(ProgramLike_ORM.class) == 1 && activity.BlockLayout.getVisibility() == View.GONE);
    }

    @Test
    public void theAlarmAndTheSleepTimerAreSetThenOpenTheAppWithSoundAndStopTheRadio() {
        // Cancel on the first-run question, so auto play is off and the radio starts muted.
        MainActivity activity = start(false);
        assertTrue(RadioFragment.isMute);
        tap(MainActivity.adapter.getRadioFragment().getView().findViewById(R.id.RadioTab_Alarm));
        View page = waitFor(activity, AlarmSettingFragment.class).getView();
        ToggleButton open = page.findViewById(R.id.Setting_AutoOpen_Toggle);
        SharedPreferences record = activity.getSharedPreferences("record", 0);
        // switching on before a time is chosen asks for the time; closing the picker leaves it off
        open.performClick();
        // pick(-1, 0) presses the picker's negative button.
        pick(-1, 0);
        assertFalse(open.isChecked() || record.getBoolean("AutoOpen", false));
        assertEquals(-1, record.getInt("Alarm_hour", -1));
        // The cancelled attempt scheduled no alarm.
        assertEquals("[]", actions().toString());

        tap(page.findViewById(R.id.Setting_AutoOpenTime_Layout));
        // Choosing the open time switches auto open on; choosing the close time of 23:05 switches
        // auto close on.
        pick(7, 30);
        tap(page.findViewById(R.id.Setting_AutoCloseTime_Layout));
        pick(23, 5);
        assertTrue(open.isChecked() && record.getBoolean("AutoOpen", false) && record.getBoolean("AutoClose", false));
        // The hour and minute are stored as plain ints, so 23:05 reads "23:5".
        assertEquals("7:30 23:5", record.getInt("Alarm_hour", -1) + ":" + record.getInt("Alarm_minute", -1) + " "
                + record.getInt("Sleep_hour", -1) + ":" + record.getInt("Sleep_minute", -1));
        // The labels show a 12-hour clock with 上午 or 下午 and zero-padded fields: 23:05 becomes 下午
        // 11 : 05.
        assertEquals("上午 07 : 30", ((TextView) page.findViewById(R.id.Setting_AutoOpenTime_Content)).getText().toString());
        assertEquals("下午 11 : 05", ((TextView) page.findViewById(R.id.Setting_AutoCloseTime_Content)).getText().toString());
        // The sleep alarm is set for the next 23:05 from now, today or tomorrow.
        assertEquals(next(23, 5), alarm("POPSleep").triggerAtTime);
        // off cancels that alarm only, on again sets it with the stored time
        open.performClick();
        assertFalse(record.getBoolean("AutoOpen", true));
        assertEquals("[POPSleep]", actions().toString());
        open.performClick();
        assertTrue(record.getBoolean("AutoOpen", false));
        // The open alarm comes back for the next 07:30, taken from the stored hour and minute.
        assertEquals(next(7, 30), alarm("POPAlarm").triggerAtTime);

        // the alarm opens the app, which plays with sound although auto play is off
        activity.finish();
        // fireAlarm delivers the POPAlarm alarm's pending intent, as the system would at its time.
        shadowOf(alarmManager()).fireAlarm(alarm("POPAlarm"));
        AppHost.waitUntil("the app to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The activity started by the alarm is built and run as a MainActivity.
        MainActivity woken = (MainActivity) AppHost.startNext(activity);
        AppHost.startNext(woken);
        // Waits for a bound service whose player has reached STARTED.
        AppHost.waitUntil("the radio", () -> MainActivity.mRadioService != null && player() != null
                && shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED);
        assertFalse(RadioFragment.isMute);
        // A left volume of 1 means full sound, not the muted start chosen earlier.
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0f);
        // the sleep timer closes it and the radio stops
        MediaPlayer playing = player();
        shadowOf(alarmManager()).fireAlarm(alarm("POPSleep"));
        // END is the state of a released player, and the woken activity must then be finishing.
        AppHost.waitUntil("the radio to stop", () -> shadowOf(playing).getState() == ShadowMediaPlayer.State.END);
        assertTrue(woken.isFinishing());
    }

    // region helpers

    /** Launches the app and answers the first-run question: Confirm plays with sound, Cancel muted. */
    private static MainActivity start(boolean autoPlay) {
        // The service is held in a static field of MainActivity, so it is cleared first; otherwise
        // a service left by an earlier test would satisfy the wait below at once.
        MainActivity.mRadioService = null;
        MainActivity activity = AppHost.launch();
        tap(find(activity, ChoiceDialog.class).getView().findViewById(autoPlay ? R.id.Confirm : R.id.Cancel));
        AppHost.waitUntil("the radio", () -> find(activity, ChoiceDialog.class) == null && MainActivity.mRadioService != null);
        return activity;
    }

    private static ProgramListFragment openSchedule(MainActivity activity) {
        tap(activity.findViewById(R.id.Tab_ProgramList));
        // The schedule is page 1 of the main pager.
        assertEquals(1, activity.MainViewPager.getCurrentItem());
        return MainActivity.adapter.getProgramListFragment();
    }

    private static void pickStation(MainActivity activity, View schedule) {
        tap(schedule.findViewById(R.id.NavTitleLayout));
        // Picks Station2 in the ChannelDialog.
        tap(waitFor(activity, ChannelDialog.class).getView().findViewById(R.id.Station2));
        AppHost.waitUntil("the dialog to close", () -> find(activity, ChannelDialog.class) == null);
    }

    private static ProgramLikeFragment openFavourites(MainActivity activity, ProgramListFragment schedule) {
        // NavigationBar_Like opens the favourites, and waitFor returns the fragment once it has a
        // view.
        tap(schedule.getView().findViewById(R.id.NavigationBar_Like));
        return waitFor(activity, ProgramLikeFragment.class);
    }

    /** Today's page in the broadcast week: Monday is 0, and a day runs from 05:00. */
    private static int today() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR_OF_DAY, -5);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 5 modulo 7 maps Monday 2 to 0
        // and Sunday 1 to 6; the five hours taken off first make Tuesday 03:00 still count as
        // Monday's page 0.
        return (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static void assertOnToday(MainActivity activity, ProgramListFragment schedule, int today) {
        assertEquals(today, schedule.mViewPager.getCurrentItem());
        assertHighlighted(activity, schedule, today);
        ListView list = list(schedule, today);
        int shown = onAir(list);
        // Waits for the list to scroll until the on-air row lies between the first and last
        // visible rows.
        AppHost.waitUntil("the programme on air in view", () -> list.getFirstVisiblePosition() <= shown && shown <= list.getLastVisiblePosition());
    }

    /** The row of the page that is on air now. */
    private static int onAir(ListView list) {
        // The current time as a string in the same form as begin_time and end_time, so compareTo
        // orders them by time.
        String now = GlobalTimeTool.getGlobalTime(-1);
        int row = 0;
        // Walks from row 0 to the first row whose begin_time is at or before now and whose
        // end_time is after it; the end is exclusive, so 09:00 belongs to the row that begins at
        // 09:00.
        while (!(item(list, row).get("begin_time").compareTo(now) <= 0 && item(list, row).get("end_time").compareTo(now) > 0))
            row++;
        return row;
    }

    private static void assertHighlighted(MainActivity activity, ProgramListFragment schedule, int day) {
        int[] ids = {R.id.Day1, R.id.Day2, R.id.Day3, R.id.Day4, R.id.Day5, R.id.Day6, R.id.Day7};
        for (int i = 0; i < 7; i++) {
            // Each Day button's text colour must be DayHighlight for the given page and Day for
            // the other six.
            int colour = ((TextView) schedule.getView().findViewById(ids[i])).getCurrentTextColor();
            assertEquals("day " + i, activity.getColor(i == day ? R.color.DayHighlight : R.color.Day), colour);
        }
    }

    private static ListView list(ProgramListFragment schedule, int page) {
        // Each page is a fragment held by the pager's adapter, and its list is read straight from
        // its mListView field.
        return ((ProgramList_PagerAdapter) schedule.mViewPager.getAdapter()).getFragment(page).mListView;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> item(ListView list, int position) {
        // The list's items are maps of string fields such as begin_time, end_time and pidx.
        return (Map<String, String>) list.getItemAtPosition(position);
    }

    private static String times(ListView list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            times.add(item(list, i).get("begin_time").substring(11, 16) + "~" + item(list, i).get("end_time").substring(11, 16));
        return times.toString();
    }

    /** The row's view, scrolled into sight if it is not. */
    private static View row(ListView list, int position) {
        // Only rows off screen are scrolled to; setSelection takes effect after layout, hence the
        // wait.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            AppHost.waitUntil("row " + position, () -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        }
        // A ListView's children are only its visible rows, so the position is shifted by the first
        // visible one: row 5, with row 3 first on screen, is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static View heart(ListView list, int position) {
        return row(list, position).findViewById(R.id.ProgramLike);
    }

    private static boolean liked(View row) {
        ImageView heart = row.findViewById(R.id.ProgramLike);
        // The heart counts as liked when its drawable was made from favorite_selected.
        return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.favorite_selected;
    }

    private static String texts(View row) {
        List<CharSequence> all = new ArrayList<>();
        for (int id : new int[]{R.id.Name, R.id.Time, R.id.DJ})
            all.add(((TextView) row.findViewById(id)).getText());
        // Name, time and DJ joined with single spaces, as in "午間音樂盒 09:00~14:00 小安".
        return String.join(" ", all);
    }

    /** Sets the time picker that is open and confirms, or with a negative hour cancels it. */
    private static void pick(int hour, int minute) {
        // The picker is opened through the UI, so the test takes it as the latest AlertDialog that
        // is showing.
        AppHost.waitUntil("the time picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (hour >= 0) {
            // The TimePicker is found by walking the dialog's view tree; setHour takes 0 to 23.
            TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
            time.setHour(hour);
            time.setMinute(minute);
        }
        tap(picker.getButton(hour >= 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    private static List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms())
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        return actions;
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // The action is looked up in that same order, so the index points at the matching
        // scheduled alarm.
        return shadowOf(alarmManager()).getScheduledAlarms().get(actions().indexOf(action));
    }

    /** The next time the clock shows hour:minute. */
    private static long next(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to the next day: at 08:00, next(7, 30) is tomorrow 07:30,
        // while next(23, 5) is today 23:05.
        if (at.getTimeInMillis() <= System.currentTimeMillis())
            at.add(Calendar.DAY_OF_MONTH, 1);
        return at.getTimeInMillis();
    }

    /** The radio service's player: the only way to hear whether it plays. */
    private static MediaPlayer player() {
        try {
            // The player field is private, so it is read by reflection; a missing field or denied
            // access fails the test as an AssertionError.
            java.lang.reflect.Field field = MainActivity.mRadioService.getClass().getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(MainActivity.mRadioService);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Fragment> T waitFor(MainActivity activity, Class<T> type) {
        // A fragment is returned only once it is added and has a view, so callers can look up its
        // views at once.
        AppHost.waitUntil(type.getSimpleName(), () -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // The first fragment of the type in the manager's list is returned; null when none is
        // added.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first, returning the view itself when it matches and otherwise the first
        // match among its children, in order.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
