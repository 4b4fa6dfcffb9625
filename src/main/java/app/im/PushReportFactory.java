/*
 * Builds a PushReportViewModel around the MeowApi that apiProvider yields, and asks apiProvider
 * again on every get.
 */
package app.im;

import javax.inject.Provider;

import app.net.MeowApi;

/**
 * Supplies a PushReportViewModel built on the MeowApi.
 */
public final class PushReportFactory implements Provider<PushReportViewModel> {

    public final Provider<MeowApi> apiProvider;

    public PushReportFactory(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Each call returns a new PushReportViewModel.
     */
    @Override
    public PushReportViewModel get() {
        return new PushReportViewModel(apiProvider.get());
    }
}
