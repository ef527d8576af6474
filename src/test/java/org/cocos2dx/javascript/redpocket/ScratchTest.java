/*
 * Tests the scratch-card list and the card page. The list opens from the game through
 * ClientFunction.gglBtnClick. Clicking a card starts ScratchersActivity for a result. Scratching
 * past half the cover credits ALLBONUS once and shows the bonus dialog, and closing that dialog
 * returns the card's position so the list drops it. Other tests check the list's ticker thread,
 * the one-time intro dialog, how the bonus depends on the stored total, when a video ad plays with
 * a card, and the back and help buttons. idle moves the main clock by 3 s so delayed posts run.
 */
package org.cocos2dx.javascript.redpocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    /** The list as the game opens it: gglBtnClick on the game screen. */
    private ScratchListActivity openList() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ClientFunction.gglBtnClick();
        idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return list(intent);
    }

    /** The ticker thread's SystemClock.sleep returns at once under Robolectric, so it would post
     *  without end; its loop ends once index is past the texts. */
    private static ScratchListActivity list(Intent intent) throws Exception {
        // create already starts the ticker (see tickerThreadEndsWithTheList), so index is set
        // right after it and before the other lifecycle steps.
        ActivityController<ScratchListActivity> c = Robolectric.buildActivity(ScratchListActivity.class, intent).create();
        Field index = ScratchListActivity.class.getDeclaredField("index");
        index.setAccessible(true);
        index.setInt(c.get(), 1000);
        return c.start().postCreate(null).resume().visible().get();
    }

    private static Intent clickCard(ScratchListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // A RecyclerView has no size until it is measured and laid out, and before that it has no
        // view holders; a 480×800 layout creates the first rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // The card is started for a result, and its intent is passed back later to receiveResult.
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    private static void touch(View v, int action, float x, float y) {
        // The arguments are downTime, eventTime, action, x, y and metaState.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Wipes the whole cover in a zigzag, 2 cells between rows. */
    private static ScratchersActivity scratch(ScratchersActivity card) {
        View v = card.findViewById(R.id.scratch_view);
        // One pixel less keeps the points inside the view. Rows go from 0 to h in 11 steps; for
        // example, row 1 moves from (w, row) to (0, row).
        float w = v.getWidth() - 1, h = v.getHeight() - 1, row = h / 10;
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        for (int i = 0; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, i % 2 * w, i * row);
            touch(v, MotionEvent.ACTION_MOVE, (1 - i % 2) * w, i * row);
        }
        idle();
        return card;
    }

    private static ScratchersActivity card(Intent intent) {
        return Robolectric.buildActivity(ScratchersActivity.class, intent).setup().get();
    }

    private Intent cardIntent(int money) {
        // Opens a card straight away for list position 4, worth 12 yuan.
        return new Intent(ctx, ScratchersActivity.class).putExtra("POSITION", 4).putExtra("MONEY", money);
    }

    private static DialogFragment dialog(ScratchersActivity card, String tag) {
        return (DialogFragment) card.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private float allBonus() {
        return (float) SPUtils.get(ctx, "ALLBONUS", 0f);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void cardFromGameIsScratchedCreditedAndRemovedFromList() throws Exception {
        ScratchListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list starts with 32 cards and has 31 once the scratched one is returned.
        assertEquals(32, rv.getAdapter().getItemCount());
        Intent open = clickCard(list, 2);
        ScratchersActivity card = card(open);

        View cover = card.findViewById(R.id.scratch_view);
        touch(cover, MotionEvent.ACTION_DOWN, 0, 0);
        // A single stroke along the top edge covers less than half, so no bonus dialog may appear
        // yet.
        touch(cover, MotionEvent.ACTION_MOVE, cover.getWidth() - 1, 0);
        idle();
        assertNull("one row is not half the cover", dialog(card, "bonus"));

        scratch(card);
        float won = allBonus();
        // Starting from a total of 0, the win is one of 50, 80 or 100 hundredths, shown as 0.50,
        // 0.80 or 1.00元.
        assertTrue("bonus " + won, Arrays.asList(50f, 80f, 100f).contains(won));
        assertEquals(String.format("%.2f元", won / 100), text(card.findViewById(R.id.tv_money)));
        int shown = 0;
        // Counting bonus fragments shows that scratching more after passing the threshold does not
        // add a second dialog.
        for (Object f : card.getSupportFragmentManager().getFragments()) shown += f instanceof DialogFragmentBonus ? 1 : 0;
        assertEquals("complete() runs once", 1, shown);
        dialog(card, "bonus").getView().findViewById(R.id.btn_close).performClick();
        idle();

        assertTrue(card.isFinishing());
        // Code 1001 with the card's POSITION is what makes the list remove that card.
        assertEquals(1001, shadowOf(card).getResultCode());
        Intent result = shadowOf(card).getResultIntent();
        assertEquals(2, result.getIntExtra("POSITION", -1));
        shadowOf(list).receiveResult(open, 1001, result);
        assertEquals(31, rv.getAdapter().getItemCount());
        assertEquals(1, (int) (Integer) SPUtils.get(ctx, "TYPEPOS", 0));
    }

    @Test
    public void tickerThreadEndsWithTheList() throws Exception {
        ActivityController<ScratchListActivity> c = Robolectric.buildActivity(ScratchListActivity.class).create();
        Thread ticker = null;
        // The ticker's class name starts with the activity's name, which matches a thread class
        // nested in it; the last match is kept.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(ScratchListActivity.class.getName())) ticker = t;
        }
        assertTrue(ticker.isAlive());
        c.destroy();
        // Waits up to 5 s for the loop to see the destroyed list and stop.
        ticker.join(5000);
        assertFalse(ticker.isAlive());
    }

    @Test
    public void introDialogShowsOnlyWhileIsOne() throws Exception {
        // The intro dialog shows only while ISONE is true.
        SPUtils.put(ctx, "ISONE", false);
        list(null);
        assertNull(ShadowDialog.getLatestDialog());
        SPUtils.put(ctx, "ISONE", true);
        list(null);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof DialogFragmentFirst && intro.isShowing());
        intro.findViewById(R.id.btn_close).performClick();
        assertFalse(intro.isShowing());
    }

    @Test
    public void firstCardShowsTwoYuanAndBonusFollowsTheTotal() throws Exception {
        // The first card shows 2 yuan and clears ISONE; later cards show their MONEY, 12.00.
        assertEquals("奖¥2元", text(card(cardIntent(12)).findViewById(R.id.tv_bonus)));
        assertFalse((Boolean) SPUtils.get(ctx, "ISONE", true));
        assertEquals("奖¥12.00元", text(card(cardIntent(12)).findViewById(R.id.tv_bonus)));

        SPUtils.put(ctx, "ALLBONUS", 800f);
        scratch(card(cardIntent(12)));
        // At a total of 800 the win is 2, 5 or 7; Math.round absorbs float error.
        assertTrue("at 800: " + allBonus(), Arrays.asList(802, 805, 807).contains(Math.round(allBonus())));
        SPUtils.put(ctx, "ALLBONUS", 820f);
        ScratchersActivity card = scratch(card(cardIntent(12)));
        // At 820 the win is exactly 1, shown as 0.01元.
        assertEquals(821f, allBonus(), 0.001f);
        assertEquals("恭喜获得0.01元", text(dialog(card, "bonus").getView().findViewById(R.id.tv_bonus)));
    }

    @Test
    public void videoAdPlaysWithTheCardOnlyPastThresholds() throws Exception {
        SPUtils.put(ctx, "ISONE", false);
        ScratchListActivity list = openList();
        // TYPEPOS, ALLBONUS, videos played so far
        int[][] cases = {{1, 999, 0}, {2, 0, 1}, {0, 1000, 2}};
        for (int[] c : cases) {
            SPUtils.put(ctx, "TYPEPOS", c[0]);
            SPUtils.put(ctx, "ALLBONUS", (float) c[1]);
            assertEquals(ScratchersActivity.class.getName(), clickCard(list, 0).getComponent().getClassName());
            int videos = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
                videos += "adCallBack.videoCallBack('3');".equals(item.msg) ? 1 : 0;
            }
            assertEquals(c[2], videos);
        }
    }

    @Test
    public void backOnlyToastsAndHelpShowsTheRules() throws Exception {
        ScratchersActivity card = card(cardIntent(12));
        // A back key press and the back button each give one toast, so there are two, and the
        // unfinished card stays open.
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        card.findViewById(R.id.rl_back).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("还有卡片没有刮完", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        card.findViewById(R.id.rl_help).performClick();
        idle();
        DialogFragment help = dialog(card, "help");
        assertTrue(help.getDialog().isShowing());
        // The rules text includes the card's value, 12元.
        assertTrue(text(help.getView().findViewById(R.id.tv_help)).contains("12元"));
    }
}
