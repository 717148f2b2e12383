/*
 * Runs the app once under Robolectric and reports what it shows. AppHost.launch starts
 * MainActivity and waits for its opening screen, then three more seconds of looper turns let late
 * loads finish. The test then prints the open tab, the radio tab's on-air and station texts, and
 * the texts of each dialog fragment that has a view, and draws the window into a PNG file. texts
 * walks a view tree depth first, so a container yields the joined texts of every TextView below
 * it.
 */
package com.jalridex.popradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README): MainActivity under Robolectric on the stub servers. It
 * prints what the opening screen shows and saves a screenshot to target/app-screen.png. Its name
 * keeps it out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Indexed by MainViewPager's current item, so the order must follow the pager's pages; an item
     * past index 4 would throw.
     */
    private static final String[] TABS = {"最新消息", "節目表", "現正播放", "排行榜", "影音專區"};

    @Test
    public void run() throws Exception {
        MainActivity activity = AppHost.launch();
        // A deadline rather than a sleep: waitUntil keeps idling the main looper, so callbacks
        // posted meanwhile still run.
        long settled = System.currentTimeMillis() + 3000;
        AppHost.waitUntil("the opening screen to settle", () -> System.currentTimeMillis() > settled);
        View radio = MainActivity.adapter.getRadioFragment().getView();
        System.out.println("Open tab:  " + TABS[activity.MainViewPager.getCurrentItem()]);
        System.out.println("On air:    " + texts(radio.findViewById(R.id.DJInfo)) + " " + texts(radio.findViewById(R.id.DJTime)));
        System.out.println("Station:   " + texts(radio.findViewById(R.id.ChannelText)));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null)
                System.out.println("Dialog:    " + fragment.getClass().getSimpleName() + "  " + texts(fragment.getView()));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/app-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-screen.png");
    }

    private static String texts(View view) {
        // A TextView ends the recursion with its text and a trailing space, so joined texts stay
        // apart; a non-group view of any other kind gives an empty string.
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
