package app.emoji.produce;

import android.content.Context;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

/**
 * Builds EmojiProduceViewModel. The interface is implemented without a type argument, so get()
 * returns Object and callers must cast the result.
 */
public final class ContextRepoDbFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public ContextRepoDbFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Each call builds a new instance from the three values fetched just before it.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        AppDatabase database = databaseProvider.get();
        return new EmojiProduceViewModel(context, api, database);
    }
}
