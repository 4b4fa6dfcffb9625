/*
 * Builds a fresh MeowApi service on every get() call; nothing is cached. It picks a base URL,
 * builds an OkHttp client with a header interceptor (plus a logging one in debug builds), and
 * registers a call adapter and a Moshi converter. It then checks the URL and returns the Retrofit
 * proxy. In debug builds the URL may come from a cache file named test_host. That file's text is
 * first stored in the static UrlHolder.testHost and then read back, so any other code reading that
 * field shares the value.
 */
package app.di;

import android.content.Context;

import app.debug.server.UrlHolder;
import app.log.Logger;
import app.log.LoggingInterceptor;
import app.net.DefaultCallAdapterFactory;
import app.net.MeowApi;
import app.util.common.AppUtilsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.Preconditions;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApiServiceProvider implements Provider<MeowApi> {
    public final Provider<Context> contextProvider;
    /**
     * Only checked against null in get(); if it is null, get() ends at throw null, which raises a
     * NullPointerException.
     */
    public final AppMigrations module;

    public ApiServiceProvider(AppMigrations appMigrations, Provider<Context> contextProvider) {
        this.module = appMigrations;
        this.contextProvider = contextProvider;
    }

    @Override
    public MeowApi get() {
        AppMigrations appMigrations = this.module;
        Context context = this.contextProvider.get();
        if (appMigrations != null) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Debug builds may override the base URL with the contents of a file in the cache dir
            if (AppUtilsKt.isDebug()) {
                Intrinsics.checkNotNullParameter(context, "context");
                File cacheDir = context.getCacheDir();
                Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
                String filePath = cacheDir.getPath() + File.separator + "test_host";
                Intrinsics.checkNotNullParameter(filePath, "filePath");
                String testHost;
                try {
                    File file = new File(filePath);
                    Charset charset = Charsets.UTF_8;
                    Intrinsics.checkNotNullParameter(file, "$this$readText");
                    Intrinsics.checkNotNullParameter(charset, "charset");
                    FileInputStream stream = new FileInputStream(file);
                    InputStreamReader reader = new InputStreamReader(stream, charset);
                    try {
                        // The whole file becomes the URL text unchanged; an empty file gives an
                        // empty string, which is not null and so reaches HttpUrl.parse below.
                        testHost = TextStreamsKt.readText(reader);
                    } catch (Throwable error) {
                        // Close the reader, keeping the original failure as the cause
                        CloseableKt.closeFinally(reader, error);
                        // Rethrown after closing; an Exception then lands in the outer catch,
                        // while an Error leaves get().
                        throw error;
                    }
                    CloseableKt.closeFinally(reader, null);
                } catch (Exception e) {
                    // A missing file already fails in the FileInputStream constructor, before any
                    // reader exists; any Exception here is logged and the override cleared, so the
                    // fixed URL is used.
                    Logger.error("read file [" + filePath + "] failed:" + e.getMessage());
                    testHost = null;
                }
                // Written on every debug call, including null, so deleting the file takes effect
                // the next time get() runs.
                UrlHolder.testHost = testHost;
            }
            String baseUrl;
            // Release builds ignore UrlHolder.testHost entirely; the assignment inside the
            // condition runs only in debug builds because || short-circuits.
            if (!AppUtilsKt.isDebug() || (baseUrl = UrlHolder.testHost) == null) {
                baseUrl = "https://api.server.example/app/v2/";
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp runs application interceptors in the order added, so LoggingInterceptor
            // receives the request as HeaderInterceptor passes it on.
            builder.addInterceptor(new HeaderInterceptor(context));
            if (AppUtilsKt.isDebug()) {
                builder.addInterceptor(new LoggingInterceptor(false));
            }
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            // Factories added to the builder are consulted before the default ones Retrofit
            // appends in build().
            DefaultCallAdapterFactory callAdapterFactory = new DefaultCallAdapterFactory(null);
            callAdapterFactories.add(callAdapterFactory);
            // KotlinJsonAdapterFactory serves the model classes that have no generated adapter.
            Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create(moshi);
            converterFactories.add(converterFactory);
            // HttpUrl.parse returns null for text that is not a valid http or https URL, such as
            // the empty string from an empty test_host file.
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            List<String> pathSegments = url.pathSegments();
            // The last segment is empty only with a trailing slash: .../app/v2/ gives [app, v2,
            // ""] and passes, while .../app/v2 gives [app, v2] and is rejected.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + url);
            }
            OkHttpClient client = builder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().client(client).baseUrl(url);
            for (Object factory : callAdapterFactories) {
                retrofitBuilder.addCallAdapterFactory((CallAdapter.Factory) factory);
            }
            for (Object factory : converterFactories) {
                retrofitBuilder.addConverterFactory((Converter.Factory) factory);
            }
            Retrofit retrofit = retrofitBuilder.build();
            // Both checks depend only on the MeowApi declaration, so they give the same result on
            // every call and throw before create() is reached.
            if (!MeowApi.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (MeowApi.class.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            // create() returns a dynamic proxy; each MeowApi method call is turned into an HTTP
            // request through the converter and call adapter registered above.
            Object proxy = retrofit.create(MeowApi.class);
            Intrinsics.checkNotNullExpressionValue(proxy, "retrofit.create(ApiService::class.java)");
            MeowApi meowApi = (MeowApi) proxy;
            Preconditions.checkNotNull(meowApi, "Cannot return null from a non-@Nullable @Provides method");
            return meowApi;
        }
        throw null;
    }
}
