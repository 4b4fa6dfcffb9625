package app.ui.cattime;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.dorlevik.DorleVikViewModel;

/**
 * Builds a new DorleVikViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class DorleVikViewModelProvider implements Provider<DorleVikViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<UploadMediaRepository> uploadMediaRepositoryProvider;
    private final Provider<MeowApi> apiProvider;
    private final Provider<AppDatabase> databaseProvider;

    public DorleVikViewModelProvider(Provider<Context> contextProvider, Provider<UploadMediaRepository> uploadMediaRepositoryProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.uploadMediaRepositoryProvider = uploadMediaRepositoryProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public DorleVikViewModel get() {
        return new DorleVikViewModel(contextProvider.get(), uploadMediaRepositoryProvider.get(), apiProvider.get(), databaseProvider.get());
    }
}
