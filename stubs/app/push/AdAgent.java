package app.push;

import android.content.Context;

/**
 * Stand-in for the ad SDK's agent (no ad service here): init takes the app's settings and starts
 * nothing, so no ad is ever loaded.
 */
public class AdAgent {

    public static void init(Context context, Config config) {
    }

    public static class Config {

        public static class Builder {

            public Builder(String configUrl, String pubId, String channel, String uuid, String appName) {
            }

            public Builder setDebug(boolean debug) {
                return this;
            }

            public Builder setProviderId(String providerId) {
                return this;
            }

            public Builder enableTracking(boolean enable) {
                return this;
            }

            public Builder setTrackingId(String trackingId) {
                return this;
            }

            public Builder setAnalyticsKey(String key) {
                return this;
            }

            public Builder setCrashReportId(String id) {
                return this;
            }

            public Builder enableAnalytics(boolean enable) {
                return this;
            }

            public Builder enableCrashReport(boolean enable) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
