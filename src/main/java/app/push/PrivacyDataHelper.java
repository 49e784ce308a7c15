package app.push;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and clears the browser's visited pages and search terms through the browser provider
 * (content://browser). A device without that provider, or without access to it, has none.
 */
public class PrivacyDataHelper {
    static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");
    static final Uri SEARCHES_URI = Uri.parse("content://browser/searches");
    // Rows of the bookmarks table with bookmark = 0 are history, not bookmarks.
    private static final String HISTORY = "bookmark = ?";
    private static final String[] HISTORY_ARGS = {"0"};

    public static List<BrowseRecord> getBrowserHistory(Context context) {
        List<BrowseRecord> result = new ArrayList<>();
        for (String url : query(context, BOOKMARKS_URI, "url", HISTORY, HISTORY_ARGS)) {
            result.add(new BrowseRecord(url));
        }
        return result;
    }

    public static List<SearchInfo> getSearchHistory(Context context) {
        List<SearchInfo> result = new ArrayList<>();
        for (String search : query(context, SEARCHES_URI, "search", null, null)) {
            result.add(new SearchInfo(search));
        }
        return result;
    }

    public static void clearBrowserHistory(Context context) {
        delete(context, BOOKMARKS_URI, HISTORY, HISTORY_ARGS);
    }

    public static void clearSearchHistory(Context context) {
        delete(context, SEARCHES_URI, null, null);
    }

    private static List<String> query(Context context, Uri uri, String column, String selection, String[] args) {
        List<String> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } catch (Exception e) {
            // no browser provider or no permission to read it
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return values;
    }

    private static void delete(Context context, Uri uri, String selection, String[] args) {
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(uri, selection, args);
        } catch (Exception e) {
            // no browser provider or no permission to change it
        }
    }
}
