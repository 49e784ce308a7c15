/*
 * Orders history beans by descending postTime by passing b before a to Long.compare, which also
 * avoids subtraction overflow.
 */
package app.push;

import org.nt.notifylib.data.HistoryBean;

import java.util.Comparator;

/** Newest postTime first. */
public class PostTimeComparator implements Comparator<HistoryBean> {
    @Override
    public int compare(HistoryBean a, HistoryBean b) {
        return Long.compare(b.postTime, a.postTime);
    }
}
