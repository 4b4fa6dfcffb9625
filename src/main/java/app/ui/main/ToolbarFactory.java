/*
 * Creates a new BokehViewModel on each get() call from a Context, the database and the API client,
 * each taken from its provider only when get() runs.
 */
package app.ui.main;

import javax.inject.Provider;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

public final class ToolbarFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<MeowApi> appProvider;

    public ToolbarFactory(Provider<Context> contextProvider,
            Provider<AppDatabase> databaseProvider, Provider<MeowApi> appProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        // The database comes before the API client here, the same order EditorFactory uses.
        return new BokehViewModel(contextProvider.get(), databaseProvider.get(), appProvider.get());
    }
}
