/*
 * Builds the Room AppDatabase named meowcam-db by hand rather than through Room's builder. Fifteen
 * migrations covering versions 1 to 16 go into a MigrationContainer, and the journal mode is
 * chosen from whether the device is low on memory. A DatabaseConfiguration ties these to Room's IO
 * executor. The generated AppDatabase_Impl is then loaded by name through reflection and
 * initialised with that configuration. Every get() creates a new database object from scratch, and
 * a null module makes get() throw NullPointerException.
 */
package app.di;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.db.AppDatabase_Impl;

import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider implements Provider<AppDatabase> {
    public final Provider<Application> applicationProvider;
    public final AppMigrations module;

    public DatabaseProvider(AppMigrations appMigrations, Provider<Application> applicationProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
    }

    @Override // b4.a.a
    public AppDatabase get() {
        AppMigrations appMigrations = this.module;
        Application application = this.applicationProvider.get();
        if (appMigrations != null) {
            Intrinsics.checkNotNullParameter(application, "app");
            // The builder's own state: the migrations, with the context, name and class below.
            RoomDatabase.MigrationContainer builder = new RoomDatabase.MigrationContainer();
            // Each migration raises the schema by exactly one version, so Room can chain them; an
            // installed version 3, for example, is brought to 16 by the thirteen steps 3-4 through
            // 15-16.
            builder.addMigrations(new CollectFilterMigration(1, 2));
            builder.addMigrations(new BokehFrameMigration(2, 3));
            builder.addMigrations(new DetectedCatPhotoMigration(3, 4));
            builder.addMigrations(new DetectedPhotoMigration(4, 5));
            builder.addMigrations(new InitialTablesMigration(5, 6));
            builder.addMigrations(new BokehBlurMigration(6, 7));
            builder.addMigrations(new BokehEyeBigMigration(7, 8));
            builder.addMigrations(new CaptureTimeMigration(8, 9));
            builder.addMigrations(new CardMigration(9, 10));
            builder.addMigrations(new CommunityTablesMigration(10, 11));
            builder.addMigrations(new TopicRecTopicsMigration(11, 12));
            builder.addMigrations(new PetFollowMigration(12, 13));
            builder.addMigrations(new UserFollowingMigration(13, 14));
            builder.addMigrations(new TopicCateMigration(14, 15));
            builder.addMigrations(new CardVideoMigration(15, 16));
            // Used only if the AUTOMATIC branch below resolves to write-ahead logging.
            RoomDatabase.JournalMode walMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
            // Use one executor for both roles when only one (or none) was given
            Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
            // When no open-helper factory was set, the framework SQLite one is used.
            Context context = application;
            String dbName = "meowcam-db";
            SupportSQLiteOpenHelper.Factory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
            RoomDatabase.MigrationContainer migrations = builder;
            // Fixed to AUTOMATIC here, so the branch below always runs and settles the mode.
            RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
            // AUTOMATIC resolves to WAL unless the device is low on RAM
            if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // A missing ActivityManager is handled like a low-RAM device and also gets
                // TRUNCATE journaling.
                if (activityManager != null && !activityManager.isLowRamDevice()) {
                    journalMode = walMode;
                } else {
                    journalMode = RoomDatabase.JournalMode.TRUNCATE;
                }
            }
            Executor queryExecutor = ioExecutor;
            Executor transactionExecutor = ioExecutor;
            // With this set, Room must find a migration path from the file's version and may not
            // wipe the database to reach the current one, so a gap in the chain above makes
            // opening an older file fail.
            boolean requireMigration = true;
            // The migration container passed here is the same builder object filled above, and the
            // same IO executor goes in for queries and transactions.
            DatabaseConfiguration configuration = new DatabaseConfiguration(context, dbName, openHelperFactory, migrations, null, false, journalMode,
                    queryExecutor, transactionExecutor, false, requireMigration, false, null, null, null);
            // Instantiate the generated <Name>_Impl class
            Class databaseClass = AppDatabase.class;
            String packageName = databaseClass.getPackage().getName();
            String canonicalName = databaseClass.getCanonicalName();
            // Example: AppDatabase in package p has canonical name p.AppDatabase; dropping the
            // package and its dot leaves AppDatabase, dots of nested names become underscores, and
            // _Impl is appended, giving AppDatabase_Impl, loaded as p.AppDatabase_Impl.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object instance;
            try {
                // newInstance() needs an accessible no-argument constructor; each reflective
                // failure caught below is rethrown as a RuntimeException whose message names
                // AppDatabase.
                instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                String message = "cannot find implementation for " + databaseClass.getCanonicalName() + ". "
                        + implName + " does not exist";
                throw new RuntimeException(message);
            } catch (IllegalAccessException e) {
                String message = "Cannot access the constructor" + databaseClass.getCanonicalName();
                throw new RuntimeException(message);
            } catch (InstantiationException e) {
                String message = "Failed to create an instance of " + databaseClass.getCanonicalName();
                throw new RuntimeException(message);
            }
            // If the class loaded by name is not AppDatabase_Impl, this cast throws
            // ClassCastException.
            AppDatabase_Impl roomDatabase = (AppDatabase_Impl) instance;
            if (roomDatabase == null) {
                throw null;
            }
            // init() asks AppDatabase_Impl.createOpenHelper for the helper (DatabaseOpenCallback,
            // version 16), turns write-ahead logging on only for WAL, and takes the executors,
            // callbacks and migration settings from the configuration.
            roomDatabase.init(configuration);
            // The string is only the message used if the value were null.
            Intrinsics.checkNotNullExpressionValue(roomDatabase, "Room.databaseBuilder(app\u2026  })\n            .build()");
            AppDatabase appDatabase = (AppDatabase) roomDatabase;
            Preconditions.checkNotNull(appDatabase, "Cannot return null from a non-@Nullable @Provides method");
            return appDatabase;
        }
        // Reached only for a null module, raising a NullPointerException after the Application was
        // already fetched.
        throw null;
    }
}
