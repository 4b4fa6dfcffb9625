/*
 * Builds a ShowDayGuideHelper from a Context and an AppDatabase, each taken from its own injected
 * provider only when get() is called.
 */
package app.album.ui;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

public final class ContextDbFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<AppDatabase> databaseProvider;

    public ContextDbFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.databaseProvider = databaseProvider;
    }

    /**
     * Returns Object because the class implements the raw Provider type, so callers must cast the
     * result to ShowDayGuideHelper.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        AppDatabase database = databaseProvider.get();
        return new ShowDayGuideHelper(context, database);
    }
}
