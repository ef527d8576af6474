/*
 * Stand-in for the ad SDK's template (express) ad (ad services are not rebuilt here): render()
 * reports its placeholder view with the slot's accepted size, a plain banner height where the
 * slot leaves it to the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {

    private static final float BANNER_HEIGHT = 50;

    private final View expressView;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(View expressView, AdSlot adSlot) {
        this.expressView = expressView;
        this.adSlot = adSlot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        final float height = adSlot.expressViewAcceptedHeight > 0 ? adSlot.expressViewAcceptedHeight : BANNER_HEIGHT;
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(expressView, adSlot.expressViewAcceptedWidth, height);
            }
        });
    }
}
