/*
 * Builds TodayViewModel instances from a Context, a MeowApi, an AppDatabase and an ImageLoader,
 * each taken from a provider only when get() runs.
 */
package app.dorlevik.home;

import android.content.Context;

import app.log.ImageLoader;
import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class ContextRepoDbSettingsFactory implements javax.inject.Provider {
    /**
     * The fields are named for roles, not types: repository holds the MeowApi provider and
     * localRepository holds the ImageLoader provider.
     */
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<MeowApi> repository;
    public final javax.inject.Provider<AppDatabase> database;
    public final javax.inject.Provider<ImageLoader> localRepository;

    public ContextRepoDbSettingsFactory(javax.inject.Provider<Context> context, javax.inject.Provider<MeowApi> repository, javax.inject.Provider<AppDatabase> database, javax.inject.Provider<ImageLoader> localRepository) {
        this.context = context;
        this.repository = repository;
        this.database = database;
        this.localRepository = localRepository;
    }

    @Override
    public Object get() {
        // The this. qualifier is required because each local variable shadows the provider field
        // of the same name.
        Context context = this.context.get();
        MeowApi repository = this.repository.get();
        AppDatabase database = this.database.get();
        ImageLoader localRepository = this.localRepository.get();
        return new TodayViewModel(context, repository, database, localRepository);
    }
}
