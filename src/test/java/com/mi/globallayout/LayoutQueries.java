package com.mi.globallayout;

import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher's part in the layout tests: a query through the ContentResolver, and what the
 * provider logged under "Homelayout".
 */
final class LayoutQueries {

    static final String AUTHORITY = "content://com.mi.globallayout.provider/";

    /** The layoutName column of the one row, or the cursor itself (null) when there is none. */
    static String layoutName(String path, String... grid) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse(AUTHORITY + path), null, null, grid, null)) {
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("layoutName"));
        }
    }

    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("Homelayout").stream().anyMatch(item -> item.msg.contains(message));
    }
}
