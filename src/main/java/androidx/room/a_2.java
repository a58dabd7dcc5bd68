package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2 {

    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final String name;
    public final Context context;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List callbacks;
    public final boolean allowMainThreadQueries;
    private final Set migrationNotRequiredFrom;
    public final boolean requireMigration;
    public final boolean allowDestructiveMigrationOnDowngrade;
    public final boolean multiInstanceInvalidation;
    public final File copyFromFile;

    public final String copyFromAssetPath;

    public final RoomDatabase.JournalMode journalMode;


    public a_2(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory, RoomDatabase.MigrationContainer migrationContainer, List callbacks, boolean allowMainThreadQueries, RoomDatabase.JournalMode journalMode, Executor queryExecutor, Executor transactionExecutor, boolean multiInstanceInvalidation, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade, Set migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.requireMigration = requireMigration;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.allowDestructiveMigrationOnDowngrade = allowDestructiveMigrationOnDowngrade;
        this.migrationNotRequiredFrom = migrationNotRequiredFrom;
        this.copyFromAssetPath = copyFromAssetPath;
        this.copyFromFile = copyFromFile;
    }

    /**
     * False for a downgrade when allowDestructiveMigrationOnDowngrade is set. Otherwise true only
     * if requireMigration is set and fromVersion is not in migrationNotRequiredFrom, where a null
     * set excludes nothing. Example: requireMigration true, the set holding 3:
     * isMigrationRequired(3,4) is false and isMigrationRequired(2,4) is true. With
     * allowDestructiveMigrationOnDowngrade true, isMigrationRequired(5,4) is false.
     */
    public boolean isMigrationRequired(int fromVersion, int toVersion) {
        boolean downMigration = fromVersion > toVersion;
        if (downMigration && allowDestructiveMigrationOnDowngrade) {
            return false;
        }
        // fromVersion is autoboxed to Integer, so the set only matches Integer elements.
        return requireMigration
                && (migrationNotRequiredFrom == null
                || !migrationNotRequiredFrom.contains(fromVersion));
    }
}
