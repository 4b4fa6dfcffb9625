/*
 * Builds a LoginViewModel on each get() call from five providers: Context, API client,
 * LoginRepository, database and YunxinService. The factory holds only providers, so no dependency
 * is created until get() runs, and each call yields a new view model.
 */
package app.login.ui;

import javax.inject.Provider;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.im.YunxinService;
import app.net.MeowApi;
import app.repository.LoginRepository;

public final class MediaFactory implements Provider<LoginViewModel> {
    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> appProvider;

    public final Provider<LoginRepository> pagerProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<YunxinService> storageProvider;

    public MediaFactory(Provider<Context> contextProvider,
            Provider<MeowApi> appProvider, Provider<LoginRepository> pagerProvider,
            Provider<AppDatabase> databaseProvider, Provider<YunxinService> storageProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.pagerProvider = pagerProvider;
        this.databaseProvider = databaseProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public LoginViewModel get() {
        // Arguments follow the field declaration order; the LoginRepository comes from the field
        // named pagerProvider and the YunxinService from storageProvider.
        return new LoginViewModel(contextProvider.get(), appProvider.get(), pagerProvider.get(), databaseProvider.get(), storageProvider.get());
    }
}
