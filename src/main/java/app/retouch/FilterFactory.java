package app.retouch;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import app.net.MeowApi;
import app.picker.FileUploader;

/**
 * Assembles a RetouchViewModel, taking the FileUploader from prefsProvider.
 */
public final class FilterFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> appProvider;

    public final b4.a.a<FileUploader> prefsProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public FilterFactory(b4.a.a<Context> contextProvider,
            b4.a.a<MeowApi> appProvider, b4.a.a<FileUploader> prefsProvider,
            b4.a.a<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.appProvider = appProvider;
        this.prefsProvider = prefsProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        // Arguments are context, API, uploader, database; each provider is read once per call.
        return new RetouchViewModel(contextProvider.get(), appProvider.get(), prefsProvider.get(), databaseProvider.get());
    }
}
