package app.di;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.netease.meowcam.db.AppDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider implements Provider<AppDatabase> {
    public final Provider<Application> applicationProvider;
    public final AppMigrations module;

    public DatabaseProvider(AppMigrations appMigrations, Provider<Application> applicationProvider) {
        this.module = appMigrations;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Builds and opens a new database object on every call. Throws when module is null.
     */
    @Override // b4.a.a
    public AppDatabase get() {
        AppMigrations appMigrations = this.module;
        Application application = this.applicationProvider.get();
        if (appMigrations != null) {
            Intrinsics.checkNotNullParameter(application, "app");
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(application, AppDatabase.class, "meowcam-db");
            // Each migration covers exactly one version step, so the chain runs from 1 to 16 with
            // no gaps.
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
            // Room.build() resolves the executors, the open-helper factory and the journal mode
            // (WAL unless the device is low on RAM), then instantiates AppDatabase_Impl, whose
            // createOpenHelper opens the file through DatabaseOpenCallback.
            AppDatabase roomDatabase = builder.build();
            Intrinsics.checkNotNullExpressionValue(roomDatabase, "Room.databaseBuilder(app\u2026  })\n            .build()");
            AppDatabase appDatabase = roomDatabase;
            Preconditions.checkNotNull(appDatabase, "Cannot return null from a non-@Nullable @Provides method");
            return appDatabase;
        }
        throw null;
    }
}
