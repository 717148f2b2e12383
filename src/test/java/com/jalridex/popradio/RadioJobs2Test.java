/*
 * Drives the radio tab end to end through RadioJobsApp's helpers. Each test starts the app and
 * waits for the bound radio service to play, then taps views and waits on conditions through
 * AppHost. Chat posts go in through the add-message dialog or straight to the HTTP API, and their
 * echoes are read back from the tab's list rows. A live broadcast is fed into the activity's
 * static socket handler. Votes and likes are checked against the vote list's items and the local
 * like table. The activity, service and radio fields come from the base class, and start() fills
 * them.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.Dialog.AddMsgDialog;
import com.jalridex.popradio.Dialog.ChannelDialog;
import com.jalridex.popradio.Dialog.ChoiceDialog;
import com.jalridex.popradio.Dialog.RadioLiveChannelDialog;
import com.jalridex.popradio.Fragment.MsgNewsDetailFragment;
import com.jalridex.popradio.Fragment.RadioFragment;
import com.jalridex.popradio.Fragment.RadioLiveFragment;
import com.jalridex.popradio.Fragment.VoteFragment;
import com.jalridex.popradio.ORM.ProgramItem_ORM;
import com.jalridex.popradio.ORM.ProgramLike_ORM;
import com.jalridex.socket.Olisocket;
import com.jalridex.socket.UFOCmdConverter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The radio tab: chat room, pinned news, live video, instant vote, like. */
@RunWith(RobolectricTestRunner.class)
public class RadioJobs2Test extends RadioJobsApp {

    /**
     * Switches to station 2 before posting, so the later sends to stations 1 and 2 show that only
     * the playing station's messages reach the list.
     */
    @Test
    public void aChatPostComesBackOnTheSocketIntoTheListOfItsStation() throws IOException {
        start();
        AppHost.socketRegistered(activity);
        click(R.id.NavigationBar_Logo);
        click(shown(ChannelDialog.class).findViewById(R.id.Station2));
        AppHost.waitUntil("the station 2 stream", () -> playing("stream2.wav"));
        // an empty post is refused: the dialog stays
        click(R.id.AddMsglayout);
        click(shown(AddMsgDialog.class).findViewById(R.id.Confirm));
        // Two seconds of looper time give a rejected post the chance to close the dialog; finding
        // the dialog still there shows the empty text was refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(find(AddMsgDialog.class));
        click(shown(AddMsgDialog.class).findViewById(R.id.Cancel));
        AppHost.waitUntil("the dialog to close", () -> find(AddMsgDialog.class) == null);

        ListView list = radio.findViewById(R.id.ListView);
        // Each post waits until its text is in the list and the dialog is gone, so the second post
        // is made only after the first has come back.
        post(list, "第一則");
        post(list, "第二則");
        // scrolled down, other listeners' posts come in: this station's waits behind the hint,
        // the other station's is left out
        list.setSelection(list.getCount() - 1);
        // The list shows the newest first, so selecting the last position scrolls away from the
        // top; a first visible position above 1 means the header and the newest row are off
        // screen.
        AppHost.waitUntil("the scroll", () -> list.getFirstVisiblePosition() > 1);
        send("1", "北北基的留言");
        send("2", "新留言");
        View hint = radio.findViewById(R.id.NewMsgHint);
        AppHost.waitUntil("the hint", hint::isClickable);
        // While the list is scrolled, the arrived post is held back: the top two chat rows are
        // still the user's own posts, newest first.
        assertEquals(List.of("第二則", "第一則"), messages(list).subList(0, 2));
        click(hint);
        // Tapping the hint puts the held post at the top of the list.
        AppHost.waitUntil("the new post", () -> messages(list).get(0).equals("新留言"));
        assertEquals(List.of("新留言", "第二則", "第一則"), messages(list).subList(0, 3));
        // The station 1 message never shows, and the hint stops being clickable once the held post
        // is in.
        assertFalse(messages(list).contains("北北基的留言") || hint.isClickable());
    }

    /**
     * Posts through the dialog as a user would; the wait fails the test if the text never comes
     * back in a row or the dialog stays open.
     */
    void post(ListView list, String text) {
        click(R.id.AddMsglayout);
        ((EditText) shown(AddMsgDialog.class).findViewById(R.id.Content)).setText(text);
        click(shown(AddMsgDialog.class).findViewById(R.id.Confirm));
        AppHost.waitUntil(text, () -> messages(list).contains(text) && find(AddMsgDialog.class) == null);
    }

    /** Another listener's post, sent by another app straight to the API. */
    void send(String station, String msg) throws IOException {
        // Reuses the uid the app saved in the "record" preferences, so the post goes out under the
        // same user; with none saved, the field is sent empty.
        String uidx = activity.getSharedPreferences("record", 0).getString("uidx", "");
        HttpURLConnection post = (HttpURLConnection) new URL("http://api.station.example:8080/pop_api/index.php/Msg/SendMsg").openConnection();
        // Enabling output and writing a body makes HttpURLConnection send a POST; only the message
        // is URL-encoded, so station and uid must already be plain tokens.
        post.setDoOutput(true);
        post.getOutputStream().write(("uidx=" + uidx + "&station=" + station + "&msg=" + URLEncoder.encode(msg, "UTF-8")).getBytes());
        // Reading the response code completes the request; any code but 200 fails the test before
        // anything waits on the echo.
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void aPinnedNewsRowOpensThatNews() throws IOException {
        start();
        AppHost.socketRegistered(activity);
        ListView list = radio.findViewById(R.id.ListView);
        send("1", "大家好");
        // Waits for both the post and a first row with an "idx" key, which marks a news row, so
        // the positions used below are settled.
        AppHost.waitUntil("the news and the post", () -> messages(list).contains("大家好") && rows(list).get(0).containsKey("idx"));
        // a chat row opens nothing; a news row opens its page
        list.performItemClick(null, list.getCount() - 2, 0);
        AppHost.waitUntil("the tap", () -> true);
        assertNull(find(MsgNewsDetailFragment.class));
        list.performItemClick(null, 1, 0);
        View page = shown(MsgNewsDetailFragment.class);
        AppHost.waitUntil("the news page", () -> page.findViewById(R.id.Title) != null);
        // The page's title and content must match the "title" and "content" fields of the tapped
        // row.
        assertEquals(rows(list).get(0).get("title"), text(page, R.id.Title));
        assertEquals(rows(list).get(0).get("content"), text(page, R.id.Content));
        // turned, the page comes back with its news
        String title = text(page, R.id.Title);
        // Recreating the activity stands for a rotation; the rebuilt page must show the same title
        // it had before.
        activity = AppHost.recreate(activity);
        View again = shown(MsgNewsDetailFragment.class);
        AppHost.waitUntil("the news page", () -> again.findViewById(R.id.Title) != null && title.equals(text(again, R.id.Title)));
    }

    @Test
    public void aPushedLiveOpensItsPageAndChannelsWhileTheRadioIsMuted() {
        View page = openLive();
        assertEquals(0f, volume(), 0);
        WebView web = page.findViewById(R.id.WebView);
        // The WebView gets its player HTML through loadDataWithBaseURL, so the test checks the
        // embed id of the first channel in that HTML.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("embed/A1?"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src='https://www.youtube.com/iframe_api'"));
        assertEquals("第一台", text(page, R.id.NavTitle));
        // The live page shows the same chat rows as the radio tab's list.
        assertEquals(rows(radio.findViewById(R.id.ListView)), rows(page.findViewById(R.id.ListView)));

        // the empty third channel does nothing; the second plays under the programme's name
        click(page.findViewById(R.id.NavigationBar_Channel));
        // The third channel's stream URL is empty in the pushed live, so tapping it must leave the
        // channel dialog open for the next tap.
        click(shown(RadioLiveChannelDialog.class).findViewById(R.id.Image3));
        click(shown(RadioLiveChannelDialog.class).findViewById(R.id.Image2));
        // The watch URL B2&t=30 must load as embed/B2?, so only the v parameter ends up in the
        // embed.
        AppHost.waitUntil("the channel", () -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("embed/B2?"));
        // title2 is empty, so the page title falls back to the radio tab's on-air text.
        assertEquals(text(R.id.DJInfo), text(page, R.id.NavTitle));
        // a short share link plays by the id at its end
        click(page.findViewById(R.id.NavigationBar_Channel));
        click(shown(RadioLiveChannelDialog.class).findViewById(R.id.Image4));
        // For the short link youtu.be/D4, the id D4 after the last slash is embedded.
        AppHost.waitUntil("the fourth channel", () -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("embed/D4?"));

        // back closes the page and the radio sounds again
        activity.onBackPressed();
        AppHost.waitUntil("the page to close", () -> find(RadioLiveFragment.class) == null);
        // Full volume after back shows that the radio was muted only while the live page was open.
        assertEquals(1f, volume(), 0);
    }

    @Test
    public void theChannelListRecreatedAfterARotationCloses() {
        View page = openLive();
        click(page.findViewById(R.id.NavigationBar_Channel));
        shown(RadioLiveChannelDialog.class);
        activity = AppHost.recreate(activity);
        // A dialog that is restored and then removed can still be listed while it is removing, so
        // the check passes once every such dialog is gone or on its way out.
        AppHost.waitUntil("the recreated list to close", () -> activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(fragment -> fragment instanceof RadioLiveChannelDialog && !fragment.isRemoving()));
    }

    /** A live pushed on the socket, its page opened. */
    private View openLive() {
        start();
        ImageView button = radio.findViewById(R.id.RadioTab_Share_Image);
        // The tab counts as loaded once the share image's background is the share selector.
        AppHost.waitUntil("the live button", () -> res(button.getBackground()) == R.drawable.player_share_android_selector);
        // the server's own live, answered to the socket's register, comes in before the pushed one
        AppHost.socketRegistered(activity);
        // the socket brings a new live with three channels
        long now = System.currentTimeMillis();
        // Beginning one minute ago and ending in an hour puts the live on air now; the third
        // stream URL is empty and every title but the first is empty.
        String live = "{\"live\":[{\"idx\":\"90\",\"begin_time\":\"" + GlobalTimeTool.getGlobalTime(now - 60_000)
                + "\",\"end_time\":\"" + GlobalTimeTool.getGlobalTime(now + 3_600_000)
                + "\",\"stream_url\":\"https://www.youtube.com/watch?v=A1\",\"title\":\"第一台\","
                + "\"stream_url2\":\"https://www.youtube.com/watch?v=B2&t=30\",\"title2\":\"\","
                + "\"stream_url3\":\"\",\"title3\":\"\",\"stream_url4\":\"https://youtu.be/D4\",\"title4\":\"\"}]}";
        // The encoded message goes straight into the static socket's handler, as if it had come
        // from the server.
        ReflectionHelpers.<Olisocket>getStaticField(MainActivity.class, "mOlisocket").MsgHandler(UFOCmdConverter.EncodeMsg((byte) 66, live));
        // Confirms the question the pushed live raises, which opens the live page.
        click(shown(ChoiceDialog.class).findViewById(R.id.Confirm));
        return shown(RadioLiveFragment.class);
    }

    @Test
    public void aVoteCountsOnTheServerAndItsCooldownHolds() {
        start();
        ImageView button = radio.findViewById(R.id.RadioTab_Vote_Image);
        AppHost.waitUntil("the vote button", () -> res(button.getBackground()) == R.drawable.player_vote_selector);
        click(R.id.RadioTab_Vote);
        View page = shown(VoteFragment.class);
        assertEquals("即時點歌投票", text(page, R.id.Title));
        ListView songs = page.findViewById(R.id.ListView);
        assertEquals(4, songs.getCount());
        // Position 1 is voted for; checked() reports it once that item's map gains a "Check" key.
        songs.performItemClick(null, 1, 0);
        AppHost.waitUntil("the vote", () -> checked(songs) == 1);
        long voted = System.currentTimeMillis();
        // Half alpha marks the list as cooling down.
        assertEquals(0.5f, songs.getAlpha(), 0);
        // a tap in the cooldown counts for nothing; after it the next vote counts
        songs.performItemClick(null, 2, 0);
        AppHost.waitUntil("the tap", () -> true);
        assertEquals(1, checked(songs));
        // Ten seconds of looper time end the app's cooldown, so the list is opaque again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1f, songs.getAlpha(), 0);
        // The server keeps its own cooldown, so the test waits until ten seconds of
        // System.currentTimeMillis have passed since the vote before voting again.
        AppHost.waitUntil("the server's cooldown", () -> System.currentTimeMillis() > voted + 10_000);
        songs.performItemClick(null, 2, 0);
        AppHost.waitUntil("the second vote", () -> checked(songs) == 2);
    }

    @SuppressWarnings("unchecked")
    static int checked(ListView songs) {
        // Returns the first position whose item has a "Check" key, or -1 if none has.
        for (int i = 0; i < songs.getCount(); i++)
            if (((Map<String, String>) songs.getItemAtPosition(i)).containsKey("Check"))
                return i;
        return -1;
    }

    @Test
    public void theHeartLikesAndAfterAQuestionUnlikesTheProgrammeOnAir() {
        start();
        ImageView heart = radio.findViewById(R.id.RadioTab_Like_Image);
        // The pidx of station 1's on-air slot is the key the like rows below are counted by.
        String pidx = onAirItem("1").pidx;
        // a tap while no programme is loaded leaves the heart working
        ProgramItem_ORM onAir = RadioFragment.mProgramItem_ORM;
        // With the static programme cleared, the first tap has nothing to like; restoring it
        // before the second tap shows that the heart still responds.
        RadioFragment.mProgramItem_ORM = null;
        click(R.id.RadioTab_Like);
        RadioFragment.mProgramItem_ORM = onAir;
        click(R.id.RadioTab_Like);
        AppHost.waitUntil("the like", () -> likes(pidx) == 1);
        // One like row exists for the programme, and the heart shows its selected drawable.
        assertEquals(R.drawable.player_fav_selected, res(heart.getDrawable()));
        // cancelled, the like stays; confirmed, it goes
        click(R.id.RadioTab_Like);
        click(shown(ChoiceDialog.class).findViewById(R.id.Cancel));
        AppHost.waitUntil("the dialog to close", () -> find(ChoiceDialog.class) == null);
        // Cancelling the question leaves the like row in place.
        assertEquals(1, likes(pidx));
        click(R.id.RadioTab_Like);
        click(shown(ChoiceDialog.class).findViewById(R.id.Confirm));
        // Confirming deletes the row and brings back the unselected heart.
        AppHost.waitUntil("the unlike", () -> likes(pidx) == 0);
        assertEquals(R.drawable.player_fav_selector, res(heart.getDrawable()));
    }

    static long likes(String pidx) {
        // Counts the like rows in the local table for the programme id.
        return ProgramLike_ORM.count(ProgramLike_ORM.class, "pidx = ?", new String[]{pidx});
    }

    static int res(Drawable drawable) {
        // Robolectric's shadow records the resource a drawable was loaded from, so the tests
        // compare resource ids, not drawables.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
