/*
 * Full-screen reward popup that shows a reward amount, a native feed ad, a three-second countdown
 * before the close button appears, and a button that opens a rewarded video through
 * ClientFunction. The constructor fills the views through setData, starts the ad load and starts
 * the countdown; the show overloads reconfigure the popup, add p_num to the total stored under
 * ALLBONUS and display it over the given root. On dismiss it preloads the next ad, refreshes the
 * host activity's coin text and, for video type 4, calls back into the game's script side. p_type,
 * p_num, p_videotype and countNumber are shared by the setters, the click handlers and the
 * countdown threads.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.c.a.a_2;
import com.kslb.BabyMakeMilkTea.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.utils.TTAdManagerHolder;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PopupBigGoldView extends PopupWindow implements PopupWindow.OnDismissListener {

    private View contentView;

    public ImageView iv_close;
    private Activity mContext;
    private TextView tv_bottom_gold;
    private TextView tv_bottom_money;
    private LinearLayout bigGoldAd;
    private float all_bonus;
    private ImageView iv_title_top;

    /**
     * Shared between setData, which resets it to 3, and the background countdown threads, which
     * decrement it.
     */
    private int countNumber = 3;//倒计时

    /**
     * Bound to the main looper so the countdown threads can post view changes to the UI thread.
     */
    public Handler mHandler_counddown = new Handler(Looper.getMainLooper());

    public TextView tv_count_down;
    private TextView tv_biggold_num;
    private TextView tv_gongxi;
    private TextView tv_danwei;
    private TextView tv_fanbei;
    private LinearLayout ll_textnum;

    /**
     * Selects the texts in setData (1 money, 2 points, 4 title only) and the branch taken by the
     * double button.
     */
    private int p_type = 1;//1 : money 2: gas 4：flybox
    /**
     * For type 1 this is in hundredths, divided by 100 for display.
     */
    private int p_num = 0;
    /**
     * Passed to openVideoAd for type 1 and decides the event id and the dismiss callback.
     */
    private int p_videotype = 2;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    /**
     * gold is shown in the bottom line and, divided by 10000, as the approximate money value.
     */
    public PopupBigGoldView(Activity context, int type,int num,int gold, TTAdNative ttAdNative) {
        super(context);
        p_type = type;
        p_num = num;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = context;
        mTTAdNative = ttAdNative;

        all_bonus = (float) SPUtils.get(context, "ALLBONUS", 0f);

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_receive_biggold, null, false);

        // Dismissal is routed to this instance's own onDismiss.
        setContentView(contentView);

        setOnDismissListener(this);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        bigGoldAd = contentView.findViewById(R.id.fl_ad);

        iv_title_top = contentView.findViewById(R.id.iv_title_top);

        iv_close = contentView.findViewById(R.id.iv_close);
        tv_biggold_num = contentView.findViewById(R.id.tv_biggold_num);
        tv_bottom_gold = contentView.findViewById(R.id.tv_bottom_gold);
        tv_bottom_money = contentView.findViewById(R.id.tv_bottom_money);

        tv_danwei = contentView.findViewById(R.id.tv_danwei);

        tv_fanbei = contentView.findViewById(R.id.tv_fanbei);
        ll_textnum = contentView.findViewById(R.id.ll_textnum);

        tv_gongxi = contentView.findViewById(R.id.gongxi_tv);


        tv_count_down = contentView.findViewById(R.id.tv_count_down);


        // All views must be looked up before here, since setData and the ad render callback use
        // them.
        loadXinxiAd();
        setData(gold);

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        tv_fanbei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 opens the video with the stored video type and records a click event;
                // every other type opens video type 4.
                if (p_type == 1){
                    ClientFunction.openVideoAd(p_videotype,p_num);

                    // Video type 4 selects the fly-box event id and label, any other value the
                    // plain double one.
                    String eventid = p_videotype == 4 ? "click_flyboxdoublehb" : "click_doublehb";
                    String eventLable = p_videotype == 4 ? "飞行宝箱双倍红包" : "双倍红包";

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("test", "test");
                    MobclickAgent.onEventObject(mContext,eventid,map);
                    a_2.a("点击",eventLable);
                }else {
                    ClientFunction.openVideoAd(4, p_num);
                }


            }
        });

        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);


        // The countdown starts at construction; show with four arguments starts another.
        startRunCountDown();
    }

    //信息流广告
    private void loadXinxiAd() {

        // A new loader is created on each load, replacing the one passed to the constructor.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        // Width in dp for the express ad, with height 0.
        int bannerWidth = 320;

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mContext.getString(R.string.csjxinxiid))
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(bannerWidth,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320)
                .build();

        //请求广告，调用异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("NativeExpressAd","onError: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xxxxxx","onNativeExpressAdLoad");
                // A null or empty list leaves the ad container unchanged.
                if (ads == null || ads.size() ==0){
                    return;
                }

                // Only the first ad is used, matching the ad count of 1 in the request.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();

            }
        });
    }


    private void setData(int gold){

        // Resetting to 3 makes each reconfigured show count down again; the close button stays
        // hidden until the count ends.
        countNumber = 3;

        tv_count_down.setText(""+countNumber);
        tv_count_down.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.GONE);

        if (p_type == 4){
            iv_title_top.setImageResource(R.mipmap.jiasu);

            tv_fanbei.setText("看视频领福气值");
            ll_textnum.setVisibility(View.INVISIBLE);
            tv_gongxi.setVisibility(View.VISIBLE);

        }else {
            ll_textnum.setVisibility(View.VISIBLE);
            tv_gongxi.setVisibility(View.INVISIBLE);
            tv_fanbei.setText("视频翻倍 X2");

            if (p_type == 1){
                // Shows hundredths as units, e.g. 150 becomes "1.5" followed by the unit text.
                tv_biggold_num.setText("" + (float)p_num / 100);
                iv_title_top.setImageResource(R.mipmap.goldicon);
                tv_danwei.setText("元");
            }else if (p_type == 2){
                tv_biggold_num.setText("" + p_num);
                iv_title_top.setImageResource(R.mipmap.jiasu);
                tv_danwei.setText("福气");
            }
        }


        tv_bottom_gold.setText("" + gold);
        // Float division, e.g. 25000 gives "≈2.5".
        tv_bottom_money.setText("≈" + (gold / 10000f));
    }


    /**
     * Reads the stored float total under ALLBONUS, adds the raw coin count and writes it back,
     * e.g. 200.0 plus 150 stores 350.0.
     */
    private void setMoney(int coin){
        Log.e("xxx", "coin====" + coin);
        float f = (float) SPUtils.get(mContext, "ALLBONUS", 0f);
        Log.e("xxx","all_bonus====" + f);
        f = f + coin;
        Log.e("xxxx", "add all_bonus====" + f);
        SPUtils.put(mContext, "ALLBONUS", f);
    }

    public void bindAdListener(TTNativeExpressAd ad) {

        // A null ad gets no listeners.
        if (ad == null){
            return;
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("xxxxxx","onRenderSuccess");
                // The container is made visible and any previous ad view is replaced by the newly
                // rendered one.
                bigGoldAd.setVisibility( View.VISIBLE);
                bigGoldAd.removeAllViews();
                bigGoldAd.addView(view);
            }
        });
        // 下载类广告
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    public void onDismiss() {
        // Preloads the next ad so a later show of this same instance has one ready.
        loadXinxiAd();

        // The coin refresh and script callbacks only run when the host is the game activity.
        if (mContext instanceof AppActivity){

            AppActivity.setCoinText();

            if (p_videotype == 4){
                ((AppActivity)mContext).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.mainView.flyBoxCallBack();");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.gamePadView.flyBoxCallBack();");
                    }
                });
            }

        }


    }

    /**
     * Reshows with the texts and countdown state from the last setup; only the video type changes,
     * and p_num is added to the stored total again on every show.
     */
    public void show(ViewGroup rootView,int videotype){
        if (!isShowing())
        {

            p_videotype = videotype;

            Log.e("xxxxx", rootView == null ? "null" : "not null");

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            setMoney(p_num);

            // The isShowing guard means a call while visible changes nothing, including the stored
            // total.
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Reconfigures type, amount and video type, then shows; setData(0) makes the bottom gold line
     * read 0.
     */
    public void show(ViewGroup rootView, int type,int num,int videotype) {

        if (!isShowing())
        {

            p_type = type;
            p_num = num;
            p_videotype = videotype;

            setData(0);


            Log.e("xxxxx", rootView == null ? "null" : "not null");

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            setMoney(p_num);

            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

            // Restarts the countdown that setData reset to 3.
            startRunCountDown();
        }

    }

    /**
     * Each call starts a thread that sleeps one second and decrements the counter; while it is
     * still 1 or more it posts the new number and starts the next thread, otherwise it posts
     * hiding the number and showing the close button. From 3 this shows 2, then 1, and after about
     * three seconds the close button.
     */
    public void startRunCountDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed; the decrement still happens.
                    e.printStackTrace();

                }
                countNumber--;

                if (countNumber >= 1){
                    mHandler_counddown.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down.setText("" + countNumber);
                        }
                    });

                    startRunCountDown();
                }else {
                    mHandler_counddown.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_count_down.setVisibility(View.GONE);
                            iv_close.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        }).start();
    }


}
