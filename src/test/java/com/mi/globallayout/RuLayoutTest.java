package com.mi.globallayout;

import static com.mi.globallayout.LayoutQueries.layoutName;
import static com.mi.globallayout.LayoutQueries.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ru build: the layout names are computed, and fall back to the shipped xml. */
@RunWith(RobolectricTestRunner.class)
public class RuLayoutTest {

    static {
        System.setProperty("ro.miui.build.region", "ru");
    }

    @Test
    public void layoutComputesTheRuNameAndFallsBackToTheShippedGrid() {
        assertEquals("i18n_miuihome_default_workspace5x6", layoutName("layout", "5", "6"));
        assertTrue(logged("layer6_i18n_miuihome_default_workspace5x6"));
    }

    @Test
    public void pocoGlobalLayoutAnswersThePocoName() {
        assertEquals("poco_i18n_default_workspace5x6", layoutName("poco_global_layout", "5", "6"));
        assertTrue(logged("layer6_i18n_poco_default_workspace5x6"));
    }

    @Test
    public void goLayoutTakesTheRsaPrefixThenTheDefault() {
        assertEquals("default_workspace_4x5", layoutName("go_layout", "5", "6"));
        assertTrue(logged("find xml :    ru_rsa4_0_default_workspace_4x5"));
    }

    @Test
    public void ruFourByFiveKeepsItsSizeAndFallsBackToFiveBySix() {
        assertEquals("i18n_miuihome_default_workspace5x6", layoutName("layout", "4", "5"));
        assertTrue(logged("layer6_i18n_miuihome_default_workspace4x5"));
    }
}
