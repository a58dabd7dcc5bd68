package com.mi.globallayout;

import static com.mi.globallayout.LayoutQueries.layoutName;
import static com.mi.globallayout.LayoutQueries.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An "in" build with the "basic" RSA client id. */
@RunWith(RobolectricTestRunner.class)
public class ClientIdLayoutTest {

    static {
        System.setProperty("ro.miui.build.region", "in");
        System.setProperty("ro.com.miui.rsa", "basic");
    }

    @Test
    public void goLayoutTakesRegionAndTierPrefixesThenTheDefault() {
        assertEquals("default_workspace_4x5", layoutName("go_layout", "4", "5"));
        assertTrue(logged("find xml :    in_basic_default_workspace_4x5"));
    }

    @Test
    public void layoutRewritesFourByFiveToFourBySix() {
        assertEquals("i18n_miuihome_default_workspace4x6", layoutName("layout", "4", "5"));
        assertTrue(logged("layer5_lowkeymidrop_i18n_miuihome_default_workspace4x6"));
    }
}
