/*
 * Tests the withdrawal page, which opens from the game screen through ClientFunction.txBtnClick.
 * open stores a balance and a new-user flag in SPUtils, starts AppActivity, fires the bridge call,
 * and builds the page from the intent the game started. The tests then check the balance text, the
 * toast each rule shows, the dialog for an amount larger than the balance, and the stored values
 * afterwards. ALLBONUS is stored in hundredths of a yuan, so 1500 shows as "15.00元".
 */
package org.cocos2dx.javascript.redpocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConverActivityTest {

    private ConverActivity page;

    /** Stores the balance, starts the game screen and opens the page through the bridge. */
    private void open(boolean newUser) {
        Context ctx = RuntimeEnvironment.getApplication();
        SPUtils.put(ctx, "ALLBONUS", 1500f);
        SPUtils.put(ctx, "NEWUSER", newUser);
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The bridge call works on the running game screen and posts its work, so the main looper
        // is idled before the started intent is read.
        ClientFunction.txBtnClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ConverActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the game's own intent, so it gets exactly the extras the game
        // passed.
        page = Robolectric.buildActivity(ConverActivity.class, intent).setup().get();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, such as toasts and text updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String coin() {
        return ((TextView) page.findViewById(R.id.txt_coin)).getText().toString();
    }

    /**
     * Reads SPUtils through the page's context; def is returned when the key is absent.
     */
    private Object pref(String key, Object def) {
        return SPUtils.get(page, key, def);
    }

    @Test
    public void newUserWithdrawsTenYuan() {
        open(true);
        assertEquals("15.00元", coin());
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the page posts a notification whose text carries the same balance.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("15.00元"));

        ((EditText) page.findViewById(R.id.edit_wechat)).setText("wx123");
        // Choice one is the 10-yuan offer for new users: 1500 − 1000 leaves 500, which shows as
        // "5.00元", and NEWUSER is cleared.
        click(R.id.chose_one_lay);
        click(R.id.tix_iv);
        assertEquals("提现订单已提交，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00元", coin());
        assertEquals(500f, (float) pref("ALLBONUS", 0f), 0.001f);
        assertFalse((boolean) pref("NEWUSER", true));
    }

    @Test
    public void withdrawalRules() {
        open(false);
        // The checks run in a fixed order: account first, then amount, then the new-user limit.
        // Each click meets the next missing condition.
        click(R.id.tix_iv);
        assertEquals("请输入提现账号", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edit_wechat)).setText("wx123");
        click(R.id.tix_iv);
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

        click(R.id.chose_one_lay);
        click(R.id.tix_iv);
        assertEquals("此为新人专享，仅限一次", ShadowToast.getTextOfLatestToast());

        // 20 yuan with a 15 yuan balance: the dialog, nothing deducted.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.chose_two_lay);
        click(R.id.tix_iv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowTagDialog);
        assertTrue(dialog.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("15.00元", coin());
        // The balance is neither deducted on screen nor in storage.
        assertEquals(1500f, (float) pref("ALLBONUS", 0f), 0.001f);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        // Choice 7 has no withdrawal: no toast, no dialog, no change.
        click(R.id.chose_seven_lay);
        click(R.id.tix_iv);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // assertSame proves that no new dialog opened after the first one was closed.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("15.00元", coin());
        assertEquals(1500f, (float) pref("ALLBONUS", 0f), 0.001f);
    }
}
