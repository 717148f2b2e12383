/*
 * Robolectric tests that drive the news tab of MainActivity as a user would, through AppHost's
 * launch, tap, waitUntil, recreate and startNext, and check the list, detail pages, comment
 * dialogs, sharing, event joining, music playback and serial claiming. Most tests first reach a
 * detail page by calling open, which switches to the news tab, scrolls until the wanted row
 * exists, taps it and then asks page for the pager's current child view. The shown and find
 * helpers locate dialogs and fragments anywhere in the fragment tree, so a test can wait for a
 * screen without knowing where it is hosted. Results are read back from views, SharedPreferences,
 * the clipboard, the download manager and the radio service's mute field.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.jalridex.popradio.Adapter.MainViewPagerAdapter;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Dialog.HeadNewsDialog;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.JoinEventDialog;
import com.jalridex.popradio.Dialog.NewsAddMsgDialog;
import com.jalridex.popradio.Fragment.JoinEvent_Photo_Fragment;
import com.jalridex.popradio.Fragment.JoinEvent_Voice_Fragment;
import com.jalridex.popradio.Fragment.NewsDetailFragment;
import com.jalridex.popradio.Fragment.VideoDetailFragment;
import com.jalridex.popradio.ORM.News_ORM;
import com.jalridex.popradio.Tool.HeadNews;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** News list and pages: comments, sharing, joining events, music, serials. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Test
    public void theListFillsRefreshesLoadsMoreAndOpensThePager() {
        MainActivity activity = AppHost.launch();
        ListView list = newsList(activity);
        // Row returns -1 for a missing item and position 0 holds the pull header, so a positive
        // index means news 8 has arrived with the first page.
        AppHost.waitUntil("the first page", () -> row(list, "8") > 0);
        // one page: ten news, one of them withdrawn, between the pull header and the loading footer
        assertEquals(11, list.getCount());
        // The local store holds ten rows while the list shows nine, so the withdrawn item is
        // stored but not listed.
        assertEquals(10, News_ORM.count(News_ORM.class));
        // Only news 1's image is awaited; news 2 is then expected to still hold a drawable that is
        // not a bitmap.
        AppHost.waitUntil("the row image", () -> image(list, "1") instanceof BitmapDrawable);
        assertFalse(image(list, "2") instanceof BitmapDrawable);
        // Among the rows checked, only news 3 shows the event tag.
        assertEquals(View.VISIBLE, rowView(list, "3").findViewById(R.id.event_tag).getVisibility());
        assertEquals(View.GONE, rowView(list, "1").findViewById(R.id.event_tag).getVisibility());
        assertEquals(View.GONE, rowView(list, "7").findViewById(R.id.event_tag).getVisibility());

        // The pull gesture only works from the top, so the list is scrolled there and the wait
        // confirms it before dragging.
        list.setSelection(0);
        AppHost.waitUntil("the top", () -> list.getFirstVisiblePosition() == 0);
        TextView pull = list.findViewById(R.id.refresh_listview_header_title);
        // Header text is read right after release, while the refresh is still running.
        drag(list, 10, 400);
        assertEquals("更新最新消息中，請稍後...", pull.getText().toString());
        AppHost.waitUntil("the refresh", () -> pull.getText().toString().equals("下拉更新最新消息"));
        // The count staying at ten shows a refresh does not add duplicate rows to the store.
        assertEquals(10, News_ORM.count(News_ORM.class));

        // a row tapped as the list scrolls to its end opens its page while the next page loads
        View first = list.getChildAt(1);
        list.setSelection(list.getCount() - 1);
        list.performItemClick(first, 1, 0);
        assertEquals("春季節目改版", title(page(activity)));
        // The detail fragment labels itself as a news screen in its navigation title.
        assertEquals("新聞", text(find(activity, NewsDetailFragment.class).getView(), R.id.NavTitle));
        // The next page keeps loading behind the detail screen; news 13 is the sign that it has
        // landed.
        AppHost.waitUntil("the next page", () -> row(list, "13") > 0);
        // Swiping checks that the pager holds the item after the first one, even though the list
        // was still loading when the pager opened.
        swipe(activity, "DJ 見面會報名開始");
        activity.onBackPressed();
        AppHost.waitUntil("the list", () -> find(activity, NewsDetailFragment.class) == null);

        // a tap on the loading footer opens nothing; the list ends after the last page
        list.setSelection(list.getCount() - 1);
        // The footer is only clickable once it is laid out, so the test waits until the last
        // visible position reaches it.
        AppHost.waitUntil("the footer", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        int footer = list.getCount() - 1;
        // Child views are indexed from the first visible row, so the footer's adapter position is
        // shifted by that offset.
        list.performItemClick(list.getChildAt(footer - list.getFirstVisiblePosition()), footer, 0);
        // Seventeen entries with the footer hidden is what the test expects once no further page
        // can be loaded.
        AppHost.waitUntil("the end", () -> list.getCount() == 17 && !list.getChildAt(list.getChildCount() - 1).isShown());
        assertNull(find(activity, NewsDetailFragment.class));
    }

    @Test
    public void theHeadNewsOpensItsOwnPage() {
        MainActivity activity = AppHost.launch();
        // the popup, when there is one, may show instead of the head news: leave it out
        ReflectionHelpers.setField(activity, "popup", null);
        // The head news dialog is awaited only after the ChoiceDialog shown at launch has been
        // cancelled.
        tap(activity, ChoiceDialog.class, R.id.Cancel);
        HeadNewsDialog head = shown(activity, HeadNewsDialog.class);
        // The news idx travels in the dialog's arguments as a HeadNews parcelable under
        // "headNews".
        String idx = ((HeadNews) head.getArguments().getParcelable("headNews")).idx;
        AppHost.tap(head.getView().findViewById(R.id.Content));
        View page = page(activity);
        // Pager item 0 is the news tab, so opening the head news also switches tabs.
        assertEquals(0, activity.MainViewPager.getCurrentItem());
        ListView list = newsList(activity);
        // The page title must match the title of the list row that has the same idx, so the dialog
        // opened the right news.
        assertEquals(((Map<?, ?>) list.getItemAtPosition(row(list, idx))).get("title"), title(page));
        // turned, the pager comes back on the same news
        assertEquals(title(page), title(page(AppHost.recreate(activity))));
    }

    @Test
    public void commentsOnNewsAndVideos() {
        MainActivity activity = AppHost.launch();
        View page = open(activity, "3");
        NewsAddMsgDialog dialog = leaveMsg(activity, page);
        // On news pages the dialog asks for a name; on video pages that field is hidden, as
        // checked further on.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.NameEdit).getVisibility());
        fill(dialog, R.id.NameEdit, "小美");
        fill(dialog, R.id.PhoneEdit, "0912345678");
        // an empty comment keeps the dialog open and sends nothing
        AppHost.tap(dialog.getView().findViewById(R.id.Confirm));
        // Idling the main looper for a second lets any delayed close run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isAdded());
        // The uptime suffix makes the text unique, so an older comment from the server cannot
        // satisfy the wait.
        String comment = "角落照 " + SystemClock.uptimeMillis();
        fill(dialog, R.id.Content, comment);
        AppHost.tap(dialog.getView().findViewById(R.id.Confirm));
        ListView msgs = page.findViewById(R.id.ListView);
        // The new comment is expected at position 1 of the page's comment list, with the author
        // name alongside.
        AppHost.waitUntil("the comment", () -> msgs.getCount() > 1 && comment.equals(((Map<?, ?>) msgs.getItemAtPosition(1)).get("content")));
        assertEquals("小美", ((Map<?, ?>) msgs.getItemAtPosition(1)).get("name"));
        AppHost.waitUntil("the dialog to close", () -> !dialog.isAdded());

        // blanks pass the dialog; the server's refusal shows
        NewsAddMsgDialog again = leaveMsg(activity, page);
        fill(again, R.id.NameEdit, "小美");
        fill(again, R.id.PhoneEdit, "0912345678");
        fill(again, R.id.Content, "   ");
        AppHost.tap(again.getView().findViewById(R.id.Confirm));
        // Whitespace passes the dialog's own check, so the refusal text shown comes from the
        // server's reply.
        assertEquals("請輸入留言內容", text(shown(activity, HintDialog.class).getView(), R.id.Content));

        View video = openVideo(activity);
        NewsAddMsgDialog onVideo = leaveMsg(activity, video);
        // Video comments take only the content field.
        assertEquals(View.GONE, onVideo.getView().findViewById(R.id.NameEdit).getVisibility());
        String videoComment = "好看 " + SystemClock.uptimeMillis();
        fill(onVideo, R.id.Content, videoComment);
        AppHost.tap(onVideo.getView().findViewById(R.id.Confirm));
        ListView videoMsgs = video.findViewById(R.id.ListView);
        AppHost.waitUntil("the video comment", () -> videoMsgs.getCount() > 1 && videoComment.equals(((Map<?, ?>) videoMsgs.getItemAtPosition(1)).get("content")));

        // recreated by the system after a rotation, the dialog could send nothing: it closes
        leaveMsg(activity, video);
        MainActivity recreated = AppHost.recreate(activity);
        AppHost.waitUntil("the recreated dialog to close", () -> find(recreated, NewsAddMsgDialog.class) == null);
    }

    @Test
    public void shareHandsTheLinkToFacebook() {
        MainActivity activity = AppHost.launch();
        View page = open(activity, "1");
        AppHost.tap(page.findViewById(R.id.Share));
        // The link and title come from the news item itself.
        assertEquals("http://www.radio-studio.example/news/1", shared().getContentUrl().toString());
        assertEquals("春季節目改版", shared().getContentTitle());
        // a news item with no link shares the station's
        AppHost.tap(swipe(activity, "DJ 見面會報名開始").findViewById(R.id.Share));
        assertEquals(activity.getString(R.string.ShareLink), shared().getContentUrl().toString());

        activity.onBackPressed();
        AppHost.tap(openVideo(activity).findViewById(R.id.Share));
        // Video pages share a watch link built from the video's id.
        assertTrue(shared().getContentUrl().toString().startsWith("https://www.youtube.com/watch?v=stubVideo"));
    }

    @Test
    public void joinPhotoAndTextEventThenSmsEvent() throws Exception {
        MainActivity activity = AppHost.launch();
        // News 3 is a photo-and-text event, so its join button carries that label.
        TextView join = open(activity, "3").findViewById(R.id.Join);
        assertEquals("參加圖文活動", join.getText().toString());
        AppHost.tap(join);
        JoinEvent_Photo_Fragment form = shown(activity, JoinEvent_Photo_Fragment.class);
        // nothing is sent before a photo and a text are given
        AppHost.tap(form.getView().findViewById(R.id.NavigationBar_Send));
        // No JoinEventDialog means nothing was uploaded.
        assertNull(find(activity, JoinEventDialog.class));

        AppHost.tap(form.getView().findViewById(R.id.Image));
        // Tapping the image starts an ACTION_GET_CONTENT picker; the test answers it with a file
        // URI to a PNG copied from the test resources into the cache directory.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(activity.getCacheDir(), "corner.png");
        try (InputStream in = getClass().getResourceAsStream("/media/news2.png")) {
            Files.copy(in, photo.toPath());
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        fill(form, R.id.Content, "我的收聽角落");
        AppHost.tap(form.getView().findViewById(R.id.NavigationBar_Send));
        // The join check waits for the upload dialog, its success text, the button label and the
        // stored record.
        joined(activity, join, "3");

        swipe(activity, "錄下你的點歌留言");
        // Two swipes pass the recording event and reach the SMS event.
        TextView sms = swipe(activity, "簡訊點歌").findViewById(R.id.Join);
        assertEquals("參加簡訊活動", sms.getText().toString());
        AppHost.tap(sms);
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        // SMS events hand off to an ACTION_VIEW intent with an sms: URI instead of uploading.
        assertEquals("sms:0900000000", message.getDataString());
    }

    @Test
    public void joinVoiceEventWithinItsTimeLimit() {
        // The permission is granted before launch so recording can start once the permission
        // screens are answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = AppHost.launch();
        TextView join = open(activity, "17").findViewById(R.id.Join);
        assertEquals("參加錄音活動", join.getText().toString());
        AppHost.tap(join);
        View form = shown(activity, JoinEvent_Voice_Fragment.class).getView();
        TextView control = form.findViewById(R.id.Controller_Text);
        // News 17's form states a three-second limit in its title, which the timer later confirms.
        assertTrue(text(form, R.id.Title).contains("錄音上限 3 秒"));
        // Send before recording does nothing
        AppHost.tap(form.findViewById(R.id.NavigationBar_Send));
        assertNull(find(activity, JoinEventDialog.class));

        AppHost.tap(form.findViewById(R.id.Controller));
        // The controller button cycles its label through stop, play, pause and play again as
        // recording and playback move on.
        waitRecording(activity, "the recording", () -> control.getText().toString().equals("停止"));
        // the recording stops itself at the limit
        waitRecording(activity, "the limit", () -> control.getText().toString().equals("播放"));
        // A 3-second limit leaves the timer at 00:03 when recording stops itself.
        assertEquals("00:03", text(form, R.id.Timer));
        AppHost.tap(form.findViewById(R.id.Controller));
        waitRecording(activity, "the playback", () -> control.getText().toString().equals("暫停"));
        AppHost.tap(form.findViewById(R.id.Controller));
        waitRecording(activity, "the pause", () -> control.getText().toString().equals("播放"));
        AppHost.tap(form.findViewById(R.id.NavigationBar_Send));
        joined(activity, join, "17");
    }

    @Test
    public void musicDownloadsPlaysAndPreviewsWithTheRadioMuted() throws Exception {
        MainActivity activity = AppHost.launch();
        // Confirming the ChoiceDialog starts the radio; the static service field is awaited
        // because muting is read from it.
        tap(activity, ChoiceDialog.class, R.id.Confirm);
        AppHost.waitUntil("the radio", () -> MainActivity.mRadioService != null);
        assertFalse(muted());

        TextView join = open(activity, "6").findViewById(R.id.Join);
        assertEquals("下載", join.getText().toString());
        AppHost.tap(join);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only one download is expected, so the first row of an unfiltered query is the one just
        // queued.
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        // The request's destination shows where the app asked the download manager to write the
        // file.
        File file = new File(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath());
        assertEquals(new File(activity.getExternalFilesDir("Music"), "song.wav"), file);
        // the download manager's part: fetch the file and tell the app
        try (InputStream in = getClass().getResourceAsStream("/media/song.wav")) {
            Files.copy(in, file.toPath());
        }
        // Completion is announced with the download id read back from the queue, which is how the
        // app links the broadcast to its request.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHost.waitUntil("the play button", () -> join.getText().toString().equals("播放"));

        AppHost.tap(join);
        // Playback is started for a result, so the app can unmute the radio when the player
        // returns.
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(175, play.requestCode);
        // The downloaded file is exposed through the app's content provider, not as a file URI.
        assertEquals("content://com.jalridex.popradio.provider/music/song.wav", play.intent.getDataString());
        assertEquals("audio/*", play.intent.getType());
        assertTrue(muted());
        // Returning a result restores the radio's sound.
        shadowOf(activity).receiveResult(play.intent, Activity.RESULT_OK, null);
        assertFalse(muted());

        activity.onBackPressed();
        TextView preview = open(activity, "7").findViewById(R.id.Join);
        assertEquals("試聽", preview.getText().toString());
        AppHost.tap(preview);
        ShadowActivity.IntentForResult listen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(175, listen.requestCode);
        // Preview streams from the server URL; no result is returned, so the radio stays muted.
        assertEquals("http://api.station.example:8080/media/song.wav", listen.intent.getDataString());
        assertTrue(muted());
    }

    @Test
    public void serialIsCopiedAndASecondTakeIsRefused() {
        MainActivity activity = AppHost.launch();
        TextView join = open(activity, "8").findViewById(R.id.Join);
        assertEquals("參加活動", join.getText().toString());
        AppHost.tap(join);
        // The serial appears in an AlertDialog, found through ShadowDialog, not as a fragment.
        AppHost.waitUntil("the serial", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The serial is read from the first item of the primary clip, and the dialog text must
        // contain it.
        String serial = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(serial.startsWith("SPRING-"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(serial));

        AppHost.tap(join);
        // The second claim is refused with a hint that repeats the serial already taken.
        assertEquals("您已領取過序號：" + serial, text(shown(activity, HintDialog.class).getView(), R.id.Content));
    }

    // ---- the user's steps

    private static ListView newsList(MainActivity activity) {
        // Each call taps the news tab, so using this helper also switches the main pager to the
        // news page.
        AppHost.tap(activity.findViewById(R.id.Tab_News));
        return ((MainViewPagerAdapter) activity.MainViewPager.getAdapter()).getNewsFragment().getView().findViewById(R.id.ListView);
    }

    /** Taps the row of news idx, loading more rows as needed, and returns the page that opens. */
    private static View open(MainActivity activity, String idx) {
        ListView list = newsList(activity);
        // Each time the condition is checked and the row is missing, the list is scrolled to its
        // end to trigger loading the next page, until news idx appears.
        AppHost.waitUntil("news " + idx, () -> {
            if (row(list, idx) > 0)
                return true;
            list.setSelection(list.getCount() - 1);
            return false;
        });
        list.performItemClick(rowView(list, idx), row(list, idx), 0);
        return page(activity);
    }

    /** The page the news pager shows. */
    private static View page(MainActivity activity) {
        // The one-element array lets the lambda hand the found view back to the method.
        View[] page = new View[1];
        AppHost.waitUntil("the news page", () -> {
            NewsDetailFragment detail = find(activity, NewsDetailFragment.class);
            if (detail == null || detail.getView() == null)
                return false;
            // A ViewPager's adapter marks its current item as menu-visible, so that flag picks the
            // page on screen; when several match, the last one wins.
            for (Fragment fragment : detail.getChildFragmentManager().getFragments())
                if (fragment.isMenuVisible() && fragment.getView() != null)
                    page[0] = fragment.getView();
            // Waiting for isShown keeps a page that is attached but not yet laid out from being
            // returned.
            return page[0] != null && page[0].isShown();
        });
        return page[0];
    }

    /** Swipes the news pager to the next page, which has the title. */
    private static View swipe(MainActivity activity, String title) {
        ViewPager pager = find(activity, NewsDetailFragment.class).getView().findViewById(R.id.ViewPager);
        // Moving one item forward behaves like a swipe; the wait ends only when the new page's
        // title equals the expected one.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        AppHost.waitUntil(title, () -> title.equals(title(page(activity))));
        return page(activity);
    }

    private static View openVideo(MainActivity activity) {
        AppHost.tap(activity.findViewById(R.id.Tab_Gift));
        // Adapter item 4 hosts the video list; the first video card is tapped.
        RecyclerView videos = ((MainViewPagerAdapter) activity.MainViewPager.getAdapter()).getItem(4).getView().findViewById(R.id.RecyclerView);
        AppHost.waitUntil("the videos", () -> videos.getChildCount() > 0);
        AppHost.tap(videos.getChildAt(0));
        return shown(activity, VideoDetailFragment.class).getView();
    }

    private static NewsAddMsgDialog leaveMsg(MainActivity activity, View page) {
        // The leave-message area on news and video pages opens the same NewsAddMsgDialog.
        AppHost.tap(page.findViewById(R.id.LeaveMsgLayout));
        return shown(activity, NewsAddMsgDialog.class);
    }

    private static void joined(MainActivity activity, TextView join, String idx) {
        View done = shown(activity, JoinEventDialog.class).getView();
        // The result text only shows once the upload has finished.
        AppHost.waitUntil("the upload", () -> done.findViewById(R.id.Text).isShown());
        assertEquals("上傳成功！", text(done, R.id.Text));
        // Closing the dialog puts the join button back on screen, where its label now reads as
        // joined.
        AppHost.waitUntil("back on the page", () -> find(activity, JoinEventDialog.class) == null && join.isShown());
        assertEquals("已參加", join.getText().toString());
        // A successful join is stored in the "record" preferences under "join" plus idx, with the
        // idx as its value.
        assertEquals(idx, activity.getSharedPreferences("record", 0).getString("join" + idx, ""));
    }

    private static void tap(MainActivity activity, Class<? extends DialogFragment> type, int id) {
        // Waits for the dialog to be on screen before tapping the view by id inside it.
        AppHost.tap(shown(activity, type).getView().findViewById(id));
    }

    private static void fill(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    /** Pulls the list down from y0 to y1 and lets go. */
    private static void drag(View view, float y0, float y1) {
        // All events share one down time and event time, so the list sees a single fast gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // Moves step 50 pixels at a time: from 10 to 400 they land at 10, 60 … 360, and the
        // release then jumps to 400.
        for (float y = y0; y <= y1; y += 50)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    // ---- what the user sees

    private static int row(ListView list, String idx) {
        // Only Map items carry an "idx", so the header and footer entries are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Map && idx.equals(((Map<?, ?>) item).get("idx")))
                return i;
        }
        return -1;
    }

    private static View rowView(ListView list, String idx) {
        int position = row(list, idx);
        list.setSelection(position);
        // After setSelection the row is laid out later; the child index is the position minus the
        // first visible position.
        AppHost.waitUntil("row " + idx, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static Drawable image(ListView list, String idx) {
        return ((ImageView) rowView(list, idx).findViewById(R.id.Image)).getDrawable();
    }

    private static String title(View page) {
        return text(page, R.id.Title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ShareLinkContent shared() {
        // The last content handed to ShareDialog is cast to link content to read its URL and
        // title.
        return (ShareLinkContent) ShareDialog.lastShared;
    }

    private static boolean muted() {
        // The radio service keeps its mute state in the isMute field, read by reflection.
        return ReflectionHelpers.<Boolean>getField(MainActivity.mRadioService, "isMute");
    }

    /** Waits, answering the microphone permission screens as the system would. */
    private static void waitRecording(MainActivity activity, String what, BooleanSupplier done) {
        AppHost.waitUntil(what, () -> {
            // Recording may open permission screens; startNext lets each one finish as the system
            // would before the condition is checked.
            if (shadowOf(activity).peekNextStartedActivity() != null)
                AppHost.startNext(activity);
            return done.getAsBoolean();
        });
    }

    /** Waits until a fragment of the type, in the activity or nested, has its view on screen. */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        // A fragment counts as shown only when it is found, has a view, and that view is on
        // screen.
        AppHost.waitUntil(type.getSimpleName(), () -> {
            T fragment = find(activity, type);
            return fragment != null && fragment.getView() != null && fragment.getView().isShown();
        });
        // The fragment is looked up again after the wait, because the condition runs inside its
        // own lambda.
        return find(activity, type);
    }

    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * The lookup walks the whole fragment tree, checking each manager's fragments before looking
     * into their children.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            // A fragment being removed is skipped, so a closing dialog already counts as gone; a
            // later direct match replaces an earlier one.
            if (type.isInstance(fragment) && !fragment.isRemoving())
                found = type.cast(fragment);
            else if (fragment.isAdded() && found == null)
                found = find(fragment.getChildFragmentManager(), type);
        }
        return found;
    }
}
