/*
 * Runs the game screen: onCreate publishes the instance, forwards the splash's intent extras to
 * the game through ClientFunction, shows the consent guide when asked and not yet agreed, then
 * creates the ad loader shared by the banner and ShowAd. ShowAd reports closed reward videos back
 * to the game, and setCoinText pushes the stored balance.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kslb.BabyMakeMilkTea.R;

import org.cocos2dx.javascript.redpocket.ClientFunction;
import org.cocos2dx.javascript.redpocket.Constant;
import org.cocos2dx.javascript.redpocket.ConverActivity;
import org.cocos2dx.javascript.redpocket.MakeMoneyActivity;
import org.cocos2dx.javascript.redpocket.PopupBannerView;
import org.cocos2dx.javascript.redpocket.SPUtils;
import org.cocos2dx.javascript.redpocket.ScratchListActivity;
import org.cocos2dx.javascript.utils.TTAdManagerHolder;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen. It registers itself with ClientFunction, hands the splash's config on to the
 * game, shows the banner and, when asked, the consent dialog, and plays reward videos.
 */
public class AppActivity extends Cocos2dxActivity {

    /** The running game screen, for calls that come from outside it. */
    public static AppActivity mAppActivity;

    /**
     * Created in onCreate, so ShowAd relies on onCreate having run first.
     */
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static field already points at this screen while the rest of onCreate
        // runs.
        mAppActivity = this;
        ClientFunction.setmActivity(this);

        // A missing extra takes the splash's own default.
        Intent intent = getIntent();
        // Arguments go in the order zqbtn, gglbtn, txbtn, flybox; extras false, true, false, false
        // reach the game as setBtnShow(false,true,false,false).
        ClientFunction.setBtnShow(intent.getBooleanExtra("zqbtn", true), intent.getBooleanExtra("gglbtn", true),
                intent.getBooleanExtra("txbtn", true), intent.getBooleanExtra("flybox", true));
        // Four ints, then four flags sent as 1 or 0; e.g. 7, 4, 2, 9 with only clearHbCanShow true
        // arrive as (7,4,2,9,0,0,0,1).
        ClientFunction.setRandomRate(intent.getIntExtra("randomRate", 5), intent.getIntExtra("hideBannerTime", 2),
                intent.getIntExtra("showHBType", 1), intent.getIntExtra("clearCount", 5),
                intent.getBooleanExtra("showhb", true) ? 1 : 0, intent.getBooleanExtra("skipShowVideo", true) ? 1 : 0,
                intent.getBooleanExtra("coinCanShow", true) ? 1 : 0, intent.getBooleanExtra("clearHbCanShow", true) ? 1 : 0);

        // Shown only when the splash asks and the stored answer is not exactly "true"; a missing
        // key counts as not agreed.
        if (intent.getBooleanExtra("ysxyShow", false)
                && !"true".equals(getSharedPreferences("common", MODE_PRIVATE).getString("userInformation", ""))) {
            UserInformationGuideA guide = new UserInformationGuideA(this);
            guide.setClickCallBack(new UserInformationGuideA.dialogCallback() {
                @Override
                public void quxiao() {
                    // Declining closes the game and stores nothing, so the guide comes back on the
                    // next start.
                    finish();
                }
            });
            guide.show();
        }

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        FrameLayout content = findViewById(android.R.id.content);
        new PopupBannerView(this, mTTAdNative, content).showFirst(content);
    }

    /**
     * Plays a reward video; when it closes the game is told which video type ended.
     */
    public void ShowAd(final int type, int num) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.csjvideoid))
                .setSupportDeepLink(true)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged, so the game gets no video callback for that
                // request.
                Log.e("TT_AD_SDK", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        // type is captured from ShowAd's argument, so type 2 reaches the game as
                        // '2' when that video closes.
                        ClientFunction.sendVideoAdCallBack(String.valueOf(type));
                    }
                });
                ad.showRewardVideoAd(AppActivity.this);
            }
        });
    }

    public void toScratchers() {
        startActivity(new Intent(this, ScratchListActivity.class));
    }

    public void toConver() {
        startActivity(new Intent(this, ConverActivity.class));
    }

    public void toMakeMoney() {
        startActivity(new Intent(this, MakeMoneyActivity.class));
    }

    /**
     * Shows the stored balance on the game's coin labels.
     */
    public static void setCoinText() {
        // Does nothing until a game screen exists, because that screen supplies the Context for
        // reading the stored balance.
        if (mAppActivity != null) {
            // The 0f default makes SPUtils read a float, so the balance must have been stored as a
            // Float.
            ClientFunction.sendLabelCoinCallBack((float) SPUtils.get(mAppActivity, Constant.all_bonus, 0f));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The time the game was left, which ClientFunction.getSecond turns into offline income.
        getSharedPreferences("date", MODE_PRIVATE).edit()
                .putString("off", String.valueOf(System.currentTimeMillis())).apply();
    }
}
