package app.ui.common;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.crop.ui.WebViewModel;

/**
 * Builds a new WebViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class WebViewModelProvider implements Provider<WebViewModel> {
    private final Provider<MeowApi> apiProvider;

    public WebViewModelProvider(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public WebViewModel get() {
        return new WebViewModel(apiProvider.get());
    }
}
