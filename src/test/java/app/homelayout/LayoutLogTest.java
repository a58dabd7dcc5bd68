package app.homelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutLogTest {

    @Test
    public void errorAlwaysLogsAndAnEmptyTagBecomesLogUtils() {
        LayoutLog.error("", "failed");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("LogUtils").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("failed", item.msg);
    }

    @Test
    public void debugLogsOnlyWhileTheMarkerFileExists() throws Exception {
        LayoutLog.debug("Homelayout", "hidden");
        assertTrue(ShadowLog.getLogsForTag("Homelayout").isEmpty());

        File marker = new File(Environment.getExternalStorageDirectory(), "layout_debug_file.txt");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        LayoutLog.debug("Homelayout", "shown");
        assertEquals("shown", ShadowLog.getLogsForTag("Homelayout").get(0).msg);
    }
}
