package app.ui.cattime;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.dorlevik.MediaUploadViewModel;

/**
 * Builds a new MediaUploadViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class MediaUploadViewModelProvider implements Provider<MediaUploadViewModel> {
    private final Provider<MeowApi> apiProvider;
    private final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;

    public MediaUploadViewModelProvider(Provider<MeowApi> apiProvider, Provider<UploadMediaRepository> uploadMediaRepositoryProvider) {
        this.apiProvider = apiProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
    }

    @Override
    public MediaUploadViewModel get() {
        return new MediaUploadViewModel(apiProvider.get(), uploadMediaRepositoryProvider.get());
    }
}
