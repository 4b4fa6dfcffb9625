package app.dorlevik;

import b4.a.a;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;

public final class RepoSettingsFactory implements a {

    public final a<MeowApi> apiProvider;

    public final a<UploadMediaRepository> uploadMediaRepositoryProvider;

    /**
     * Arguments are stored without null checks, so a null one fails only later, when get() calls
     * it.
     */
    public RepoSettingsFactory(a<MeowApi> apiProvider, a<UploadMediaRepository> uploadMediaRepositoryProvider) {
        this.apiProvider = apiProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
    }

    /**
     * Returns a new MediaUploadViewModel on every call.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        UploadMediaRepository uploadMediaRepository = uploadMediaRepositoryProvider.get();
        return new MediaUploadViewModel(api, uploadMediaRepository);
    }
}
