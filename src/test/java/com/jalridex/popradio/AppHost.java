package com.jalridex.popradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.provider.FirebaseInitProvider;
import com.jalridex.stubs.StubServers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: the stub servers, the phone permission, playable media, and MainActivity started. */
public final class AppHost {
    private AppHost() {
    }

    /** Starts MainActivity with the phone permission granted and waits for its opening screen. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = start();
        waitUntil("the opening screen", () -> activity.MainViewPager.getAdapter() != null && activity.BlockLayout.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Starts MainActivity and the permission screen that it opens, as the system would. */
    public static MainActivity start() {
        MainActivity activity = open();
        startNext(activity);
        return activity;
    }

    /** Starts MainActivity alone. */
    public static MainActivity open() {
        StubServers.start();
        // bindService reaches the app's own services, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        // ButterKnife's click guard is static; a test that ended between a tap and the looper's next turn leaves it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the system would start the manifest's provider that initialises Firebase
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalridex.popradio.firebaseinitprovider");
        // Robolectric's MediaPlayer plays any stream as one minute of silence
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Recreates the activity, as a turn of the device does, and returns the new one. */
    public static MainActivity recreate(MainActivity activity) {
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (resumed instanceof MainActivity && resumed != activity)
                return (MainActivity) resumed;
        throw new AssertionError("no new MainActivity");
    }

    /** Starts the activity that the given one asked for last. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the app's chat socket has registered: a message sent now reaches the radio list
     * only if the server pushes it to a registered socket, and the server's answer to the register
     * comes before it. One is sent each second until one comes back.
     */
    public static void socketRegistered(MainActivity activity) {
        ListView chat = MainActivity.adapter.getRadioFragment().getView().findViewById(R.id.ListView);
        List<String> sent = new ArrayList<>();
        long[] next = {0};
        waitUntil("a message pushed to the socket", () -> {
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 1000;
                sent.add("socket " + next[0]);
                API.SendMsg(activity, sent.get(sent.size() - 1), null, null);
            }
            for (int i = 0; i < chat.getCount(); i++)
                if (chat.getItemAtPosition(i) instanceof Map && sent.contains(((Map<?, ?>) chat.getItemAtPosition(i)).get("content")))
                    return true;
            return false;
        });
    }

    /** A tap, then 20 ms on the main looper: ButterKnife takes the next tap only after its guard reopens. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Runs the main looper, with its clock moving on in step, while the network and the background
     * threads work, until the condition holds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
