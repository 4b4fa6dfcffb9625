package app.album.ui;

import android.content.Context;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.ui.album.PhotoReorganizeViewModel;

/**
 * Fields and constructor take api before context, matching PhotoReorganizeViewModel's parameter
 * order rather than the context-first order used in the other factories.
 */
public final class PhotoReorganizeViewModelFactory implements b4.a.a {

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public PhotoReorganizeViewModelFactory(b4.a.a<MeowApi> apiProvider, b4.a.a<Context> contextProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * A new view model is built on each call.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        Context context = contextProvider.get();
        AppDatabase database = databaseProvider.get();
        return new PhotoReorganizeViewModel(api, context, database);
    }
}
