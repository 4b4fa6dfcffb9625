package app.dorlevik;

import b4.a.a;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;

public final class SettingsRepoFactory implements a {

    public final a<UploadMediaRepository> uploadMediaRepositoryProvider;

    public final a<MeowApi> apiProvider;

    public SettingsRepoFactory(a<UploadMediaRepository> uploadMediaRepositoryProvider, a<MeowApi> apiProvider) {
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * UploadPhotosViewModel takes the repository before api, the reverse of MediaUploadViewModel's
     * order. Each call returns a new instance.
     */
    @Override
    public Object get() {
        UploadMediaRepository uploadMediaRepository = uploadMediaRepositoryProvider.get();
        MeowApi api = apiProvider.get();
        return new UploadPhotosViewModel(uploadMediaRepository, api);
    }
}
