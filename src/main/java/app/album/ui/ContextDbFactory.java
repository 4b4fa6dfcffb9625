package app.album.ui;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

public final class ContextDbFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<AppDatabase> databaseProvider;

    public ContextDbFactory(b4.a.a<Context> contextProvider, b4.a.a<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Returns a new ShowDayGuideHelper on each call, built from the fetched context and database.
     * The result is not a view model.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        AppDatabase database = databaseProvider.get();
        return new ShowDayGuideHelper(context, database);
    }
}
