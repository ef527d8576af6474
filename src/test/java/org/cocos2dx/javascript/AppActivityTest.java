/*
 * Robolectric tests that start AppActivity with fixed extras and check the scripts sent to the
 * game, the banner, the consent guide, the page openers, the video callbacks and the pause
 * timestamp. Scripts are read back from the bridge tag's log, which accumulates through a test, so
 * each check looks for one exact script text.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.redpocket.ClientFunction;
import org.cocos2dx.javascript.redpocket.ConverActivity;
import org.cocos2dx.javascript.redpocket.MakeMoneyActivity;
import org.cocos2dx.javascript.redpocket.ScratchListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * setup() runs the lifecycle through resume, so onCreate has forwarded the extras by the time
     * this returns.
     */
    private static ActivityController<AppActivity> start(boolean ysxyShow) {
        // Most extras differ from AppActivity's fallbacks, e.g. randomRate 7 against 5, so a value
        // read from the wrong key or a default would show.
        Intent i = new Intent().putExtra("randomRate", 7).putExtra("zqbtn", false).putExtra("gglbtn", true)
                .putExtra("txbtn", false).putExtra("flybox", false).putExtra("showhb", false)
                .putExtra("skipShowVideo", false).putExtra("hideBannerTime", 4).putExtra("showHBType", 2)
                .putExtra("clearCount", 9).putExtra("coinCanShow", false).putExtra("clearHbCanShow", true)
                .putExtra("ysxyShow", ysxyShow).putExtra("clickhb", false);
        return Robolectric.buildActivity(AppActivity.class, i).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String scripts() {
        StringBuilder s = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) s.append(l.msg).append('\n');
        return s.toString();
    }

    private static void assertOpened(Activity from, Class<?> page) {
        // getNextStartedActivity takes the intent off a queue, so consecutive checks match pages
        // in the order they were opened.
        assertEquals(page.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashExtrasReachGameAndBannerShows() {
        AppActivity a = start(false).get();
        assertTrue(scripts().contains("cc.startScene.setBtnShow(false,true,false,false);\n"));
        assertTrue(scripts().contains("cc.GameMain.setRamdomRate(7,4,2,9,0,0,0,1);\n"));
        assertNull(ShadowDialog.getLatestDialog());
        // Pending main-looper work runs before the banner is looked for.
        idle();
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(android.R.id.content).findViewsWithText(found, "广告", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void consentDialogLinksCancelAndAgree() {
        AppActivity a = start(true).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView tv = d.findViewById(R.id.tv_click);
        assertTrue("dark text", Color.luminance(tv.getCurrentTextColor()) < 0.5f);
        // Two clickable spans: the first should open the privacy statement, the second the user
        // agreement.
        ClickableSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        links[0].onClick(tv);
        assertOpened(a, PrivacyStatementActivity.class);
        links[1].onClick(tv);
        assertOpened(a, UserDealActivity.class);
        d.findViewById(R.id.button_cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());

        // Preferences are shared app-wide, so this handle also sees what the second screen writes.
        SharedPreferences common = a.getSharedPreferences("common", 0);
        // Cancelling stored nothing, which is why the next start shows the guide again.
        assertFalse(common.contains("userInformation"));
        a = start(true).get();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_pass).performClick();
        assertEquals("true", common.getString("userInformation", ""));
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // With "true" stored, a third start creates no dialog, so the latest dialog is still the
        // second start's.
        start(true);
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameCallsOpenPages() {
        AppActivity a = start(false).get();
        // These calls reach the screen registered in onCreate, so a started screen is needed
        // first.
        ClientFunction.openUserCenter("");
        assertOpened(a, YhxyActivity.class);
        ClientFunction.gglBtnClick();
        assertOpened(a, ScratchListActivity.class);
        ClientFunction.txBtnClick();
        assertOpened(a, ConverActivity.class);
        ClientFunction.zqBtnClick();
        assertOpened(a, MakeMoneyActivity.class);

        // The page opened by openUserCenter is started directly, since assertOpened only saw its
        // intent.
        YhxyActivity y = Robolectric.setupActivity(YhxyActivity.class);
        y.findViewById(R.id.btn_ysxy).performClick();
        assertOpened(y, UserDealActivity.class);
        y.findViewById(R.id.btn_yhzc).performClick();
        assertOpened(y, PrivacyStatementActivity.class);
        y.findViewById(R.id.btn_back).performClick();
        assertTrue(y.isFinishing());
    }

    @Test
    public void videoAdsEndInVideoCallBack() {
        start(false);
        ClientFunction.openVideoAd(2, 5);
        // idle() lets the load and close callbacks run before the script is looked for.
        idle();
        assertTrue(scripts().contains("adCallBack.videoCallBack('2');"));
        ClientFunction.showRewardAd(3);
        idle();
        assertTrue(scripts().contains("adCallBack.videoCallBack('3');"));
    }

    @Test
    public void pauseStoresOffAndGetSecondSendsCappedIncome() {
        ActivityController<AppActivity> c = start(false);
        c.pause();
        SharedPreferences date = c.get().getSharedPreferences("date", 0);
        long off = Long.parseLong(date.getString("off", "0"));
        assertTrue(off > 0);
        // Almost no time has passed since the pause, so no income script is expected yet.
        ClientFunction.getSecond("3");
        assertFalse(scripts().contains("gainFuQiCallBack"));
        // commit writes at once, so getSecond reads the shifted time: one hour back at argument 2
        // is expected as 3600 × 2 = 7200.
        date.edit().putString("off", String.valueOf(off - 3600_000)).commit();
        ClientFunction.getSecond("2");
        assertTrue(scripts().contains("adCallBack.gainFuQiCallBack('7200');"));
        // Five hours back at argument 3 would give 5 × 3600 × 3 = 54000 uncapped; 21600 is
        // expected instead.
        date.edit().putString("off", String.valueOf(off - 5 * 3600_000)).commit();
        ClientFunction.getSecond("3");
        assertTrue(scripts().contains("adCallBack.gainFuQiCallBack('21600');"));
    }
}
