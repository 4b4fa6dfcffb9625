package app.retouch;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

/**
 * Assembles a ServiceContainer from context, database and API providers.
 */
public final class EditorFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public final b4.a.a<MeowApi> appProvider;

    public EditorFactory(b4.a.a<Context> contextProvider,
            b4.a.a<AppDatabase> databaseProvider, b4.a.a<MeowApi> appProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        // A new instance per call, with database before API to match the constructor.
        return new ServiceContainer(contextProvider.get(), databaseProvider.get(), appProvider.get());
    }
}
