package com.baidu.navisdk.adapter.struct;

import android.content.Context;

/** Stand-in for the Baidu car navigation SDK's BNTTsInitConfig (the stand-in speaks nothing). */
public class BNTTsInitConfig {
    public String appId, appKey, authSn, secretKey;

    public static class Builder {
        private final BNTTsInitConfig config = new BNTTsInitConfig();

        /**
         * The context is dropped in this stub, unlike the SDK's builder, which keeps it.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder authSn(String authSn) {
            config.authSn = authSn;
            return this;
        }

        public Builder secretKey(String secretKey) {
            config.secretKey = secretKey;
            return this;
        }

        public BNTTsInitConfig build() {
            return config;
        }
    }
}
