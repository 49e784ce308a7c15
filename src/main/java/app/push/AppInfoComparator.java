package app.push;

import com.lorbevik.applock.entity.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by their config order (recommended apps carry one, the rest 9999), then by label.
 * With recommendFirst, recommended apps come before the others whatever their order.
 */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final boolean recommendFirst;

    public AppInfoComparator(boolean recommendFirst) {
        this.recommendFirst = recommendFirst;
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        if (recommendFirst && a.isRecommend() != b.isRecommend()) {
            return a.isRecommend() ? -1 : 1;
        }
        int order = a.getOrder().compareTo(b.getOrder());
        if (order != 0) {
            return order;
        }
        return String.valueOf(a.getAppLabel()).compareToIgnoreCase(String.valueOf(b.getAppLabel()));
    }
}
