/*
 * Tests the money popups and banner on a fresh game screen. The earn button starts
 * MakeMoneyActivity. A money callback credits ALLBONUS and opens PopupBigGoldView with an ad and a
 * countdown that hides the close button, and its video button dismisses the popup and calls into
 * the game. The popup types for gas and fly-box show different texts, and dismissing a fly-box
 * popup calls back into the game. A banner added to the content view sits in the lower half of the
 * screen and can be hidden and shown again. Scripts sent to the game are read from the bridge's
 * log tag.
 */
package org.cocos2dx.javascript.redpocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.TTAdManagerHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own game screen.
     */
    private final AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> scripts() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            out.add(item.msg);
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the tree depth-first and returns the first TextView showing the ad view's text
     * "广告", or null when no view shows it.
     */
    private static TextView ad(View v) {
        if (v instanceof TextView && "广告".contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = ad(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void makeMoneyPopupCreditsCountsDownAndVideoDoubleClosesIt() throws Exception {
        ClientFunction.zqBtnClick();
        assertEquals(MakeMoneyActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Built without an intent; the page's back button alone finishes it.
        MakeMoneyActivity page = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());

        // 150 is in hundredths: the popup shows "1.5" with the unit 元, and ALLBONUS becomes 150.
        ClientFunction.sendMakeMoneyCallBack(150);
        idle();
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PopupBigGoldView && popup.isShowing());
        View v = popup.getContentView();
        assertEquals("1.5", text(v, R.id.tv_biggold_num));
        assertEquals("元", text(v, R.id.tv_danwei));
        assertEquals(150f, (float) SPUtils.get(game, "ALLBONUS", 0f), 0f);
        View close = v.findViewById(R.id.iv_close);
        assertEquals(View.GONE, close.getVisibility());
        ViewGroup flAd = v.findViewById(R.id.fl_ad);
        assertEquals(View.VISIBLE, flAd.getVisibility());
        assertNotNull(ad(flAd));

        // Polls in real time, up to 100 × 100 ms, and idles each time so the countdown's posted
        // updates run until close appears.
        for (int i = 0; i < 100 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_count_down).getVisibility());

        // For the money type, the video button dismisses the popup, sets the coin label to 1.50元
        // and asks for video type 2; it does not call flyBoxCallBack.
        v.findViewById(R.id.tv_fanbei).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertTrue(scripts().contains("cc.mainView.setCoinLabel('1.50元');"));
        assertTrue(scripts().contains("adCallBack.videoCallBack('2');"));
        assertFalse(scripts().contains("cc.mainView.flyBoxCallBack();"));
    }

    @Test
    public void gasAndFlyBoxPopupsShowTheirTextsAndFlyBoxCloseCallsTheGame() {
        FrameLayout content = game.findViewById(android.R.id.content);
        // Type 2 with amount 30 shows "30" with the unit 福气 and the doubling text.
        PopupBigGoldView gas = new PopupBigGoldView(game, 2, 30, 0, null);
        View v = gas.getContentView();
        assertEquals("30", text(v, R.id.tv_biggold_num));
        assertEquals("福气", text(v, R.id.tv_danwei));
        assertEquals("视频翻倍 X2", text(v, R.id.tv_fanbei));
        // Any type but money doubles through video type 4.
        gas.show(content, 2);
        v.findViewById(R.id.tv_fanbei).performClick();
        idle();
        assertTrue(scripts().contains("adCallBack.videoCallBack('4');"));
        gas.dismiss();

        // Type 4 hides the number row, shows the congratulation text, and only on dismiss sends
        // flyBoxCallBack to both game views.
        PopupBigGoldView box = new PopupBigGoldView(game, 4, 30, 0, null);
        v = box.getContentView();
        assertEquals("看视频领福气值", text(v, R.id.tv_fanbei));
        assertEquals(View.INVISIBLE, v.findViewById(R.id.ll_textnum).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.gongxi_tv).getVisibility());
        assertFalse(scripts().contains("cc.mainView.flyBoxCallBack();"));
        box.show(content, 4);
        box.dismiss();
        assertTrue(scripts().contains("cc.mainView.flyBoxCallBack();"));
        assertTrue(scripts().contains("cc.gamePadView.flyBoxCallBack();"));
    }

    @Test
    public void bannerShowsAdAtBottomAndDismissHidesIt() {
        FrameLayout content = game.findViewById(android.R.id.content);
        // Idling first lets the game screen's own banner ad load, so an ad is already shown.
        idle();
        assertTrue(ad(content).isShown());

        PopupBannerView banner = new PopupBannerView(game,
                TTAdManagerHolder.get().createAdNative(game), content);
        banner.showFirst(content);
        idle();
        // A second showFirst adds no second banner: the count stays at the game's banner plus this
        // one.
        banner.showFirst(content);
        idle();
        int banners = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            banners += content.getChildAt(i).findViewById(R.id.fl_banner_content) != null ? 1 : 0;
        }
        assertEquals("the game's and this one", 2, banners);
        View last = content.getChildAt(content.getChildCount() - 1);
        TextView mine = ad(last);
        int screen = game.getWindowManager().getDefaultDisplay().getHeight();
        // A top margin past half the screen height places the banner in the lower half.
        assertTrue(((FrameLayout.LayoutParams) last.getLayoutParams()).topMargin > screen / 2);
        // dismiss hides the same ad view and show makes it visible again, so the view is kept, not
        // rebuilt.
        banner.dismiss();
        assertFalse(mine.isShown());
        banner.show();
        assertTrue(mine.isShown());
    }
}
