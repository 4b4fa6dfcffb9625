/*
 * Raw Provider that creates a fresh ShowCatViewModel on each get() call and resolves the API and
 * database providers only when called, so callers receive it as Object and must cast.
 */
package app.cat.follow;

import javax.inject.Provider;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;

public final class JournalFactory implements Provider {
    public final Provider<MeowApi> appProvider;

    public final Provider<AppDatabase> databaseProvider;

    public JournalFactory(Provider<MeowApi> appProvider,
            Provider<AppDatabase> databaseProvider) {
        this.appProvider = appProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return new ShowCatViewModel(appProvider.get(), databaseProvider.get());
    }
}
