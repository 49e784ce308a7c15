/*
 * Holds one in-memory list of captured notifications for the whole process. The instance getter
 * and both static getters return that same mutable list, so a change made through one is seen by
 * all. Removals use an Iterator so entries can be dropped in the middle of the loop.
 */
package app.push;

import org.nt.notifylib.data.HistoryBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The captured notifications in memory. getHistoryBeans, getBeans and getHistoryList are one list.
 */
public class HistoryStore {
    public static final String LABEL = "notification";
    private static final HistoryStore instance = new HistoryStore();
    private final List<HistoryBean> beans = new ArrayList<>();

    public static HistoryStore getInstance() {
        return instance;
    }

    public List<HistoryBean> getHistoryBeans() {
        return beans;
    }

    public static List<HistoryBean> getBeans() {
        return instance.beans;
    }

    public static List<HistoryBean> getHistoryList() {
        return instance.beans;
    }

    public void removeByPackage(String packageName) {
        for (Iterator<HistoryBean> it = beans.iterator(); it.hasNext(); ) {
            // A null packageName removes nothing, and entries with a null packname never match.
            if (packageName != null && packageName.equals(it.next().packname)) {
                it.remove();
            }
        }
    }

    public void removeById(int id, String packageName) {
        for (Iterator<HistoryBean> it = beans.iterator(); it.hasNext(); ) {
            HistoryBean bean = it.next();
            // Both id and package must match, with two nulls counting as equal, and every match is
            // removed, not only the first.
            if (bean.id == id && (packageName == null ? bean.packname == null : packageName.equals(bean.packname))) {
                it.remove();
            }
        }
    }
}
