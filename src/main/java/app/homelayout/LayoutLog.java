/*
 * Thin wrapper over android.util.Log: error messages are always written, while debug messages are
 * written only while a file named layout_debug_file.txt exists at the external storage root,
 * checked again on every call. A null or empty tag is replaced by "LogUtils".
 */
package app.homelayout;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public abstract class LayoutLog {

    public static void debug(String tag, String msg) {
        if (LayoutLog.isDebugEnabled()) {
            Log.d(TextUtils.isEmpty(tag) ? "LogUtils" : tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(TextUtils.isEmpty(tag) ? "LogUtils" : tag, msg);
    }

    // Debug logging is on while a marker file exists on external storage.
    private static boolean isDebugEnabled() {
        // Any exception while building the path or checking the file is swallowed and counts as
        // debug logging being off.
        try {
            final File file = new File(
                    Environment.getExternalStorageDirectory().getPath() + "/layout_debug_file.txt");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
