package com.mi.globallayout;

import static com.mi.globallayout.LayoutQueries.layoutName;
import static com.mi.globallayout.LayoutQueries.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.UserHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** An RSA 4.0 tier-2 global build: calcNewRsaFourWorkspaceName names the layout. */
@RunWith(RobolectricTestRunner.class)
public class RsaFeatureLayoutTest {

    static {
        System.setProperty("ro.miui.build.region", "global");
        System.setProperty("ro.com.miui.rsa.feature", "tier2");
        System.setProperty("ro.com.miui.rsa.search", "tier2");
    }

    @Test
    public void featureLayoutPrefixWithTheFourBySixFallback() {
        assertEquals("i18n_miuihome_default_workspace4x6", layoutName("layout", "4", "6"));
        assertTrue(logged("layer40_i18n_miuihome_default_workspace4x6"));
    }

    @Test
    public void secondSpaceUserGetsItsPrefixAndPrivateModelSuffix() {
        ShadowProcess.setUid(UserHandle.getUid(10, 10001));
        layoutName("layout", "4", "5");
        assertTrue(logged("return :        second_space_i18n_miuihome_default_workspace4x6_private_model"));
    }

    @Test
    public void outOfRangeGridTakesTheFallbackPair() {
        assertEquals("i18n_miuihome_default_workspace5x6", layoutName("layout", "9", "3"));
        assertTrue(logged("layer40_i18n_miuihome_default_workspace-1x-1"));
    }
}
