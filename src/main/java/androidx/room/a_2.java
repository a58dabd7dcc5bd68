package androidx.room;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2 {

    public final Executor h;
    public final Executor i;
    public final SupportSQLiteOpenHelper.Factory a;
    public final String c;
    public final Context b;
    public final RoomDatabase.MigrationContainer d;
    public final List e;
    public final boolean f;
    private final Set m;
    public final boolean k;
    public final boolean l;
    public final boolean j;
    public final File o;

    public final String n;

    public final RoomDatabase.JournalMode g;


    public a_2(Context context, String name, SupportSQLiteOpenHelper.Factory factory, RoomDatabase.MigrationContainer container, List typeConverters, boolean allowDestructiveMigration, RoomDatabase.JournalMode journalMode, Executor executor, Executor transactionExecutor, boolean multiInstanceEnabled, boolean copyOnOpen, boolean mPreventDowngrade, Set migrationVersions, String copyFilePath, File prepackagedFile) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.d = container;
        this.e = typeConverters;
        this.k = copyOnOpen;
        this.g = journalMode;
        this.h = executor;
        this.i = transactionExecutor;
        this.j = multiInstanceEnabled;
        this.f = allowDestructiveMigration;
        this.l = mPreventDowngrade;
        this.m = migrationVersions;
        this.n = copyFilePath;
        this.o = prepackagedFile;
    }

    /**
     * False for a downgrade when l is set. Otherwise true only if k is set and fromVersion is not
     * in m, where a null m excludes nothing. Example: k true, m holding 3: a(3,4) is false and
     * a(2,4) is true. With l true, a(5,4) is false.
     */
    public boolean a(int fromVersion, int toVersion) {
        boolean downMigration = fromVersion > toVersion;
        if (downMigration && l) {
            return false;
        }
        // fromVersion is autoboxed to Integer, so m only matches Integer elements.
        return k
                && (m == null
                || !m.contains(fromVersion));
    }
}
