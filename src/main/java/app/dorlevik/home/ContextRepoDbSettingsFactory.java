package app.dorlevik.home;

import android.content.Context;

import app.log.ImageLoader;
import app.net.MeowApi;

import com.netease.meowcam.db.AppDatabase;

public final class ContextRepoDbSettingsFactory implements b4.a.a {
    /**
     * Field names do not follow their types: repository holds a MeowApi and localRepository holds
     * an ImageLoader.
     */
    public final b4.a.a<Context> context;
    public final b4.a.a<MeowApi> repository;
    public final b4.a.a<AppDatabase> database;
    public final b4.a.a<ImageLoader> localRepository;

    public ContextRepoDbSettingsFactory(b4.a.a<Context> context, b4.a.a<MeowApi> repository, b4.a.a<AppDatabase> database, b4.a.a<ImageLoader> localRepository) {
        this.context = context;
        this.repository = repository;
        this.database = database;
        this.localRepository = localRepository;
    }

    /**
     * database comes before the image loader here, matching TodayViewModel's parameter order. A
     * new instance is made on each call.
     */
    @Override
    public Object get() {
        Context context = this.context.get();
        MeowApi repository = this.repository.get();
        AppDatabase database = this.database.get();
        ImageLoader localRepository = this.localRepository.get();
        return new TodayViewModel(context, repository, database, localRepository);
    }
}
