package androidx.room;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;

public class a_2Test {

    private static a_2 config(boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade,
                              Set<Integer> migrationNotRequiredFrom) {
        return new a_2(null, "db", null, null, null, false, null, null, null, false,
                requireMigration, allowDestructiveMigrationOnDowngrade, migrationNotRequiredFrom, null, null);
    }

    @Test
    public void migrationIsRequiredOnlyWhenRequiredAndTheVersionIsNotExcluded() {
        assertTrue(config(true, false, Set.of(3)).isMigrationRequired(2, 4));
        assertFalse(config(true, false, Set.of(3)).isMigrationRequired(3, 4));
        assertTrue(config(true, false, null).isMigrationRequired(3, 4));
        assertFalse(config(false, false, null).isMigrationRequired(2, 4));
    }

    @Test
    public void downgradeAllowingDestructiveMigrationIsNeverRequired() {
        assertFalse(config(true, true, null).isMigrationRequired(5, 4));
        assertTrue(config(true, false, null).isMigrationRequired(5, 4));
    }
}
