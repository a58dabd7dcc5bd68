package com.mi.globallayout;

import static com.mi.globallayout.LayoutQueries.layoutName;
import static com.mi.globallayout.LayoutQueries.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A jp build customized for jp_kd, with an RSA client id and no first API level property. */
@RunWith(RobolectricTestRunner.class)
public class JpKdLayoutTest {

    static {
        System.setProperty("ro.miui.build.region", "jp");
        System.setProperty("ro.com.miui.rsa", "basic");
        System.setProperty("ro.miui.customized.region", "jp_kd");
    }

    @Test
    public void layoutTakesTheCarrierPrefixWithoutNewWhenTheFirstApiLevelIsUnset() {
        assertEquals("i18n_miuihome_default_workspace5x6", layoutName("layout", "5", "6"));
        assertTrue(logged("_jp_kd_i18n_miuihome_default_workspace5x6"));
    }
}
