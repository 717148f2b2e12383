/*
 * Drives the draw and exam flows end to end against the stub servers. Each test launches
 * MainActivity and uses openJoin to reach a news item's detail page and its Join button. It then
 * taps, types and waits its way through the dialog or fragment that the button opens, checking
 * both the screen and the DRAWORM rows the app stores. Helpers find fragments by type in the
 * activity's fragment manager, read and set TextView texts, and wait through AppHost.waitUntil,
 * which keeps the main looper turning while network threads work. spin registers a lifecycle
 * callback before its tap; answer pairs each Send with a wait for the question counter to change.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jalridex.popradio.AppHost.tap;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.jalridex.olislibrary_v3.view.ScratchView.OlisScratchDialog;
import com.jalridex.popradio.Adapter.MainViewPagerAdapter;
import com.jalridex.popradio.Dialog.HintDialog;
import com.jalridex.popradio.Dialog.SlotDialog;
import com.jalridex.popradio.Fragment.ExamFragment;
import com.jalridex.popradio.Fragment.NewsDetailFragment;
import com.jalridex.popradio.Fragment.NewsDetailPageFragment;
import com.jalridex.popradio.ORM.DRAWORM;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lucky draws (scratch card: news 9 hits, 11 misses; slot machine: news 10 hits, 12 misses) and
 * the exam (news 13), each reached from the news tab through the item's Join button.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DrawExamJobsTest {

    /**
     * A win with a contact. The first send lacks a phone, so the stored name stays empty; the
     * second send stores both fields and relabels Join. The card is then reopened, and it must
     * show the stored contact while DRAWORMpretime and the single DRAWORM row stay unchanged, so
     * no second draw happened.
     */
    @Test
    public void aScratchCardWinIsClaimedAndReopensWithoutANewDraw() {
        MainActivity activity = AppHost.launch();
        TextView join = openJoin(activity, "9");
        // Before any draw, Join offers the draw itself.
        assertEquals("進行抽獎", join.getText().toString());
        tap(join);
        View card = scratch(activity, "恭喜你中獎啦");
        tap(card.findViewById(R.id.Hint));
        View send = card.findViewById(R.id.Send);
        // Send is looked up once and then polled until the form shows it.
        AppHost.waitUntil("the contact form", () -> send.getVisibility() == View.VISIBLE);
        assertEquals("電台保溫瓶", text(card, R.id.Detail_Edit_Content));

        // the phone left empty: nothing is sent
        type(card, R.id.Detail_Edit_Name, "王小明");
        tap(send);
        // settle gives the app a full second to act, so the checks below show that nothing was
        // sent, not merely that it had not been sent yet.
        settle();
        assertEquals("王小明", text(card, R.id.Detail_Edit_Name));
        assertEquals("", stored("9").DRAWORMname);

        type(card, R.id.Detail_Edit_Phone, "0912345678");
        tap(send);
        // The notice is polled because the server's answer arrives from another thread.
        AppHost.waitUntil("the sent notice", () -> "資料送出成功".equals(hint(activity)));
        assertEquals("王小明", stored("9").DRAWORMname);
        assertEquals("0912345678", stored("9").DRAWORMcontact);
        assertEquals("已中獎", join.getText().toString());
        // confirm waits until no HintDialog is left, so a later hint read cannot pick up this
        // notice.
        confirm(activity);

        tap(card.findViewById(R.id.icon_close));
        AppHost.waitUntil("the card to close", () -> find(activity, OlisScratchDialog.class) == null);
        // The draw time is captured here so the reopen below can be compared against it.
        String drawn = stored("9").DRAWORMpretime;
        tap(join);
        // find is called afresh on each poll because the reopened card is a new fragment; the
        // condition holds once its info name shows the stored contact.
        AppHost.waitUntil("the stored win", () -> find(activity, OlisScratchDialog.class) != null
                && find(activity, OlisScratchDialog.class).getView() != null
                && "王小明".equals(text(find(activity, OlisScratchDialog.class).getView(), R.id.Detail_Info_Name)));
        assertEquals(drawn, stored("9").DRAWORMpretime);
        // One row in the whole DRAWORM table: reopening added none.
        assertEquals(1, DRAWORM.count(DRAWORM.class));
    }

    @Test
    public void aSlotMachineWinTakesOnlyAFullContact() {
        MainActivity activity = AppHost.launch();
        TextView join = openJoin(activity, "10");
        // spin stops the reels as soon as the dialog's view exists; the wait ends once HitLayout
        // is visible, which marks a prize.
        View slot = spin(activity, join, "the prize", () -> find(activity, SlotDialog.class) != null
                && find(activity, SlotDialog.class).getView().findViewById(R.id.HitLayout).getVisibility() == View.VISIBLE);
        // The stub may award either prize, so the title is matched against both.
        assertTrue(text(slot, R.id.HitTitle).matches("恭喜您獲得 (演唱會門票|電台貼紙)"));
        tap(slot.findViewById(R.id.ShowInfo));

        // an empty name is refused at once; a blank one by the server
        type(slot, R.id.PhoneEdit, "0912345678");
        tap(slot.findViewById(R.id.Send));
        AppHost.waitUntil("the refusal", () -> "請輸入完整資料！".equals(hint(activity)));
        type(slot, R.id.NameEdit, " ");
        tap(slot.findViewById(R.id.Send));
        AppHost.waitUntil("the failure", () -> "資料送出失敗".equals(hint(activity)));
        // The failed send leaves the stored name untouched.
        assertEquals("", stored("10").DRAWORMname);

        type(slot, R.id.NameEdit, "陳大文");
        tap(slot.findViewById(R.id.Send));
        AppHost.waitUntil("the sent notice", () -> "資料送出成功".equals(hint(activity)));
        assertEquals("陳大文", stored("10").DRAWORMname);
        assertEquals("已中獎", join.getText().toString());
        // After a successful send, the Send button is relabelled for editing the contact.
        assertEquals("修改資料", text(slot, R.id.Send));
        confirm(activity);
    }

    /**
     * A miss on each draw kind: the scratch card's final hint and the slot's hint notice both lead
     * to the countdown on Join, checked per news item by assertCoolingDown.
     */
    @Test
    public void aMissOnEitherDrawWaitsOutTheCooldown() {
        MainActivity activity = AppHost.launch();
        TextView scratchJoin = openJoin(activity, "11");
        tap(scratchJoin);
        View card = scratch(activity, "殘念");
        // On a miss, tapping the hint closes the card instead of opening a contact form.
        tap(card.findViewById(R.id.Hint));
        AppHost.waitUntil("the card to close", () -> find(activity, OlisScratchDialog.class) == null);
        assertCoolingDown(activity, scratchJoin, "11");

        // Back closes the current news page before openJoin opens the next one from the list.
        activity.onBackPressed();
        TextView slotJoin = openJoin(activity, "12");
        // A slot miss shows a HintDialog instead of HitLayout, so spin waits on that notice's
        // text.
        spin(activity, slotJoin, "the miss", () -> hint(activity) != null && hint(activity).startsWith("別放棄"));
        confirm(activity);
        AppHost.waitUntil("the slot machine to close", () -> find(activity, SlotDialog.class) == null);
        assertCoolingDown(activity, slotJoin, "12");
    }

    private static void assertCoolingDown(MainActivity activity, TextView join, String idx) {
        // The regex accepts 0:00 through 0:59, for example 0:47, so the countdown must already be
        // under a minute when it is read. After that, a tap during the countdown must open neither
        // draw dialog, and the stored hit flag must be 0.
        AppHost.waitUntil("the countdown", () -> join.getText().toString().matches("0:[0-5]\\d 後再次抽獎"));
        tap(join);
        settle();
        assertNull(find(activity, OlisScratchDialog.class));
        assertNull(find(activity, SlotDialog.class));
        assertEquals("0", stored(idx).DRAWORMhit);
    }

    @Test
    public void theExamRunsBothStagesAndSharesTheScore() {
        MainActivity activity = AppHost.launch();
        TextView join = openJoin(activity, "13");
        assertEquals("參加大國民學測", join.getText().toString());
        View exam = openExam(activity, join);
        // Polls the BG view until its background is a ColorDrawable of exactly #3F51B5; any other
        // drawable type fails the instanceof check before the cast is reached.
        AppHost.waitUntil("the exam's colours", () -> exam.findViewById(R.id.BG).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) exam.findViewById(R.id.BG).getBackground()).getColor() == Color.parseColor("#3F51B5"));
        tap(exam.findViewById(R.id.ExamImage));
        ViewFlipper flipper = exam.findViewById(R.id.ViewFlipper);
        // Child 1 is the contact form; the waits below use child 2 for the countdown and child 3
        // for the score.
        assertEquals(1, flipper.getDisplayedChild());

        // a nine-digit phone number is refused
        type(exam, R.id.Name, "林美玲");
        type(exam, R.id.Phone, "091234567");
        type(exam, R.id.Email, "mei@example.com");
        tap(exam.findViewById(R.id.ExamStart));
        // The nine-digit phone makes the app show an alert and stay on child 1; alert reads the
        // message view of the latest dialog.
        assertEquals("資料未填寫完成", alert());
        assertEquals(1, flipper.getDisplayedChild());

        type(exam, R.id.Phone, "0912345678");
        tap(exam.findViewById(R.id.ExamStart));
        AppHost.waitUntil("the countdown", () -> flipper.getDisplayedChild() == 2);
        // answer taps the option whose text equals each given string and then Send, so the strings
        // must be the stub exam's right answers in order.
        answer(exam, "題目 1/5", "FM 91.7", "12", "小提琴", "60", "5");
        assertEquals(3, flipper.getDisplayedChild());
        assertEquals("100", text(exam, R.id.Score));
        assertEquals(View.GONE, exam.findViewById(R.id.ScoreShare).getVisibility());

        // Stage two starts from the score page, and its first counter shows one of three.
        tap(exam.findViewById(R.id.ScoreGoStage2));
        answer(exam, "題目 1/3", "FM 90.7", "88", "4");
        assertTrue(text(exam, R.id.ScoreText).contains("共答對 3 題"));
        tap(exam.findViewById(R.id.ScoreShare));
        // lastShared holds what the share tap passed on; the cast assumes link content, and its
        // description must name stage 2 and the score of 100.
        assertTrue(((ShareLinkContent) ShareDialog.lastShared).getContentDescription().contains("第 2 階段拿到 100 分"));
    }

    @Test
    public void timeUpEndsTheExamAndTheStoredContactReopensItsResult() {
        MainActivity activity = AppHost.launch();
        TextView join = openJoin(activity, "13");
        View exam = openExam(activity, join);
        // The tap sits inside the poll, so it is retried until the flipper shows child 1 rather
        // than tried once.
        AppHost.waitUntil("the exam", () -> {
            tap(exam.findViewById(R.id.ExamImage));
            return ((ViewFlipper) exam.findViewById(R.id.ViewFlipper)).getDisplayedChild() == 1;
        });
        type(exam, R.id.Name, "張志豪");
        type(exam, R.id.Phone, "0987654321");
        type(exam, R.id.Email, "hao@example.com");
        tap(exam.findViewById(R.id.ExamStart));
        answer(exam, "題目 1/5", "FM 91.7");
        assertTrue(text(exam, R.id.NavTitle).startsWith("倒數時間 "));

        // leaving while the clock runs asks first
        tap(exam.findViewById(R.id.NavClose));
        assertEquals("作答尚未結束，確定要離開嗎？", alert());
        // The negative button keeps the exam open, so its clock goes on running.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        // Sixty seconds of looper time run out the exam clock without real waiting; the alert it
        // raises is the time-up message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("喔！喔！時間到了！", alert());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitUntil("the score", () -> ((ViewFlipper) exam.findViewById(R.id.ViewFlipper)).getDisplayedChild() == 3);
        assertEquals("20", text(exam, R.id.Score));
        assertEquals(View.GONE, exam.findViewById(R.id.ScoreGoStage2).getVisibility());

        tap(exam.findViewById(R.id.NavClose));
        AppHost.waitUntil("the exam to close", () -> find(activity, ExamFragment.class) == null);
        // The same Join is used again; the stored contact sends the exam straight to its score
        // page, child 3.
        View again = openExam(activity, join);
        AppHost.waitUntil("the stored result", () -> ((ViewFlipper) again.findViewById(R.id.ViewFlipper)).getDisplayedChild() == 3);
        assertEquals("20", text(again, R.id.Score));
        assertEquals("張志豪", text(again, R.id.ScoreName));
    }

    /** Taps the right answers in turn, starting once the given first counter shows. */
    private static void answer(View exam, String first, String... answers) {
        // The question page counts as ready when the counter shows the first question and the
        // scroll view is shown; isShown also needs every ancestor to be visible.
        AppHost.waitUntil("the questions", () -> first.equals(text(exam, R.id.ExamCounter)) && exam.findViewById(R.id.ExamScrollView).isShown());
        for (String answer : answers) {
            // The counter is kept so the wait below can tell when the next question has replaced
            // it.
            String counter = text(exam, R.id.ExamCounter);
            for (int id : new int[]{R.id.ExamAns1, R.id.ExamAns2, R.id.ExamAns3, R.id.ExamAns4}) {
                // If no option matches the given text, nothing is tapped before Send.
                if (answer.equals(text(exam, id)))
                    tap(exam.findViewById(id));
            }
            tap(exam.findViewById(R.id.ExamSend));
            // The last answer moves to the score page, child 3, instead of to a new counter, so
            // either outcome ends the wait.
            AppHost.waitUntil("the answer to go", () -> !counter.equals(text(exam, R.id.ExamCounter))
                    || ((ViewFlipper) exam.findViewById(R.id.ViewFlipper)).getDisplayedChild() == 3);
        }
    }

    private static View openExam(MainActivity activity, TextView join) {
        tap(join);
        AppHost.waitUntil("the exam", () -> find(activity, ExamFragment.class) != null && find(activity, ExamFragment.class).getView() != null);
        // Returned only once the fragment exists and has created its view.
        return find(activity, ExamFragment.class).getView();
    }

    /** Opens the slot machine and stops its reels as soon as they spin. */
    private static View spin(MainActivity activity, TextView join, String what, BooleanSupplier result) {
        // Registered before the tap so that it sees the SlotDialog's view the moment it is
        // created; false keeps it to this manager's own fragments, not those in child managers.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof SlotDialog) {
                    // keepSpinning must run before Stop, while the reel animators are still
                    // registered as running.
                    keepSpinning();
                    view.findViewById(R.id.Stop).performClick();
                }
            }
        }, false);
        tap(join);
        AppHost.waitUntil(what, result);
        return find(activity, SlotDialog.class).getView();
    }

    /** Robolectric plays an endless animator twice only: the running ones go on long enough to stop as on a device. */
    private static void keepSpinning() {
        // AnimationHandler is a hidden framework class, reached by name through reflection; its
        // mAnimationCallbacks list holds what is animating on this thread.
        Object handler = ReflectionHelpers.callStaticMethod(ValueAnimator.class.getClassLoader(), "android.animation.AnimationHandler", "getInstance");
        List<Animator> running = new ArrayList<>();
        for (Object callback : (List<?>) ReflectionHelpers.getField(handler, "mAnimationCallbacks")) {
            // Only children of running AnimatorSets are collected; a ValueAnimator running on its
            // own is skipped.
            if (callback instanceof AnimatorSet)
                running.addAll(((AnimatorSet) callback).getChildAnimations());
        }
        for (Animator animator : running) {
            // ValueAnimator.INFINITE is -1; it is replaced by a finite 50 repeats, enough for the
            // reels to still be turning when Stop is pressed.
            if (((ShadowValueAnimator) Shadow.extract(animator)).getActualRepeatCount() == ValueAnimator.INFINITE)
                ReflectionHelpers.setField(ValueAnimator.class, animator, "mRepeatCount", 50);
        }
    }

    /** Waits for the scratch card, scratches it all over as the screen shows it, and waits for the final hint. */
    private static View scratch(MainActivity activity, String finalHint) {
        // Two waits: first for the fragment to have a view, then for the surface to be laid out,
        // since at zero width the strokes below would cover nothing.
        AppHost.waitUntil("the scratch card", () -> find(activity, OlisScratchDialog.class) != null
                && find(activity, OlisScratchDialog.class).getView() != null);
        View card = find(activity, OlisScratchDialog.class).getView();
        View surface = card.findViewById(R.id.mScratchView);
        AppHost.waitUntil("the card to show", () -> surface.getWidth() > 0);
        // Every event shares one timestamp; only the coordinates matter for scratching.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Left-to-right strokes every 40 pixels from top to bottom; a 200-pixel surface gets rows
        // at y 0, 40, 80, 120, 160 and 200, six in all.
        for (int y = 0; y <= surface.getHeight(); y += 40) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, surface.getWidth(), y, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        View screen = surface.getRootView();
        // The whole window is drawn once into a throwaway bitmap, as a frame on screen would be,
        // before the final hint is awaited.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        AppHost.waitUntil("the scratched card", () -> text(card, R.id.Hint).startsWith(finalHint));
        return card;
    }

    /** Opens the news tab, taps the row of news idx (loading more rows as needed) and returns its Join button. */
    @SuppressWarnings("unchecked")
    private static TextView openJoin(MainActivity activity, String idx) {
        tap(activity.findViewById(R.id.Tab_News));
        ListView list = ((MainViewPagerAdapter) activity.MainViewPager.getAdapter()).getNewsFragment().getView().findViewById(R.id.ListView);
        AppHost.waitUntil("news " + idx, () -> {
            // Selecting the last row on each poll scrolls to the end, which loads further pages
            // until the idx appears; the check needs more than 0, so a match at position 0 never
            // counts.
            list.setSelection(list.getCount() - 1);
            return row(list, idx) > 0;
        });
        int position = row(list, idx);
        String title = ((Map<String, String>) list.getItemAtPosition(position)).get("title");
        AppHost.waitUntil("the row", () -> {
            list.setSelection(position);
            // A ListView has child views only for its visible rows. The child index is the
            // position minus the first visible position: position 12 with row 9 first visible is
            // child 3.
            return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
        });
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // The page is found by its title because NewsDetailFragment holds several page fragments
        // in its child manager.
        AppHost.waitUntil("the page of " + title, () -> page(activity, title) != null);
        return page(activity, title).findViewById(R.id.Join);
    }

    @SuppressWarnings("unchecked")
    private static int row(ListView list, String idx) {
        // A linear scan that skips non-Map items and returns the first position whose idx matches,
        // or -1 when none does.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Map && idx.equals(((Map<String, String>) item).get("idx")))
                return i;
        }
        return -1;
    }

    private static View page(MainActivity activity, String title) {
        // Null until the detail fragment exists and one of its NewsDetailPageFragment children has
        // a view with a Title that matches.
        NewsDetailFragment detail = find(activity, NewsDetailFragment.class);
        if (detail == null)
            return null;
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page instanceof NewsDetailPageFragment && page.getView() != null
                    && page.getView().findViewById(R.id.Title) != null && title.equals(text(page.getView(), R.id.Title)))
                return page.getView();
        }
        return null;
    }

    /** The last fragment of the type that the activity holds. */
    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        // Keeps the last match in getFragments order rather than the first.
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                found = type.cast(fragment);
        }
        return found;
    }

    /** Taps a view and lets a frame pass, as the next tap comes later. */
    /** Lets a second pass for whatever the last tap may have started. */
    private static void settle() {
        // Wall-clock time, during which waitUntil keeps turning the looper.
        long end = System.currentTimeMillis() + 1000;
        AppHost.waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    /** Closes the HintDialog showing now. */
    private static void confirm(MainActivity activity) {
        // Throws if no HintDialog with a view is present, so callers first wait for its text.
        tap(find(activity, HintDialog.class).getView().findViewById(R.id.Confirm));
        AppHost.waitUntil("the notice to close", () -> find(activity, HintDialog.class) == null);
    }

    /** The text of the HintDialog showing now, if any. */
    private static String hint(MainActivity activity) {
        HintDialog dialog = find(activity, HintDialog.class);
        // Null both when no HintDialog exists and when its view is not yet created, so pollers
        // check for null before calling startsWith.
        return dialog == null || dialog.getView() == null ? null : text(dialog.getView(), R.id.Content);
    }

    private static String alert() {
        // Reads the message of the latest dialog that was shown, whether or not it is still open.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The draw kept for news idx. */
    private static DRAWORM stored(String idx) {
        // get(0) takes the first matching row and throws when the news has no stored draw yet.
        return DRAWORM.find(DRAWORM.class, "DRAWOR_Mnidx = ?", idx).get(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
