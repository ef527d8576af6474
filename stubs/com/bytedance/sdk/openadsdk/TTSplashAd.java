/*
 * Stand-in for the ad SDK's splash ad (ad services are not rebuilt here): once its interaction
 * listener is set it reports the ad shown, then its end after a 3 s countdown.
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    private static final long COUNT_DOWN = 3000;

    private final View splashView;

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        listener.onAdShow(splashView, getInteractionType());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        }, COUNT_DOWN);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
