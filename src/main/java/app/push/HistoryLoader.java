/*
 * Reads every row of the notification monitor's table in descending post_time order and appends
 * one HistoryBean per row to the caller's list. A single lazily created instance holds the
 * application context, so an Activity passed in is not retained. loadAll neither clears the list
 * nor removes duplicates, so calling it twice on the same list doubles its contents.
 */
package app.push;

import android.content.Context;
import android.database.Cursor;

import org.nt.notifylib.data.HistoryBean;
import org.nt.notifylib.db.NotiyfMonitorIntentService;

import java.util.List;

/**
 * Reads the captured notifications saved by NotiyfMonitorIntentService, newest first.
 */
public class HistoryLoader {
    private static HistoryLoader instance;
    private final Context context;

    private HistoryLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HistoryLoader getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryLoader(context);
        }
        return instance;
    }

    public void loadAll(List<HistoryBean> out) {
        Cursor cursor = NotiyfMonitorIntentService.Db.get(context).getReadableDatabase().query(
                NotiyfMonitorIntentService.Db.TABLE, null, null, null, null, null, "post_time DESC");
        try {
            while (cursor.moveToNext()) {
                HistoryBean bean = new HistoryBean();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so a schema change fails here instead of reading the wrong column.
                bean.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                bean.packname = cursor.getString(cursor.getColumnIndexOrThrow("packname"));
                bean.postTime = cursor.getLong(cursor.getColumnIndexOrThrow("post_time"));
                bean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                bean.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                bean.setTag(cursor.getString(cursor.getColumnIndexOrThrow("tag")));
                bean.setKey(cursor.getString(cursor.getColumnIndexOrThrow("noti_key")));
                bean.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                out.add(bean);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws partway
            // through.
            cursor.close();
        }
    }
}
