package app.push;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and clears the browser's history and search history through the browser provider
 * (content://browser). Where the provider or the permission is missing, the lists are empty.
 */
public class PrivacyDataHelper {
    private static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    private static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    /** History rows are the ones that are not bookmarks. */
    private static final String HISTORY = "bookmark = ?";
    private static final String[] HISTORY_ARGS = {"0"};

    public static List<BrowseRecord> getBrowserHistory(Context context) {
        List<BrowseRecord> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOKMARKS_URI, new String[]{"title", "url"},
                    HISTORY, HISTORY_ARGS, "date DESC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(new BrowseRecord(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static List<SearchInfo> getSearchHistory(Context context) {
        List<SearchInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SEARCHES_URI, new String[]{"search"}, null,
                    null, "date DESC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(new SearchInfo(cursor.getString(0)));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void clearBrowserHistory(Context context) {
        try {
            context.getContentResolver().delete(BOOKMARKS_URI, HISTORY, HISTORY_ARGS);
        } catch (Exception e) {
        }
    }

    public static void clearSearchHistory(Context context) {
        try {
            context.getContentResolver().delete(SEARCHES_URI, null, null);
        } catch (Exception e) {
        }
    }
}
