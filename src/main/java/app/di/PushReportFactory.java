package app.di;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.im.PushReportViewModel;

/**
 * Builds a new PushReportViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class PushReportFactory implements Provider<PushReportViewModel> {
    private final Provider<MeowApi> apiProvider;

    public PushReportFactory(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public PushReportViewModel get() {
        return new PushReportViewModel(apiProvider.get());
    }
}
