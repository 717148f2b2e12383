/*
 * Drives the app's start in Robolectric: the first-run auto-play question, the head news or popup
 * that follows, the rotating banner ads, the no-network hint, the tab bar and the chat socket's
 * registration. Each test launches MainActivity through launch, which records the activity so that
 * close can finish any still running afterwards. Dialogs are found by polling the fragment manager
 * until one of the type is added with a view, and opened links are read from the next started
 * intent, which must be ACTION_VIEW. Server failures are made with StubServers.setOffline, which
 * likeFails resets in a finally block.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalridex.popradio.Dialog.ADImageDialog;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Dialog.HeadNewsDialog;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.PopupImageDialog;
import com.jalridex.popradio.Fragment.NewsDetailFragment;
import com.jalridex.popradio.Tool.HeadNews;
import com.jalridex.stubs.StubServers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The start: first-run choice, head news or popup, banner ads, offline hint, tab bar, chat socket. */
@RunWith(RobolectricTestRunner.class)
public class StartJobs2Test {
    /**
     * The base URL the banner images load from; showing() looks for it in the image controller's
     * text.
     */
    private static final String API_MEDIA = "http://api.station.example:8080/media/";
    /**
     * Every activity started by launch in this test, kept for close.
     */
    private final List<MainActivity> launched = new ArrayList<>();

    @After
    public void close() {
        // finishing releases the radio service and closes the socket, which would else live on
        for (MainActivity activity : launched)
            if (!activity.isFinishing())
                activity.finish();
    }

    @Test
    public void theFirstStartAsksAboutAutoPlayOnceThenPlaysAndShowsNews() {
        MainActivity activity = launch();
        // Cancel answers no to auto play.
        tap(shown(activity, ChoiceDialog.class), R.id.Cancel);
        radioBound();
        assertFalse(activity.getSharedPreferences("record", 0).getBoolean("AutoPlay", true));
        // the radio tab starts muted: its button offers play
        ImageView player = MainActivity.adapter.getRadioFragment().getView().findViewById(R.id.DJicon_Player);
        // The play icon, rather than pause, shows that the radio starts muted.
        assertEquals(R.drawable.playctrl_play, shadowOf(player.getDrawable()).getCreatedFromResId());
        headNewsOrPopup(activity);

        // a later start asks nothing, and still plays and shows news
        activity.finish();
        MainActivity again = launch();
        radioBound();
        headNewsOrPopup(again);
        for (Fragment fragment : again.getSupportFragmentManager().getFragments())
            assertFalse(fragment instanceof ChoiceDialog);
    }

    @Test
    public void theHeadNewsOrPopupShowsWhatTheServerSentAndATapOpensIt() {
        MainActivity activity = launch();
        tap(shown(activity, ChoiceDialog.class), R.id.Confirm);
        // The server may send either dialog, so each kind is checked in its own branch.
        Fragment dialog = headNewsOrPopup(activity);
        if (dialog instanceof PopupImageDialog) {
            tap(dialog, R.id.Image);
            assertEquals("http://www.radio-studio.example/album", opened(activity));
            return;
        }
        // The HeadNews the dialog was created with, read from its arguments under "headNews".
        HeadNews news = dialog.requireArguments().getParcelable("headNews");
        String content = ((TextView) dialog.requireView().findViewById(R.id.Content)).getText().toString();
        tap(dialog, R.id.Content);
        // A head news with a url is the type 1 popup, and a tap on its content opens that link.
        if (news.url != null) {
            // a type 1 popup: its summary, then its link
            assertEquals("春季演唱會門票抽獎開跑，快到活動頁參加！", content);
            assertEquals("http://www.radio-studio.example/event", opened(activity));
            return;
        }
        // a head news: its title, then that item on the News tab
        assertEquals("1".equals(news.idx) ? "春季節目改版" : "DJ 見面會報名開始", content);
        AppHost.waitUntil("the news item", () -> activity.getSupportFragmentManager().findFragmentById(R.id.DetailLayout) instanceof NewsDetailFragment);
        // The news item opens on the News tab, page 0 of the main pager.
        assertEquals(0, activity.MainViewPager.getCurrentItem());
        ViewPager pages = activity.getSupportFragmentManager().findFragmentById(R.id.DetailLayout).requireView().findViewById(R.id.ViewPager);
        // instantiateItem gives the fragment for the pager's current position, so its title can be
        // compared with the dialog's text.
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        AppHost.waitUntil("the item's page", () -> page.getView() != null && page.getView().findViewById(R.id.Title) != null);
        assertEquals(content, ((TextView) page.getView().findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void theBannerRotatesTheAdsOnNowAndATapOpensTheAd() {
        MainActivity activity = launch();
        SimpleDraweeView banner = activity.findViewById(R.id.ADImage);
        // ads 1 (a link) and 2 (an image) take turns; the ended, the not yet begun and the
        // disabled ads never show
        boolean first = showing(banner, "banner1.png");
        for (int turn = 0; turn < 3; turn++) {
            boolean one = showing(banner, "banner1.png");
            // Turns 0 and 2 show the first ad seen, and turn 1 shows the other.
            assertEquals(first == (turn % 2 == 0), one);
            AppHost.tap(banner);
            // The image ad opens an ADImageDialog first, and a tap on its image opens the link.
            if (!one)
                tap(shown(activity, ADImageDialog.class), R.id.Image);
            assertEquals(one ? "http://www.radio-studio.example/concert" : "http://www.radio-studio.example/album", opened(activity));
            // The main looper is advanced in 100 ms steps until the banner changes, for at most 6
            // seconds.
            for (int ms = 0; ms < 6000 && showing(banner, "banner1.png") == one; ms += 100)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the screen closed, the rotation ends
        activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
        assertFalse(ReflectionHelpers.<Handler>getField(banner, "handler").hasCallbacks(ReflectionHelpers.getField(banner, "run")));
    }

    @Test
    public void aFailedRequestWithNoListenerOfItsOwnHidesTheOverlayAndOfflineShowsTheHint() {
        // the server fails while the phone has a network: the overlay goes, no hint
        MainActivity online = launch();
        // likeFails shows the overlay and waits for it to be hidden again.
        likeFails(online);
        // With a network present, no NoInternet hint is added.
        assertEquals(0, hints(online));
        online.finish();

        // with no network the hint shows as well
        MainActivity offline = launch();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the phone look offline to code that asks
        // ConnectivityManager.
        shadowOf(network).setActiveNetworkInfo(null);
        likeFails(offline);
        AppHost.waitUntil("the no internet hint", () -> hints(offline) > 0);
    }

    @Test
    public void eachTabOpensItsPageAndATapOnTheOpenTabGoesToItsTop() {
        MainActivity activity = launch();
        int[] tabs = {R.id.Tab_News, R.id.Tab_ProgramList, R.id.Tab_Rank, R.id.Tab_Gift, R.id.Tab_Radio};
        // The main pager page for each tab, in the same order; the radio is page 2.
        int[] pages = {0, 1, 3, 4, 2};
        int[] icons = {R.drawable.menu_news_selected, R.drawable.menu_schedules_selected, R.drawable.menu_rank_selected,
                R.drawable.menu_gift_selected, R.drawable.menu_radio_selected};
        for (int i = 0; i < tabs.length; i++) {
            ImageView tab = activity.findViewById(tabs[i]);
            AppHost.tap(tab);
            assertEquals(pages[i], activity.MainViewPager.getCurrentItem());
            // The tapped tab shows its selected icon.
            assertEquals(icons[i], shadowOf(tab.getDrawable()).getCreatedFromResId());
            for (int t = 0; t < 5; t++)
                assertEquals(t == pages[i], activity.TabTextList.get(t).getCurrentTextColor() == activity.getColor(R.color.MainMenu_TextView_Selected));
        }

        // the schedule goes back from another day to the programme on air
        AppHost.tap(activity.findViewById(R.id.Tab_ProgramList));
        ViewPager days = MainActivity.adapter.getProgramListFragment().mViewPager;
        int today = days.getCurrentItem();
        // Day7 or Day1, whichever is not today, so the pager really moves.
        AppHost.tap(activity.findViewById(today == 0 ? R.id.Day7 : R.id.Day1));
        assertNotEquals(today, days.getCurrentItem());
        AppHost.tap(activity.findViewById(R.id.Tab_ProgramList));
        assertEquals(today, days.getCurrentItem());

        // the news list goes back to its first item
        AppHost.tap(activity.findViewById(R.id.Tab_News));
        ListView news = MainActivity.adapter.getNewsFragment().getView().findViewById(R.id.ListView);
        AppHost.waitUntil("the news", () -> news.getCount() > 8);
        // Scrolling to item 8 needs more than 8 news items, which the wait above ensures.
        news.setSelection(8);
        AppHost.waitUntil("the list to scroll", () -> news.getFirstVisiblePosition() > 0);
        AppHost.tap(activity.findViewById(R.id.Tab_News));
        // A second tap on the News tab while it is open scrolls the list back to item 0.
        AppHost.waitUntil("the list's top", () -> news.getFirstVisiblePosition() == 0);
    }

    @Test
    public void onceTheRadioIsBoundTheSocketRegistersAndGetsTheStationsChat() {
        MainActivity activity = launch();
        tap(shown(activity, ChoiceDialog.class), R.id.Confirm);
        radioBound();
        // Confirm stored AutoPlay as true.
        assertTrue(activity.getSharedPreferences("record", 0).getBoolean("AutoPlay", false));
        AppHost.socketRegistered(activity);
    }

    private MainActivity launch() {
        MainActivity activity = AppHost.launch();
        launched.add(activity);
        return activity;
    }

    /** MainActivity has bound the radio service and holds it. */
    private static void radioBound() {
        // The service connection must also be among the application's bound connections, not just
        // the static field set.
        AppHost.waitUntil("the radio service", () -> MainActivity.mRadioService != null
                && shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(MainActivity.ServiceConn));
    }

    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        // A one-element array lets the lambda hand back what it finds; the last matching fragment
        // with a view is kept.
        Fragment[] found = {null};
        AppHost.waitUntil(type.getSimpleName(), () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(fragment) && fragment.getView() != null)
                    found[0] = fragment;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The head news or the popup that follows the start. */
    private static Fragment headNewsOrPopup(MainActivity activity) {
        Fragment[] found = {null};
        AppHost.waitUntil("head news or popup", () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
                if ((fragment instanceof HeadNewsDialog || fragment instanceof PopupImageDialog) && fragment.getView() != null)
                    found[0] = fragment;
            return found[0] != null;
        });
        // Whichever of the two dialog kinds has a view.
        return found[0];
    }

    private static void tap(Fragment fragment, int id) {
        AppHost.tap(fragment.requireView().findViewById(id));
    }

    private static String opened(MainActivity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call reads the next
        // activity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static boolean showing(SimpleDraweeView banner, String image) {
        // The controller's text carries its image uri, so the file name after API_MEDIA tells
        // which ad is showing.
        return String.valueOf(banner.getController()).contains("uri=" + API_MEDIA + image);
    }

    /**
     * Once the news are in, a tap on like while the server fails: like shows the overlay and sends
     * a request with no failure listener of its own.
     */
    private static void likeFails(MainActivity activity) {
        ListView news = MainActivity.adapter.getNewsFragment().requireView().findViewById(R.id.ListView);
        // Waits for the news list to fill before the server is switched off.
        AppHost.waitUntil("the news", () -> news.getCount() > 2);
        StubServers.setOffline(true);
        try {
            MainActivity.adapter.getRadioFragment().requireView().findViewById(R.id.RadioTab_Like).performClick();
            assertEquals(View.VISIBLE, activity.BlockLayout.getVisibility());
            AppHost.waitUntil("the overlay to go", () -> activity.BlockLayout.getVisibility() == View.GONE);
        } finally {
            // Reset in finally, so a failing assertion does not leave the stub server offline for
            // later tests.
            StubServers.setOffline(false);
        }
    }

    private static int hints(MainActivity activity) {
        int count = 0;
        // Counts the HintDialogs with a view whose content is the NoInternet string.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof HintDialog && fragment.getView() != null
                    && activity.getString(R.string.NoInternet).equals(((TextView) fragment.getView().findViewById(R.id.Content)).getText().toString()))
                count++;
        return count;
    }
}
