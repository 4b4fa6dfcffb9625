/*
 * Supplies DorleVikViewModel instances to the injection graph. Four providers are captured at
 * construction and left untouched until get(). That method resolves the context, the upload
 * repository, the api and the database one after another and passes them to a new view model.
 */
package app.dorlevik;

import android.content.Context;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;

import com.netease.meowcam.db.AppDatabase;

/**
 * Produces DorleVikViewModel from four values, kept in the same order in the fields, this
 * constructor and the view model's constructor.
 */
public final class ContextSettingsRepoDbFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public ContextSettingsRepoDbFactory(Provider<Context> contextProvider, Provider<UploadMediaRepository> uploadMediaRepositoryProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Returns Object because the raw Provider type is implemented, so the caller must cast. An
     * exception from any provider stops the sequence before the view model is constructed.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        UploadMediaRepository uploadMediaRepository = uploadMediaRepositoryProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new DorleVikViewModel(context, uploadMediaRepository, api, database);
    }
}
