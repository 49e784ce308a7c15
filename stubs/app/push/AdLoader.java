package app.push;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's loader (no ad service here): it loads no ad, never calls back and
 * caches nothing, so the code's no-ad branches run.
 */
public class AdLoader {
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance(Context context) {
        return instance;
    }

    public static AdLoader with(Context context) {
        return instance;
    }

    public void loadAd(Context context, AdRequest request, AdLoadCallback<AdObject> callback) {
    }

    public void loadNativeAd(Context context, AdRequest request, AdLoadCallback<AdObject> callback) {
    }

    public boolean isCached(String adId) {
        return false;
    }

    public void show(AdObject ad, Activity activity) {
    }

    public static class AdRequest {

        public static class AdRequestBuilder {

            public AdRequestBuilder(Context context, String adId) {
            }

            public AdRequestBuilder setAdLayout(ViewGroup adLayout) {
                return this;
            }

            public AdRequestBuilder setPreload(boolean preload) {
                return this;
            }

            public AdRequestBuilder setBinder(NativeAdBinder binder) {
                return this;
            }

            public AdRequestBuilder setAdSize(int width, int height) {
                return this;
            }

            public AdRequestBuilder setAutoBind(boolean autoBind) {
                return this;
            }

            public AdRequestBuilder setAutoShow(boolean autoShow) {
                return this;
            }

            public AdRequestBuilder setAutoRefresh(boolean autoRefresh) {
                return this;
            }

            public AdRequestBuilder setAutoDestroy(boolean autoDestroy) {
                return this;
            }

            public AdRequest build() {
                return new AdRequest();
            }
        }
    }
}
