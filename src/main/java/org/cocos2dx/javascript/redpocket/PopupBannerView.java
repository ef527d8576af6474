/*
 * Shows a banner ad pinned near the bottom of a host view group. showFirst inflates a placeholder
 * popup_banner layout, adds it to the given root and starts an ad request; once the ad renders,
 * the render callback inflates a fresh layout sized to the ad's reported height, adds it to the
 * constructor's view group and moves fl_banner_content to it. That field is the shared state: each
 * placement replaces the previous container, and show and dismiss only toggle its visibility.
 * showFirst has to run first, because show and dismiss do nothing while the field is still null.
 */
package org.cocos2dx.javascript.redpocket;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kslb.BabyMakeMilkTea.R;

import java.util.List;

/**
 * banner 广告
 */
public class PopupBannerView implements PopupWindow.OnDismissListener{

    /**
     * Loader supplied by the caller; used for every banner request.
     */
    private TTAdNative mTTAdNative;
    /**
     * Receives the rendered ad's layout, which may differ from the root passed to showFirst.
     */
    private ViewGroup mViewGroup;
    public Context context;

    /**
     * Latest ad delivered by the loader, kept after render() is called on it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Container inside the currently attached popup_banner layout; its parent is that layout's
     * root view, which removal code relies on.
     */
    private FrameLayout fl_banner_content;


    /**
     * Only stores references; no view is added and no ad is requested until showFirst.
     */
    public PopupBannerView(Context c, TTAdNative ttAdNative, ViewGroup viewGroup) {
        super();
        context = c;
        mTTAdNative = ttAdNative;
        mViewGroup = viewGroup;
    }

    public void showFirst(ViewGroup rootView) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_banner, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the placeholder 300 px above the bottom edge, e.g. a 1920 px high screen gives a
        // top margin of 1620 px; with no display the height is 0 and the margin becomes -300.
        layoutParams.topMargin = getScreenHeight(rootView.getContext()) - 300;
        view.setLayoutParams(layoutParams);

        // A banner from an earlier call leaves the root view, so at most one stays.
        if (fl_banner_content != null) {
            ((ViewGroup) fl_banner_content.getParent().getParent()).removeView((View) fl_banner_content.getParent());
        }
        // The field must point at the new container before loadExpressAd, which clears it.
        fl_banner_content = view.findViewById(R.id.fl_banner_content);
        rootView.addView(view);
        Log.e("showBannerAD", "viewGroup===" + (rootView == null ? "true" : "false"));

        // The request runs asynchronously, so the placeholder is visible until the render callback
        // replaces it.
        loadExpressAd();

    }

    /**
     * 加载Banner广告
     */
    private void loadExpressAd() {

        // Clears any earlier ad view from the current container before a new request.
        fl_banner_content.removeAllViews();

        Log.e("popup","loadExpressAd: 1");

        // Width in dp given as the accepted express size, with height 0.
        int bannerWidth = 350;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(context.getString(R.string.csjbannerid))
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(bannerWidth,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320)
                .build();

        //请求广告，调用Banner广告异步请求接口
        Log.e("popup","loadExpressAd: 2");
        // Results flow from onNativeExpressAdLoad to bindAdListener, then render(), then
        // onRenderSuccess, which does the final placement.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a failed request the placeholder container stays attached but empty.
                fl_banner_content.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the placeholder as it is and renders nothing.
                if (ads == null || ads.size() ==0){
                    return;
                }

                Log.e("popup","loadExpressAd: 3");

                // Only the first ad is used, matching the ad count of 1 in the request.
                mTTAd = ads.get(0);
                // The listener is bound before render() so the render callbacks reach it.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        Log.e("popup","loadExpressAd: 4");
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("popup","loadExpressAd: 5");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("popup","loadExpressAd: 6");
                Log.e("popup ", "height===" + height);
                View layout = LayoutInflater.from(context).inflate(R.layout.popup_banner,null,false);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Inflates a second popup_banner and pins it to the bottom by the reported ad
                // height in dp; height 50 at density 3 on a 1920 px screen gives a margin of
                // 1920 - 150 = 1770 px.
                layoutParams.topMargin = getScreenHeight(mViewGroup.getContext()) - dp2px(mViewGroup.getContext(), height);
                layout.setLayoutParams(layoutParams);
                // The container before it, the placeholder added by showFirst or an earlier ad,
                // leaves the root view. From here fl_banner_content refers to the new container,
                // so dismiss and show act on it.
                ((ViewGroup) fl_banner_content.getParent().getParent()).removeView((View) fl_banner_content.getParent());
                fl_banner_content = layout.findViewById(R.id.fl_banner_content);
                mViewGroup.addView(layout);

                fl_banner_content.removeAllViews();
                // The rendered ad view now lives in the container the field refers to, so later
                // show and dismiss calls act on this ad.
                fl_banner_content.addView(view);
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
                // Set on the first progress callback and left true for later ones.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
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

    private boolean mHasShowDownloadActive;
    private int errorCount = 0;
    private long startTime = 0;


    /**
     * INVISIBLE hides the container but keeps its layout space; the outer popup_banner layout
     * stays attached to its parent.
     */
    public void dismiss() {
        if (fl_banner_content!=null){
            fl_banner_content.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverses dismiss without reloading or re-rendering the ad.
     */
    public void show() {
        Log.e("xxxx", "showBannerView");
        if (fl_banner_content!=null){
            fl_banner_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, cast to 138.
     */
    public static int dp2px(final Context context, final float dp) {
        return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 获取显示器
     */
    private static Display getDisplay(Context context) {
        WindowManager w;
        // An Activity supplies its own window manager; any other context falls back to the system
        // window service.
        if (context instanceof Activity) {
            w = ((Activity) context).getWindowManager();

        } else {
            w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        Display d = null;
        // A missing window manager yields a null display, which the size helpers turn into 0.
        if (w != null) {
            d = w.getDefaultDisplay();

        }
        return d;
    }

    private int getScale(Context context){
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        // Integer division of width by height, e.g. 2400 by 1080 gives 2.
        return width / height;
    }

    /**
     * 获取屏幕高度(px)
     */
    private static int getScreenHeight(Context context) {
        Point outSize = new Point();
        Display d = getDisplay(context);
        if (d == null) {
            return 0;
        }
        // Fills outSize with the display size in pixels, which can be smaller than the physical
        // panel.
        d.getSize(outSize);
        Log.d("hhw", "getScreenHeight: " + outSize.y);
        return outSize.y;
    }

    /**
     * 获取屏幕宽度(px)
     */
    private static int getScreenWidth(Context context) {
        Point outSize = new Point();
        Display d = getDisplay(context);
        if (d == null) {
            return 0;
        }
        d.getSize(outSize);
        Log.d("hhw", "getScreenHeight: " + outSize.y);
        // Returns the x component; a missing display gives 0.
        return outSize.x;
    }

    @Override
    public void onDismiss() {
        // Only logs.
        Log.e("xxxxx", "popupbannerview dismiss");
    }
}
