package com.bytedance.android.dy.sdk.api.privacy;

/**
 * Stand-in for the Douyin open SDK's DYPrivacyConfig: which device identifiers the SDK may read.
 * The stand-in reads none.
 */
public class DYPrivacyConfig {
    public final boolean isCanUseImei;
    public final boolean isCanUseMac;

    private DYPrivacyConfig(Builder builder) {
        isCanUseImei = builder.isCanUseImei;
        isCanUseMac = builder.isCanUseMac;
    }

    public static class Builder {
        private boolean isCanUseImei;
        private boolean isCanUseMac;

        public Builder isCanUseImei(boolean isCanUseImei) {
            this.isCanUseImei = isCanUseImei;
            return this;
        }

        public Builder isCanUseMac(boolean isCanUseMac) {
            this.isCanUseMac = isCanUseMac;
            return this;
        }

        public DYPrivacyConfig build() {
            return new DYPrivacyConfig(this);
        }
    }
}
