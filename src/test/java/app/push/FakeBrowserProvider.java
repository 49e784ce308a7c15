/*
 * Stands in for the browser content provider under the authority browser, serving two static lists
 * that tests fill. install resets both lists and registers the provider with Robolectric. query
 * and delete route on the URI's last path segment: bookmarks reaches the history list, and
 * anything else reaches the search list.
 */
package app.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The browser's history provider (content://browser) as the tests feed it. */
public class FakeBrowserProvider extends ContentProvider {
    /**
     * These lists are static and shared with whatever instance Robolectric creates. Values set by
     * install stay until the next install or a delete.
     */
    public static final List<String> history = new ArrayList<>();
    public static final List<String> searches = new ArrayList<>();

    public static void install(List<String> visited, String... searched) {
        history.clear();
        history.addAll(visited);
        searches.clear();
        searches.addAll(Arrays.asList(searched));
        // Registered after the lists are filled, so queries see them from the start.
        Robolectric.setupContentProvider(FakeBrowserProvider.class, "browser");
    }

    private static List<String> of(Uri uri) {
        // Any segment other than bookmarks, including a null one, maps to searches.
        return "bookmarks".equals(uri.getLastPathSegment()) ? history : searches;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The caller's projection becomes the columns while each row holds one value. A projection
        // of any other width makes addRow throw.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String value : of(uri)) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Ignores the selection, empties the whole list and returns how many entries it held.
        int n = of(uri).size();
        of(uri).clear();
        return n;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
