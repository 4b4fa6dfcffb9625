/*
 * Creates a new ServiceContainer on each get() call from a Context, the database and the API
 * client, all taken from providers only at call time.
 */
package app.retouch;

import javax.inject.Provider;
import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

public final class EditorFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<AppDatabase> databaseProvider;

    public final Provider<MeowApi> appProvider;

    public EditorFactory(Provider<Context> contextProvider,
            Provider<AppDatabase> databaseProvider, Provider<MeowApi> appProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        // The order here is Context, database, API client, unlike FilterFactory, which passes the
        // API client before the database.
        return new ServiceContainer(contextProvider.get(), databaseProvider.get(), appProvider.get());
    }
}
