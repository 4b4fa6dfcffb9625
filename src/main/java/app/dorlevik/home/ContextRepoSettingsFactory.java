/*
 * Creates HomeViewModel instances from a Context, a MeowApi, an ImageLoader and a YunxinService.
 * The four providers are captured at construction and queried only inside get(), in the same order
 * as the view model's constructor parameters. As a result, no dependency is resolved before a view
 * model is requested.
 */
package app.dorlevik.home;

import android.content.Context;

import app.im.YunxinService;
import app.log.ImageLoader;
import app.net.MeowApi;

public final class ContextRepoSettingsFactory implements javax.inject.Provider {

    public final javax.inject.Provider<Context> contextProvider;

    public final javax.inject.Provider<MeowApi> apiProvider;

    public final javax.inject.Provider<ImageLoader> imageLoaderProvider;

    public final javax.inject.Provider<YunxinService> yunxinServiceProvider;

    public ContextRepoSettingsFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MeowApi> apiProvider, javax.inject.Provider<ImageLoader> imageLoaderProvider, javax.inject.Provider<YunxinService> yunxinServiceProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.yunxinServiceProvider = yunxinServiceProvider;
    }

    /**
     * Each call returns a new HomeViewModel as Object; a provider that throws stops the call
     * before construction.
     */
    @Override
    public Object get() {
        Context context = contextProvider.get();
        MeowApi api = apiProvider.get();
        ImageLoader imageLoader = imageLoaderProvider.get();
        YunxinService yunxinService = yunxinServiceProvider.get();
        return new HomeViewModel(context, api, imageLoader, yunxinService);
    }
}
