package app.ui.cattime;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.dorlevik.UploadPhotosViewModel;

/**
 * Builds a new UploadPhotosViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class UploadPhotosViewModelProvider implements Provider<UploadPhotosViewModel> {
    private final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;
    private final Provider<MeowApi> apiProvider;

    public UploadPhotosViewModelProvider(Provider<UploadMediaRepository> uploadMediaRepositoryProvider, Provider<MeowApi> apiProvider) {
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public UploadPhotosViewModel get() {
        return new UploadPhotosViewModel(uploadMediaRepositoryProvider.get(), apiProvider.get());
    }
}
