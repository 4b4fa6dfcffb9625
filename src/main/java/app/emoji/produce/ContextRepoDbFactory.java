/*
 * Builds EmojiProduceViewModel instances from a Context, a MeowApi and an AppDatabase. The
 * providers stay unresolved until get(), which reads them in constructor order and returns a new
 * view model as Object each time.
 */
package app.emoji.produce;

import android.content.Context;

import javax.inject.Provider;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class ContextRepoDbFactory implements Provider {

    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> apiProvider;

    public final Provider<AppDatabase> databaseProvider;

    public ContextRepoDbFactory(Provider<Context> contextProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // If any provider throws, the later ones are not asked and nothing is constructed.
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new EmojiProduceViewModel(context, api, database);
    }
}
