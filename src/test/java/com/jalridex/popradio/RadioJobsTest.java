/*
 * Checks the radio tab's playback, taking the bound service's MediaPlayer, read by reflection, and
 * its volume and data source as what the user hears. System events such as audio focus, call
 * state, lifecycle callbacks and notifications are driven through Robolectric shadows. The tab's
 * texts are compared with the on-air slot looked up in the local schedule tables. One test renders
 * the progress ring natively and samples its pixels, then rewrites the schedule so the slot ends
 * within seconds, relaunches the app and waits for the reload and the log request.
 */
package com.jalridex.popradio;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.JJLog;
import com.jalridex.popradio.Dialog.ChannelDialog;
import com.jalridex.popradio.Fragment.Detail.ProgramListDetailFragment;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The radio tab: live radio, station switch, now playing, the DJ card. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest extends RadioJobsApp {

    @Test
    public void liveRadioPlaysMutesAndShowsItsStatusInTheBackground() {
        start();
        assertTrue(playing("stream1.wav"));
        assertEquals(1f, volume(), 0);
        // Tapping the DJ player icon switches between volume 0 and 1.
        click(R.id.DJicon_Player);
        assertEquals(0f, volume(), 0);
        click(R.id.DJicon_Player);
        assertEquals(1f, volume(), 0);

        // another app takes the sound and gives it back; a call rings and ends
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // The audio-focus listener the app registered last is called directly, as the system would
        // call it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(0f, volume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, volume(), 0);
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        // Setting the call state through the shadow reaches the app's call listener, which mutes
        // the radio until the call goes idle.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0f, volume(), 0);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1f, volume(), 0);

        // in the background the status shows the programme; it closes on return
        getInstrumentation().callActivityOnPause(activity);
        // Pause and stop put the activity in the background; the status notification's text must
        // equal the tab's on-air text and must carry a large icon.
        getInstrumentation().callActivityOnStop(activity);
        NotificationManager notes = activity.getSystemService(NotificationManager.class);
        AppHost.waitUntil("the status", () -> !shadowOf(notes).getAllNotifications().isEmpty());
        Notification status = shadowOf(notes).getAllNotifications().get(0);
        assertEquals(text(R.id.DJInfo), status.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(status.getLargeIcon());
        getInstrumentation().callActivityOnRestart(activity);
        getInstrumentation().callActivityOnStart(activity);
        getInstrumentation().callActivityOnResume(activity);
        // Once the activity is resumed, no notification may be left.
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());

        // back from an outside player (request 175) the sound returns, unless the user muted it
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Request 175 with an empty result, after a full focus loss, brings volume 1 back.
        activity.onActivityResult(175, 0, null);
        assertEquals(1f, volume(), 0);
        // The user mutes first, so neither the result nor the end of a call may bring the sound
        // back.
        click(R.id.DJicon_Player);
        activity.onActivityResult(175, 0, null);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(0f, volume(), 0);
    }

    @Test
    public void aStationSwitchReloadsTheProgrammeAndReplaysItsStream() {
        start();
        // the tab's view made again, as when it comes back from the back stack
        Fragment tab = MainActivity.adapter.getRadioFragment();
        // Detaching and attaching with commitNow rebuild the tab's view at once, so the radio
        // field is pointed at the new view before any click.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        radio = tab.getView();
        click(R.id.NavigationBar_Logo);
        click(shown(ChannelDialog.class).findViewById(R.id.Station2));
        AppHost.waitUntil("the station 2 stream", () -> playing("stream2.wav") && player().isPlaying());
        // The chosen station is saved as "2" in the "record" preferences, and the tab label,
        // on-air text and programme list title all follow it.
        assertEquals("2", activity.getSharedPreferences("record", 0).getString("station", ""));
        assertEquals("桃竹苗\n90.7", text(R.id.ChannelText));
        assertEquals(onAir(onAirItem("2")), text(R.id.DJInfo));
        assertEquals("桃竹苗 90.7", text(MainActivity.adapter.getProgramListFragment().getView(), R.id.NavTitle));

        // the station already on only closes the dialog; the label goes back to station 1
        MediaPlayer second = player();
        click(R.id.ChannelLayout);
        click(shown(ChannelDialog.class).findViewById(R.id.Station2));
        AppHost.waitUntil("the dialog to close", () -> find(ChannelDialog.class) == null);
        // Choosing the playing station again must keep the same MediaPlayer instance, so the
        // stream is not restarted.
        assertSame(second, player());
        click(R.id.ChannelLayout);
        // Choosing station 1 brings back stream 1, its label and its programme.
        click(shown(ChannelDialog.class).findViewById(R.id.Station1));
        AppHost.waitUntil("the station 1 stream", () -> playing("stream1.wav"));
        assertEquals(onAir(onAirItem("1")), text(R.id.DJInfo));
        assertEquals("北北基\n91.7", text(R.id.ChannelText));
    }

    /**
     * NATIVE graphics mode makes the ring bitmap hold real pixels for green() to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nowPlayingFillsTheRingAndReloadsWithALogWhenTheSlotEnds() {
        start();
        ProgramItem_ORM item = onAirItem("1");
        assertEquals(onAir(item), text(R.id.DJInfo));
        // The time label joins characters 11 to 15 of the begin and end times with " ~ ".
        assertEquals(item.begin_time.substring(11, 16) + " ~ " + item.end_time.substring(11, 16), text(R.id.DJTime));
        // pink over the part of the slot gone by, pale over the rest
        long begin = GlobalTimeTool.getGlobalTimeDate(item.begin_time).getTime();
        // gone is the elapsed fraction of the slot: a 60-minute slot begun 15 minutes ago gives
        // 0.25, so the ring is sampled at 0.125 of a turn inside the filled arc and at 0.625 in
        // the rest.
        float gone = (System.currentTimeMillis() - begin) / (float) (GlobalTimeTool.getGlobalTimeDate(item.end_time).getTime() - begin);
        assertTrue(green(gone / 2) < 0x60);
        int pale = green((1 + gone) / 2);
        // The pale part has high green but must stay below 0x100, the value green() returns when
        // no pixel is opaque enough.
        assertTrue(pale > 0x90 && pale < 0x100);

        // a later start shortly before the slot ends (the schedule moved so that it ends in 10 s)
        close();
        // The end is now cut to whole seconds plus 10 s, for example 12:00:03.700 gives
        // 12:00:13.000.
        long end = System.currentTimeMillis() / 1000 * 1000 + 10_000;
        // The next slot is the one that begins at this slot's end; both move together, so the
        // schedule keeps no gap.
        ProgramItem_ORM next = ProgramItem_ORM.find(ProgramItem_ORM.class, "station = ? and begintime = ?", "1", item.end_time).get(0);
        item.end_time = next.begin_time = GlobalTimeTool.getGlobalTime(end);
        item.save();
        next.save();
        activity = AppHost.launch();
        awaitRadio();
        // logBegin is read from the service before the slot ends, so it can be matched in the log
        // request sent afterwards.
        String began = ReflectionHelpers.getField(service, "logBegin");
        // Turns on the library's logging before the slot ends, since the check below searches the
        // JsonTool log.
        JJLog.setIsLog(true);
        assertEquals(onAir(item), text(R.id.DJInfo));
        AppHost.waitUntil("the slot to end", () -> System.currentTimeMillis() > end + 1000);
        // Once the wall clock is a second past the end, sixty seconds of looper time let the app's
        // scheduled reload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppHost.waitUntil("the next programme", () -> text(R.id.DJInfo).equals(onAir(next)));
        assertTrue(text(R.id.DJTime).startsWith(next.begin_time.substring(11, 16)));
        // The log request must carry the begin time read above, and the logged line must also
        // contain a "code" of 500.
        AppHost.waitUntil("the log", () -> ShadowLog.getLogsForTag("JsonTool").stream().anyMatch(log ->
                log.msg.contains("Basic/CreateLog") && log.msg.contains("beg=" + began) && log.msg.contains("\"code\":500")));
    }

    /** The least green of the progress ring across its stroke at a fraction of a turn from the top. */
    int green(float turn) {
        Bitmap ring = ((BitmapDrawable) ((ImageView) radio.findViewById(R.id.DJicon_Timer)).getDrawable()).getBitmap();
        // c is half the bitmap's width, used as the centre on both axes, and a is the turn in
        // radians counted clockwise from the top, as x = c + r·sin a and y = c − r·cos a show.
        double c = ring.getWidth() / 2.0, a = 2 * Math.PI * turn;
        int green = 0x100;
        // Samples the outer five pixels of radius in half-pixel steps; at a quarter turn, for
        // example, the points run along the middle row from x = 2c − 5 towards the right edge.
        for (double r = c - 5; r < c; r += 0.5) {
            int pixel = ring.getPixel((int) (c + r * Math.sin(a)), (int) (c - r * Math.cos(a)));
            // Pixels that are at most half opaque are skipped, so background showing through does
            // not lower the result.
            if (Color.alpha(pixel) > 0x80)
                green = Math.min(green, Color.green(pixel));
        }
        return green;
    }

    @Test
    public void theDJImageOpensOneDJCard() {
        start();
        DJ_ORM dj = dj(onAirItem("1"));
        click(R.id.DJicon);
        // A second quick tap must not open a second card.
        click(R.id.DJicon);
        View card = shown(ProgramListDetailFragment.class);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(ProgramListDetailFragment.class::isInstance).count());
        assertEquals(dj.name, text(card, R.id.DJ_Name));
        assertEquals(dj.introduction, text(card, R.id.DJ_Info));
        assertNotNull(((ImageView) card.findViewById(R.id.Image)).getDrawable());
        click(card.findViewById(R.id.Close));
        AppHost.waitUntil("the card to close", () -> find(ProgramListDetailFragment.class) == null);
        // After the card closes, the DJ image is visible again.
        assertEquals(View.VISIBLE, radio.findViewById(R.id.DJicon).getVisibility());
        // turned, the card that lost its views closes
        click(R.id.DJicon);
        shown(ProgramListDetailFragment.class);
        activity = AppHost.recreate(activity);
        // After recreation, the card that was restored without its views must close itself.
        AppHost.waitUntil("the card to close", () -> find(ProgramListDetailFragment.class) == null);
    }
}
