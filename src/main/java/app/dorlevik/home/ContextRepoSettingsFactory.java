package app.dorlevik.home;

import android.content.Context;

import app.im.YunxinService;
import app.log.ImageLoader;
import app.net.MeowApi;

/**
 * Builds HomeViewModel from context, api, image loader and Yunxin service, in that order.
 */
public final class ContextRepoSettingsFactory implements b4.a.a {

    public final b4.a.a<Context> contextProvider;

    public final b4.a.a<MeowApi> apiProvider;

    public final b4.a.a<ImageLoader> imageLoaderProvider;

    public final b4.a.a<YunxinService> yunxinServiceProvider;

    public ContextRepoSettingsFactory(b4.a.a<Context> contextProvider, b4.a.a<MeowApi> apiProvider, b4.a.a<ImageLoader> imageLoaderProvider, b4.a.a<YunxinService> yunxinServiceProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.yunxinServiceProvider = yunxinServiceProvider;
    }

    /**
     * Values are fetched in constructor order right before construction. Any exception from get()
     * propagates, and nothing is built.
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
