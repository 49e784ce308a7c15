/*
 * Keeps the notification history table in step with the listener. The static helpers pack a
 * request into an Intent and start this IntentService, whose onHandleIntent handles requests one
 * at a time on its worker thread. A save deletes any row with the same id and package before
 * inserting, so saving again replaces the earlier row; the delete helpers remove by package, by id
 * and package, or everything. All work goes through one shared Db helper.
 */
package org.nt.notifylib.db;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.nt.notifylib.data.HistoryBean;

/**
 * Saves and deletes captured notifications in SQLite off the main thread; HistoryLoader reads
 * them back when the listener starts.
 */
public class NotiyfMonitorIntentService extends IntentService {
    /**
     * Action names choose the branch in onHandleIntent; an unknown action opens the database but
     * changes nothing.
     */
    private static final String ACTION_SAVE = "save";
    private static final String ACTION_DELETE_PACKAGE = "delete_package";
    private static final String ACTION_DELETE_ALL = "delete_all";
    private static final String ACTION_DELETE_ID = "delete_id";

    public NotiyfMonitorIntentService() {
        super("NotiyfMonitorIntentService");
    }

    /**
     * Only the stored fields travel as extras; the PendingIntent and icon are not passed, so a
     * bean read back has neither.
     */
    public static void save(Context context, HistoryBean bean) {
        context.startService(new Intent(context, NotiyfMonitorIntentService.class).setAction(ACTION_SAVE)
                .putExtra("id", bean.id).putExtra("packname", bean.packname).putExtra("post_time", bean.postTime)
                .putExtra("title", bean.title).putExtra("content", bean.content).putExtra("tag", bean.getTag())
                .putExtra("key", bean.getKey()).putExtra("type", bean.getType()));
    }

    public static void deleteByPackage(Context context, String packageName) {
        context.startService(new Intent(context, NotiyfMonitorIntentService.class).setAction(ACTION_DELETE_PACKAGE)
                .putExtra("packname", packageName));
    }

    public static void deleteAll(Context context) {
        context.startService(new Intent(context, NotiyfMonitorIntentService.class).setAction(ACTION_DELETE_ALL));
    }

    public static void deleteById(Context context, String packageName, int id) {
        context.startService(new Intent(context, NotiyfMonitorIntentService.class).setAction(ACTION_DELETE_ID)
                .putExtra("packname", packageName).putExtra("id", id));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The platform can hand over a null intent; that, or an intent without an action, does
        // nothing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        SQLiteDatabase db = Db.get(this).getWritableDatabase();
        String pkg = intent.getStringExtra("packname");
        // Defaults to 0 for actions that carry no id, such as delete_all, where it is unused.
        int id = intent.getIntExtra("id", 0);
        switch (intent.getAction()) {
            case ACTION_SAVE:
                // Deleting the old row first makes a repeated save of the same id and package
                // replace it instead of adding a second row.
                db.delete(Db.TABLE, "id=? AND packname IS ?", new String[]{String.valueOf(id), pkg});
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("packname", pkg);
                values.put("post_time", intent.getLongExtra("post_time", 0));
                values.put("title", intent.getStringExtra("title"));
                values.put("content", intent.getStringExtra("content"));
                values.put("tag", intent.getStringExtra("tag"));
                values.put("noti_key", intent.getStringExtra("key"));
                values.put("type", intent.getIntExtra("type", 0));
                db.insert(Db.TABLE, null, values);
                break;
            case ACTION_DELETE_PACKAGE:
                // Removes every stored notification of one app.
                db.delete(Db.TABLE, "packname=?", new String[]{String.valueOf(pkg)});
                break;
            case ACTION_DELETE_ALL:
                db.delete(Db.TABLE, null, null);
                break;
            case ACTION_DELETE_ID:
                db.delete(Db.TABLE, "id=? AND packname IS ?", new String[]{String.valueOf(id), pkg});
                break;
        }
    }

    /** The history database. */
    public static class Db extends SQLiteOpenHelper {
        public static final String TABLE = "history";
        private static Db instance;

        /**
         * One helper per process, built on the application context so it does not hold on to a
         * service or activity.
         */
        public static synchronized Db get(Context context) {
            if (instance == null) {
                instance = new Db(context.getApplicationContext());
            }
            return instance;
        }

        private Db(Context context) {
            // Version 1 with an empty onUpgrade, so a higher version number would leave the
            // existing table unchanged.
            super(context, "notify_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns match the ContentValues keys written on save, with the bean's key stored as
            // noti_key. There is no primary key; one row per id and package comes only from the
            // delete before each insert.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, packname TEXT, post_time INTEGER, title TEXT,"
                    + " content TEXT, tag TEXT, noti_key TEXT, type INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
