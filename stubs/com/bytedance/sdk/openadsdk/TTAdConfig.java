// Stand-in for the Pangle ad SDK: the SDK settings (the stand-in serves no account, so they are
// only accepted).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
