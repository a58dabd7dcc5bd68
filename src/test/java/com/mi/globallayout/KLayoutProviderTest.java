package com.mi.globallayout;

import static com.mi.globallayout.LayoutQueries.AUTHORITY;
import static com.mi.globallayout.LayoutQueries.layoutName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No device properties: an international build with no region, operator or tier. */
@RunWith(RobolectricTestRunner.class)
public class KLayoutProviderTest {

    @Test
    public void layoutAnswersTheNameThatGoLayoutCached() {
        assertNull(layoutName("layout", "5", "6"));
        assertEquals("default_workspace_4x5", layoutName("go_layout", "5", "6"));
        assertEquals("default_workspace_4x5", layoutName("layout", "5", "6"));
    }

    @Test
    public void foldLayoutAnswersTheFoldWorkspace() {
        assertEquals("layer40_i18n_miuihome_default_workspace_fold", layoutName("fold_layout", "5", "6"));
    }

    @Test
    public void unknownOrEmptyPathAnswersNullAndWritesChangeNothing() {
        assertNull(layoutName("other", "5", "6"));
        assertNull(layoutName("", "5", "6"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + "layout");
        ContentValues values = new ContentValues();
        values.put("layoutName", "x");
        assertNull(resolver.insert(uri, values));
        assertEquals(0, resolver.update(uri, values, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
