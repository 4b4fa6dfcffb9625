/*
 * Builds a new RetouchViewModel on each get() call from a Context, the API client, a FileUploader
 * and the database, all fetched from providers when get() runs. The raw Provider type hands the
 * result back as Object.
 */
package app.retouch;

import javax.inject.Provider;
import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;
import app.picker.FileUploader;

public final class FilterFactory implements Provider {
    public final Provider<Context> contextProvider;

    public final Provider<MeowApi> appProvider;

    public final Provider<FileUploader> prefsProvider;

    public final Provider<AppDatabase> databaseProvider;

    public FilterFactory(Provider<Context> contextProvider,
            Provider<MeowApi> appProvider, Provider<FileUploader> prefsProvider,
            Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // The FileUploader comes from the field named prefsProvider.
        return new RetouchViewModel(contextProvider.get(), appProvider.get(), prefsProvider.get(), databaseProvider.get());
    }
}
