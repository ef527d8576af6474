/*
 * Stand-in for the ad SDK's request parameters (ad services are not rebuilt here): keeps the
 * accepted express size that a rendered stand-in ad reports.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    float expressViewAcceptedWidth;
    float expressViewAcceptedHeight;

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
