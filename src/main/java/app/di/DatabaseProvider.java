package app.di;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.db.AppDatabase_Impl;

import app.db.dao.DatabaseOpenCallback;

import java.util.concurrent.Executor;

public final class DatabaseProvider implements b4.a.a {
    public final b4.a.a<Application> applicationProvider;
    public final AppMigrations module;

    public DatabaseProvider(AppMigrations appMigrations, b4.a.a<Application> applicationProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Builds and opens a new database object on every call. Throws when module is null.
     */
    @Override // b4.a.a
    public Object get() {
        AppMigrations appMigrations = this.module;
        Application application = this.applicationProvider.get();
        if (appMigrations != null) {
            d0.y.c.j.f(application, "app");
            z3.u.k.a builder = new z3.u.k.a<>(application, AppDatabase.class, "meowcam-db");
            // This stays true only if the resolved journal mode turns out to be WAL, which is
            // checked further down.
            boolean writeAheadLogging = true;
            // Each migration covers exactly one version step, so the chain runs from 1 to 16 with
            // no gaps.
            builder.a(new CollectFilterMigration(1, 2));
            builder.a(new BokehFrameMigration(2, 3));
            builder.a(new DetectedCatPhotoMigration(3, 4));
            builder.a(new DetectedPhotoMigration(4, 5));
            builder.a(new InitialTablesMigration(5, 6));
            builder.a(new BokehBlurMigration(6, 7));
            builder.a(new BokehEyeBigMigration(7, 8));
            builder.a(new CaptureTimeMigration(8, 9));
            builder.a(new CardMigration(9, 10));
            builder.a(new CommunityTablesMigration(10, 11));
            builder.a(new TopicRecTopicsMigration(11, 12));
            builder.a(new PetFollowMigration(12, 13));
            builder.a(new UserFollowingMigration(13, 14));
            builder.a(new TopicCateMigration(14, 15));
            builder.a(new CardVideoMigration(15, 16));
            z3.u.k.c walMode = z3.u.k.c.WRITE_AHEAD_LOGGING;
            if (builder.c_3 == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            if (builder.a == null) {
                throw new IllegalArgumentException("Must provide an abstract class that extends RoomDatabase");
            }
            // Use one executor for both roles when only one (or none) was given
            if (builder.d == null && builder.e == null) {
                builder.d = builder.e = z3.c.a.a.a.e;
            } else {
                Executor queryExecutor = builder.d;
                if (queryExecutor != null && builder.e == null) {
                    builder.e = queryExecutor;
                } else if (builder.d == null) {
                    Executor transactionExecutor = builder.e;
                    if (transactionExecutor != null) {
                        builder.d = transactionExecutor;
                    }
                }
            }
            if (builder.f == null) {
                // When no open-helper factory was set, z3.w.a.f.d_2 is used.
                builder.f = new z3.w.a.f.d_2();
            }
            Context context = builder.c_3;
            String dbName = builder.b;
            z3.w.a.c.c_2 openHelperFactory = builder.f;
            z3.u.k.d_2 migrations = builder.i;
            z3.u.k.c journalMode = builder.g;
            if (journalMode == null) {
                throw null;
            }
            // AUTOMATIC resolves to WAL unless the device is low on RAM
            if (journalMode == z3.u.k.c.AUTOMATIC) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // A missing ActivityManager is treated like a low-RAM device and gets TRUNCATE.
                if (activityManager != null && !activityManager.isLowRamDevice()) {
                    journalMode = walMode;
                } else {
                    journalMode = z3.u.k.c.TRUNCATE;
                }
            }
            Executor queryExecutor = builder.d;
            Executor transactionExecutor = builder.e;
            boolean requireMigration = builder.h;
            z3.u.c configuration = new z3.u.c(context, dbName, openHelperFactory, migrations, null, false, journalMode,
                    queryExecutor, transactionExecutor, false, requireMigration, false, null, null, null);
            // Instantiate the generated <Name>_Impl class
            Class databaseClass = builder.a;
            // For example, a.b.Outer.Inner in package a.b maps to a.b.Outer_Inner_Impl. A class in
            // the default package keeps its full name plus "_Impl".
            String packageName = databaseClass.getPackage().getName();
            String canonicalName = databaseClass.getCanonicalName();
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_') + "_Impl";
            Object instance;
            try {
                // newInstance needs an accessible no-arg constructor on the generated class.
                instance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                String message = "cannot find implementation for " + databaseClass.getCanonicalName() + ". "
                        + implName + " does not exist";
                // Each lookup failure becomes a RuntimeException that carries only a message.
                throw new RuntimeException(message);
            } catch (IllegalAccessException e) {
                String message = "Cannot access the constructor" + databaseClass.getCanonicalName();
                throw new RuntimeException(message);
            } catch (InstantiationException e) {
                String message = "Failed to create an instance of " + databaseClass.getCanonicalName();
                throw new RuntimeException(message);
            }
            z3.u.k roomDatabase = (z3.u.k) instance;
            if (roomDatabase == null) {
                throw null;
            }
            AppDatabase_Impl impl = (AppDatabase_Impl) roomDatabase;
            DatabaseOpenCallback openCallback = new DatabaseOpenCallback(impl, 16);
            z3.u.l openHelperCallback = new z3.u.l(configuration, openCallback, "b0e73780fe506482ecb3866e90787281",
                    "b6fc324fbec396c3138f8679f9495aa6");
            Context configContext = configuration.b;
            String configName = configuration.c;
            if (configContext == null) {
                throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
            }
            z3.w.a.c.b helperConfiguration = new z3.w.a.c.b(configContext, configName, openHelperCallback);
            z3.w.a.c openHelper = configuration.a.a(helperConfiguration);
            // The helper is assigned before the write-ahead call below, which goes through
            // roomDatabase.d.
            roomDatabase.d = openHelper;
            if (openHelper instanceof z3.u.o) {
                ((z3.u.o) openHelper).f = configuration;
            }
            // When configuration.g is anything but WAL, write-ahead logging is turned off both on
            // the helper and in roomDatabase.g.
            if (configuration.g != walMode) {
                writeAheadLogging = false;
            }
            roomDatabase.d.a(writeAheadLogging);
            roomDatabase.h = configuration.e;
            roomDatabase.b = configuration.h;
            Executor configTransactionExecutor = configuration.i;
            roomDatabase.c_3 = new z3.u.r(configTransactionExecutor);
            roomDatabase.f = configuration.f;
            roomDatabase.g = writeAheadLogging;
            if (configuration.j) {
                z3.u.i invalidationTracker = roomDatabase.e;
                Context trackerContext = configuration.b;
                String trackerName = configuration.c;
                Executor trackerExecutor = invalidationTracker.d_5.b;
                new z3.u.j(trackerContext, trackerName, invalidationTracker, trackerExecutor);
            }
            d0.y.c.j.b(roomDatabase, "Room.databaseBuilder(app\u2026  })\n            .build()");
            AppDatabase appDatabase = (AppDatabase) roomDatabase;
            d.r.a.a.u(appDatabase, "Cannot return null from a non-@Nullable @Provides method");
            return appDatabase;
        }
        throw null;
    }
}
