package com.baidu.navisdk.adapter.struct;

import android.os.Bundle;

/** Stand-in for the Baidu car navigation SDK's BNGuideConfig. */
public class BNGuideConfig {
    public final Bundle params;

    BNGuideConfig(Bundle params) {
        this.params = params;
    }

    public static class Builder {
        private Bundle params;

        public Builder params(Bundle params) {
            this.params = params;
            return this;
        }

        public BNGuideConfig build() {
            return new BNGuideConfig(params);
        }
    }
}
