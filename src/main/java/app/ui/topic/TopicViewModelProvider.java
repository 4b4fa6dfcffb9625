/*
 * A hand-written provider. It keeps three dependency providers and asks each for a value only when
 * get() runs, then passes all three to the TopicViewModel constructor.
 */
package app.ui.topic;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.topic.ui.TopicViewModel;

/**
 * Builds a new TopicViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class TopicViewModelProvider implements Provider<TopicViewModel> {
    /**
     * These hold providers, not values, so each get() receives whatever the providers return at
     * that moment, according to their own scopes.
     */
    private final Provider<Context> contextProvider;
    private final Provider<MeowApi> apiProvider;
    private final Provider<AppDatabase> databaseProvider;

    public TopicViewModelProvider(Provider<Context> contextProvider, Provider<MeowApi> apiProvider, Provider<AppDatabase> databaseProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public TopicViewModel get() {
        // The three dependencies are fetched in constructor order (context, api, database), once
        // per call.
        return new TopicViewModel(contextProvider.get(), apiProvider.get(), databaseProvider.get());
    }
}
