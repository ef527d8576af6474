/*
 * Stand-in for the ad SDK's manager (ad services are not rebuilt here): makes the ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Nothing to ask for here: the stand-in ads need no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
