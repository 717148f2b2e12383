/*
 * Covers the app's other screens. Each test launches MainActivity on the stub servers and reaches
 * a screen through its tab or a settings row. It then checks what follows: views, the record
 * preferences, started intents, notifications or media state. Push cases call
 * MyFirebaseMessagingService directly with built RemoteMessages and count notifications by their
 * text in the shadow NotificationManager. waitFor polls AppHost.waitUntil until a fragment of the
 * given type has a view; find returns the first match; text reads a TextView by id. Two tests
 * recreate the activity to see which pages survive a rotation.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalridex.popradio.AppHost.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.messaging.RemoteMessage;
import com.jalridex.olislibrary_v3.image.ImageTool;
import com.jalridex.olislibrary_v3.json.JsonTool;
import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.olislibrary_v3.tool.OlisNumber;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.ScaleImageDialog;
import com.jalridex.popradio.Dialog.UserNameDialog;
import com.jalridex.popradio.Fragment.Detail.RankDetailFragment;
import com.jalridex.popradio.Fragment.POPAboutFragment;
import com.jalridex.popradio.Fragment.POPContactFragment;
import com.jalridex.popradio.Fragment.POPImageFragment;
import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.Fragment.SettingFragment;
import com.jalridex.popradio.Fragment.VideoDetailFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rankings, the video zone, settings, push, the about, contact and station image pages, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
    /**
     * The account id the stub login reports; it keys both the cached avatar URL and the stored
     * fbidx.
     */
    private static final String FB_ID = "100000000000001";

    @Test
    public void rankingsShowBothChartsAndOpenASongCard() {
        MainActivity activity = start();
        tap(activity.findViewById(R.id.Tab_Rank));
        View page = MainActivity.adapter.getRankFragment().getView();
        ListView list = page.findViewById(R.id.ListView);
        // More than one child means the first row and at least one other are laid out, which the
        // height comparison below needs.
        AppHost.waitUntil("the POP chart", () -> list.getChildCount() > 1);
        assertEquals("林小晴", text(list.getChildAt(0), R.id.Singer));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.Image_Back).getVisibility());
        // The top entry is drawn taller than the second and shows its back image.
        assertTrue(list.getChildAt(0).getHeight() > list.getChildAt(1).getHeight());

        // the title menu switches to the global chart
        View menu = page.findViewById(R.id.RankMenuLayout);
        openMenu(page);
        tap(page.findViewById(R.id.RankMenu_Global_Layout));
        // Both conditions are needed, because the list may still show the old chart while the menu
        // is closing.
        AppHost.waitUntil("the global chart", () -> menu.getVisibility() == View.GONE
                && "Northern Lights".equals(text(list.getChildAt(0), R.id.Singer)));
        assertEquals(activity.getString(R.string.NavigationBar_GlobalRank_Title), text(page, R.id.NavTitle));

        // while the menu is open, a row tap or back only closes it
        openMenu(page);
        // With the menu open, a row tap must only close it, and no song card fragment may appear.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppHost.waitUntil("the menu to close", () -> menu.getVisibility() == View.GONE);
        assertNull(find(activity, RankDetailFragment.class));
        openMenu(page);
        activity.onBackPressed();
        AppHost.waitUntil("the menu to close", () -> menu.getVisibility() == View.GONE);
        // No toast was shown, so back was taken up by the menu alone.
        assertNull(ShadowToast.getLatestToast());

        // a row opens its song card
        list.performItemClick(list.getChildAt(1), 1, 1);
        RankDetailFragment card = waitFor(activity, RankDetailFragment.class);
        // The card joins artist, song and album lines from the second row of the global chart.
        assertEquals("The Tidewalkers\n歌曲：Low Tide\n專輯：Coastline", text(card.getView(), R.id.Content));
        // turned, the card that lost its row closes
        MainActivity turned = AppHost.recreate(activity);
        AppHost.waitUntil("the card to close", () -> find(turned, RankDetailFragment.class) == null);
    }

    @Test
    public void videoZoneLoadsMoreAtItsEndAndOpensAVideo() {
        MainActivity activity = start();
        tap(activity.findViewById(R.id.Tab_Gift));
        RecyclerView grid = MainActivity.adapter.getGiftFragment().getView().findViewById(R.id.RecyclerView);
        // The first page holds ten videos, shown two per row.
        AppHost.waitUntil("the first page", () -> grid.getAdapter().getItemCount() == 10);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Scrolling to index 9, the tenth and last item, reaches the end of the grid, which
        // fetches the next page.
        grid.smoothScrollToPosition(9);
        AppHost.waitUntil("the next page", () -> grid.getAdapter().getItemCount() > 10);

        grid.scrollToPosition(0);
        // After the jump back, position 1 needs a view holder before it can be tapped.
        AppHost.waitUntil("the top", () -> grid.findViewHolderForAdapterPosition(1) != null);
        tap(grid.findViewHolderForAdapterPosition(1).itemView);
        VideoDetailFragment detail = waitFor(activity, VideoDetailFragment.class);
        assertEquals("末班車 現場版", text(detail.getView(), R.id.NavTitle));
        WebView web = detail.getView().findViewById(R.id.WebView);
        // The WebView gets HTML that holds the embed path for this stub video's id.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("/embed/stubVideo02?"));
        // turned, the page comes back with its video
        assertEquals("末班車 現場版", text(waitFor(AppHost.recreate(activity), VideoDetailFragment.class).getView(), R.id.NavTitle));
    }

    @Test
    public void autoPlayAndPushSettingsAreFollowedAtTheNextStart() {
        MainActivity activity = start();
        // isMute is static and outlives the activity, so it is checked both before and after the
        // restart.
        assertFalse(RadioFragment.isMute);
        View settings = openSettings(activity);
        ToggleButton autoPlay = settings.findViewById(R.id.Setting_AutoPlay_Toggle);
        // Auto play is on because start answered the first-run question with Confirm.
        assertTrue(autoPlay.isChecked());
        tap(autoPlay);
        tap(settings.findViewById(R.id.Setting_GCM_Toggle));
        SharedPreferences record = activity.getSharedPreferences("record", 0);
        // With true as the default, the check fails if the key was never written.
        assertFalse(record.getBoolean("AutoPlay", true));
        assertFalse(record.getBoolean("GCM", true));

        // Only finish: the next launch builds a new activity in the same process.
        activity.finish();
        MainActivity again = AppHost.launch();
        assertNull(find(again, ChoiceDialog.class));
        assertTrue(RadioFragment.isMute);
        push("新節目上線");
        // With push turned off, the message is dropped and no notification carries its text.
        assertEquals(0, notifications("新節目上線"));
    }

    @Test
    public void facebookLoginSendsTheProfileAndShowsTheAvatar() throws Exception {
        MainActivity activity = AppHost.launch();
        // Facebook's picture of the account, as left in the image cache by an earlier visit
        String avatar = ImageTool.getFBImageUrl(FB_ID, OlisNumber.getPX(80), OlisNumber.getPX(80));
        try (InputStream in = MoreJobsTest.class.getResourceAsStream("/media/dj1.png")) {
            ImageTool.getInstance().getDiskCache().save(avatar, in, null);
        }
        ImageView icon = MainActivity.adapter.getRadioFragment().getView().findViewById(R.id.UserIcon);
        View settings = openSettings(activity);
        ToggleButton facebook = settings.findViewById(R.id.Setting_FB_Toggle);
        SharedPreferences record = activity.getSharedPreferences("record", 0);

        tap(facebook);
        // getCreatedFromResId gives the resource the drawable came from; any value other than the
        // default round head means the avatar was loaded.
        AppHost.waitUntil("the avatar", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.chat_head_default_round);
        // The default of -1 fails the check if fbidx was never stored.
        assertEquals(FB_ID, record.getString("fbidx", "-1"));
        assertEquals("Test User", text(settings, R.id.Setting_UserName_Content));
        assertEquals("Facebook登入成功！", text(waitFor(activity, HintDialog.class).getView(), R.id.Content));
        assertEquals(View.GONE, activity.BlockLayout.getVisibility());

        tap(facebook);
        // Logging out removes the key entirely rather than emptying it.
        assertFalse(record.contains("fbidx"));
        assertEquals(R.drawable.chat_head_default_round, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aUserNameGoesToTheServerWhichMayRefuseIt() {
        MainActivity activity = AppHost.launch();
        View settings = openSettings(activity);
        SharedPreferences record = activity.getSharedPreferences("record", 0);

        // an empty name keeps the dialog open; a blank one the server refuses
        UserNameDialog dialog = nameDialog(activity, settings, "");
        tap(dialog.getView().findViewById(R.id.Confirm));
        assertTrue(dialog.isAdded());
        ((EditText) dialog.getView().findViewById(R.id.Content)).setText("   ");
        tap(dialog.getView().findViewById(R.id.Confirm));
        // A blank name reaches the server, whose refusal shows as a notice; the dialog closes and
        // the guest name stays.
        assertEquals("請輸入名稱", text(waitFor(activity, HintDialog.class).getView(), R.id.Content));
        AppHost.waitUntil("the dialog to close", () -> find(activity, UserNameDialog.class) == null);
        assertEquals("訪客", text(settings, R.id.Setting_UserName_Content));

        // Appending the stored uidx gives each stored user its own name; with no uidx stored, only
        // the base remains.
        String name = "小明" + record.getString("uidx", "");
        tap(nameDialog(activity, settings, name).getView().findViewById(R.id.Confirm));
        AppHost.waitUntil("the new name", () -> name.equals(text(settings, R.id.Setting_UserName_Content)));
        assertEquals(name, record.getString("username", ""));
        assertEquals(View.GONE, activity.BlockLayout.getVisibility());
    }

    @Test
    public void pushShowsANotificationThatOpensTheAppOncePerHalfHour() {
        MainActivity activity = AppHost.launch();
        push("今晚八點 DJ 見面會");
        push("今晚八點 DJ 見面會");
        assertEquals(1, notifications("今晚八點 DJ 見面會"));
        Notification shown = shadowOf(manager()).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        push("明日節目異動");
        assertEquals(1, notifications("明日節目異動"));
        // half an hour after it came, the same message shows again
        SharedPreferences record = activity.getSharedPreferences("record", 0);
        // GTmessage is backdated 31 minutes, one past the half hour, so the repeated text counts
        // as new.
        record.edit().putString("GTmessage", GlobalTimeTool.getGlobalTime(new Date().getTime() - 31 * 60_000L)).commit();
        push("明日節目異動");
        assertEquals(2, notifications("明日節目異動"));

        // a new token goes to the server for this user
        List<JSONObject> answers = new ArrayList<>();
        // The static listener collects every parsed answer; finally clears it so that later calls
        // do not feed this list.
        JsonTool.setStaticSuccessListener(answers::add);
        try {
            Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-" + record.getString("uidx", ""));
            // The awaited answer is an object with a single key, code 500.
            AppHost.waitUntil("the server's answer", () -> answers.stream().anyMatch(a -> a.length() == 1 && a.optInt("code") == 500));
        } finally {
            JsonTool.setStaticSuccessListener(null);
        }
    }

    @Test
    public void aboutContactAndTheStationImageWithItsAudio() {
        MainActivity activity = AppHost.launch();
        View settings = openSettings(activity);
        tap(settings.findViewById(R.id.Setting_About_Layout));
        View about = waitFor(activity, POPAboutFragment.class).getView();
        tap(about.findViewById(R.id.Olis));
        assertStarted(activity, Intent.ACTION_VIEW, "http://www.radio-studio.example");
        tap(about.findViewById(R.id.NavigationBar_Back));
        AppHost.waitUntil("the settings", () -> find(activity, POPAboutFragment.class) == null);

        tap(settings.findViewById(R.id.Setting_Contact_Layout));
        View contact = waitFor(activity, POPContactFragment.class).getView();
        tap(contact.findViewById(R.id.FB_Layout));
        assertStarted(activity, Intent.ACTION_VIEW, "https://www.facebook.com/radio.studio.example");
        tap(contact.findViewById(R.id.Email_Layout));
        assertStarted(activity, Intent.ACTION_SENDTO, "mailto:service@radio-studio.example");
        tap(contact.findViewById(R.id.SMS_Layout));
        assertStarted(activity, Intent.ACTION_VIEW, "sms:0900000000");
        tap(contact.findViewById(R.id.Phone_Layout));
        assertStarted(activity, Intent.ACTION_DIAL, "tel:0227000000");
        activity.onBackPressed();
        AppHost.waitUntil("the settings", () -> find(activity, POPContactFragment.class) == null);

        POPImageFragment image = openImage(activity, settings);
        View page = image.getView();
        ImageView controller = page.findViewById(R.id.Controller);
        // offline, play does nothing
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here and restored below, so later steps see a connection
        // again.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(controller);
        assertEquals(R.drawable.id_play, shadowOf(controller.getDrawable()).getCreatedFromResId());
        shadowOf(network).setActiveNetworkInfo(online);

        tap(controller);
        // The private service field and its player are read by reflection; isPlaying turns true
        // once the shadow player starts the one-minute silence AppHost provides.
        AppHost.waitUntil("the station audio", () -> ReflectionHelpers.getField(image, "mMediaPlayerService") != null
                && ((MediaPlayer) ReflectionHelpers.getField(ReflectionHelpers.getField(image, "mMediaPlayerService"), "mMediaPlayer")).isPlaying());
        assertEquals(R.drawable.id_stop, shadowOf(controller.getDrawable()).getCreatedFromResId());
        tap(controller);
        assertEquals(R.drawable.id_play, shadowOf(controller.getDrawable()).getCreatedFromResId());
        // Stopping unbinds the media service, so the application records at least one unbound
        // connection.
        assertTrue(shadowOf(app()).getUnboundServiceConnections().size() > 0);
    }

    @Test
    public void aStationImageTapOpensAViewerThatZooms() {
        MainActivity activity = AppHost.launch();
        ImageView picture = openImage(activity, openSettings(activity)).getView().findViewById(R.id.Image);
        tap(picture);
        ScaleImageDialog viewer = waitFor(activity, ScaleImageDialog.class);
        PhotoView photo = viewer.getView().findViewById(R.id.Image);
        // The zoom gestures need the PhotoView laid out at full screen width first.
        AppHost.waitUntil("the viewer to open", () -> picture.getVisibility() == View.INVISIBLE
                && photo.getWidth() == OlisNumber.getScreenWidth());
        assertEquals(picture.getDrawable(), photo.getDrawable());

        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // Two taps at the centre 100 ms apart make a double tap, which PhotoView answers by
        // zooming in.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitUntil("the zoom", () -> photo.getScale() > 1f);

        tap(viewer.getView().findViewById(R.id.Close));
        AppHost.waitUntil("the viewer to close", () -> find(activity, ScaleImageDialog.class) == null);
        assertEquals(1f, photo.getScale(), 0f);
        assertEquals(View.VISIBLE, picture.getVisibility());

        // recreated by the system after a rotation, the viewer closes
        tap(picture);
        waitFor(activity, ScaleImageDialog.class);
        MainActivity again = AppHost.recreate(activity);
        AppHost.waitUntil("the recreated viewer to close", () -> find(again, ScaleImageDialog.class) == null);
    }

    // region helpers

    /** Launches the app and answers the first-run question with Confirm (auto play). */
    private static MainActivity start() {
        MainActivity activity = AppHost.launch();
        tap(find(activity, ChoiceDialog.class).getView().findViewById(R.id.Confirm));
        // mRadioService is static; once it is set, the radio service has been bound after the
        // choice.
        AppHost.waitUntil("the radio", () -> find(activity, ChoiceDialog.class) == null && MainActivity.mRadioService != null);
        return activity;
    }


    /** A tap, then the main looper runs on as it would before the next one. */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View openSettings(MainActivity activity) {
        // The settings button sits on the radio tab's bar, so the radio fragment must already have
        // a view.
        tap(MainActivity.adapter.getRadioFragment().getView().findViewById(R.id.NavigationBar_Setting));
        return waitFor(activity, SettingFragment.class).getView();
    }

    private static POPImageFragment openImage(MainActivity activity, View settings) {
        tap(settings.findViewById(R.id.Setting_Image_Layout));
        POPImageFragment page = waitFor(activity, POPImageFragment.class);
        ImageView picture = page.getView().findViewById(R.id.Image);
        // Waits for the drawable, so callers can tap the picture or compare it at once.
        AppHost.waitUntil("the station image", () -> picture.getDrawable() != null);
        return page;
    }

    private static void openMenu(View page) {
        tap(page.findViewById(R.id.NavTitle));
        // An alpha of 1 means the menu's show animation has finished.
        AppHost.waitUntil("the menu", () -> page.findViewById(R.id.RankMenuLayout).getAlpha() == 1f);
    }

    private static UserNameDialog nameDialog(MainActivity activity, View settings, String name) {
        tap(settings.findViewById(R.id.Setting_UserName_Layout));
        UserNameDialog dialog = waitFor(activity, UserNameDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.Content)).setText(name);
        return dialog;
    }

    private static void assertStarted(MainActivity activity, String action, String data) {
        // getNextStartedActivity removes the intent it returns, so each call checks the intent of
        // the next tap in order; if the tap started nothing, the action check throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private static void push(String message) {
        // A fresh service for each push, as the system would start it; the sender is only the
        // message's address.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("station@fcm.googleapis.com").addData("message", message).build());
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int notifications(String text) {
        // Counts every posted notification whose text extra equals the given text, whatever its
        // title.
        return shadowOf(manager()).getAllNotifications().stream()
                .filter(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))).collect(Collectors.toList()).size();
    }

    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // Unlike the find in DrawExamJobsTest, this returns the first match.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return type.cast(fragment);
        }
        return null;
    }

    private static <T extends Fragment> T waitFor(MainActivity activity, Class<T> type) {
        // A fragment counts only once its view exists, so callers can read its views straight
        // away.
        AppHost.waitUntil(type.getSimpleName(), () -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // endregion
}
