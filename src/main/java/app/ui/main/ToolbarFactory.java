package app.ui.main;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

/**
 * Assembles a BokehViewModel from context, database and API providers.
 */
public final class ToolbarFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<MeowApi> appProvider;

    public ToolbarFactory(b4.a.a<Context> contextProvider,
            b4.a.a<AppDatabase> databaseProvider, b4.a.a<MeowApi> appProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        // Database comes before the API here, matching the BokehViewModel constructor rather than
        // the other factories.
        return new BokehViewModel(contextProvider.get(), databaseProvider.get(), appProvider.get());
    }
}
