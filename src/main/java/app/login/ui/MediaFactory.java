package app.login.ui;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.im.YunxinService;
import app.net.MeowApi;
import app.repository.LoginRepository;

/**
 * Supplies a LoginViewModel with five dependencies, including the LoginRepository and
 * YunxinService.
 */
public final class MediaFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<LoginRepository> pagerProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<YunxinService> storageProvider;

    public MediaFactory(b4.a.a<Context> contextProvider,
            b4.a.a<MeowApi> appProvider, b4.a.a<LoginRepository> pagerProvider,
            b4.a.a<AppDatabase> databaseProvider, b4.a.a<YunxinService> storageProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.pagerProvider = pagerProvider;
        this.databaseProvider = databaseProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        // The LoginRepository comes from pagerProvider and the YunxinService from storageProvider,
        // in the constructor's parameter order.
        return new LoginViewModel(contextProvider.get(), appProvider.get(), pagerProvider.get(), databaseProvider.get(), storageProvider.get());
    }
}
