/*
 * Builds UploadPhotosViewModel instances from an UploadMediaRepository and a MeowApi. Unlike
 * RepoSettingsFactory, it takes the repository first, matching this constructor's parameter order.
 */
package app.dorlevik;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;

public final class SettingsRepoFactory implements Provider {

    public final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;

    public final Provider<MeowApi> apiProvider;

    public SettingsRepoFactory(Provider<UploadMediaRepository> uploadMediaRepositoryProvider, Provider<MeowApi> apiProvider) {
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Each call resolves both providers again and constructs a new view model, returned as Object
     * for the caller to cast.
     */
    @Override
    public Object get() {
        UploadMediaRepository uploadMediaRepository = uploadMediaRepositoryProvider.get();
        MeowApi api = apiProvider.get();
        return new UploadPhotosViewModel(uploadMediaRepository, api);
    }
}
