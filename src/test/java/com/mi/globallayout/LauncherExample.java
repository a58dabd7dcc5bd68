package com.mi.globallayout;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, left out of the default test run: Robolectric starts the app from its
 * manifest, and this plays the launcher's part.
 * mvn -B test -Dtest=LauncherExample -Dgrid=5,6 [-Dro.miui.build.region=ru ...]
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

    @Test
    public void run() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String[] grid = System.getProperty("grid", "5,6").split(",");
        for (String path : new String[]{"layout", "poco_global_layout", "go_layout", "fold_layout"}) {
            try (Cursor cursor = resolver.query(
                    Uri.parse("content://com.mi.globallayout.provider/" + path), null, null, grid, null)) {
                cursor.moveToFirst();
                System.out.println(path + ": " + cursor.getString(0) + ", " + cursor.getString(1));
            }
        }
    }
}
