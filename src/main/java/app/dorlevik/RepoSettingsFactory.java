/*
 * Builds MediaUploadViewModel instances on demand: get() reads the MeowApi first and the
 * UploadMediaRepository second, then passes them in that order to the constructor.
 */
package app.dorlevik;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;

public final class RepoSettingsFactory implements Provider {

    public final Provider<MeowApi> apiProvider;

    public final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;

    public RepoSettingsFactory(Provider<MeowApi> apiProvider, Provider<UploadMediaRepository> uploadMediaRepositoryProvider) {
        this.apiProvider = apiProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
    }

    /**
     * Nothing is cached here, so every call yields a distinct view model, returned as Object.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        UploadMediaRepository uploadMediaRepository = uploadMediaRepositoryProvider.get();
        return new MediaUploadViewModel(api, uploadMediaRepository);
    }
}
