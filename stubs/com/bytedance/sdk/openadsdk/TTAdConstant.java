/*
 * Stand-in for the ad SDK's constants (ad services are not rebuilt here).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
