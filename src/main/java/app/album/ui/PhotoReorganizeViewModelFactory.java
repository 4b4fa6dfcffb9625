/*
 * Supplies PhotoReorganizeViewModel instances to an injection graph. It holds three providers, and
 * on each get() it asks each one for a value and passes the values straight into the view model's
 * constructor.
 */
package app.album.ui;

import android.content.Context;

import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;
import com.netease.meowcam.ui.album.PhotoReorganizeViewModel;

public final class PhotoReorganizeViewModelFactory implements javax.inject.Provider {

    public final javax.inject.Provider<MeowApi> apiProvider;

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<AppDatabase> databaseProvider;

    public PhotoReorganizeViewModelFactory(javax.inject.Provider<MeowApi> apiProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
        this.apiProvider = apiProvider;
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Each call constructs a new view model and keeps no reference to it. The result is returned
     * as Object because Provider is used raw.
     */
    @Override
    public Object get() {
        MeowApi api = apiProvider.get();
        Context context = contextProvider.get();
        AppDatabase database = databaseProvider.get();
        return new PhotoReorganizeViewModel(api, context, database);
    }
}
