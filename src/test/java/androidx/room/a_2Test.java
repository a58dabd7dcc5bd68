package androidx.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

public class a_2Test {

    private static a_2 config(boolean copyOnOpen, boolean preventDowngrade, Set<Integer> versions) {
        return new a_2(null, "db", null, null, null, false, null, null, null, false,
                copyOnOpen, preventDowngrade, versions, null, null);
    }

    @Test
    public void migrationIsRequiredOnlyWhenCopyOnOpenAndTheVersionIsNotExcluded() {
        assertTrue(config(true, false, Set.of(3)).a(2, 4));
        assertFalse(config(true, false, Set.of(3)).a(3, 4));
        assertTrue(config(true, false, null).a(3, 4));
        assertFalse(config(false, false, null).a(2, 4));
    }

    @Test
    public void preventedDowngradeIsNeverRequired() {
        assertFalse(config(true, true, null).a(5, 4));
        assertTrue(config(true, false, null).a(5, 4));
    }
}
