// Stand-in for the Pangle ad SDK: the request for one ad slot.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId = "";
    int imgWidth;
    int imgHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        // User, orientation and count mean nothing to the stand-in: every load fills one ad.
        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgWidth = width;
            slot.imgHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
