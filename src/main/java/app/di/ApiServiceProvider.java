package app.di;

import android.content.Context;

import app.debug.server.UrlHolder;
import app.log.Logger;
import app.log.LoggingInterceptor;
import app.net.DefaultCallAdapterFactory;
import app.net.MeowApi;
import app.util.common.AppUtilsKt;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.inject.Provider;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApiServiceProvider implements Provider<MeowApi> {
    public final Provider<Context> contextProvider;
    public final AppMigrations module;

    public ApiServiceProvider(AppMigrations appMigrations, Provider<Context> contextProvider) {
        this.module = appMigrations;
        this.contextProvider = contextProvider;
    }

    /**
     * Every call builds a new HTTP client and MeowApi proxy, and in debug builds it reads the host
     * file again.
     */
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
                // With a cache dir of "/c", the override file path is "/c/test_host".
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
                        testHost = TextStreamsKt.readText(reader);
                    } catch (Throwable error) {
                        // Close the reader, keeping the original failure as the cause
                        CloseableKt.closeFinally(reader, error);
                        throw error;
                    }
                    CloseableKt.closeFinally(reader, null);
                } catch (Exception e) {
                    Logger.logError("read file [" + filePath + "] failed:" + e.getMessage());
                    testHost = null;
                }
                // This is written even when null, so an override from an earlier call does not
                // survive a failed read.
                UrlHolder.testHost = testHost;
            }
            String baseUrl;
            // Non-debug builds always use the fixed URL, whatever UrlHolder.testHost holds.
            if (!AppUtilsKt.isDebug() || (baseUrl = UrlHolder.testHost) == null) {
                baseUrl = "https://api.server.example/app/v2/";
            }
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new HeaderInterceptor(context));
            // This is added after AppRequestInterceptor, so logging sees each request as that
            // interceptor left it.
            if (AppUtilsKt.isDebug()) {
                builder.addInterceptor(new LoggingInterceptor(false));
            }
            // The Deferred call adapter comes first, and the moshi converter reads the JsonResponse
            // envelope. KotlinJsonAdapterFactory serves the model classes that have no generated
            // adapter.
            Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            // The last path segment must be empty. ".../app/v2/" gives [app, v2, ""] and passes,
            // while ".../app/v2" fails. A test_host value must meet this too, or get() throws.
            OkHttpClient client = builder.build();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(url)
                    .addCallAdapterFactory(new DefaultCallAdapterFactory())
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build();
            // MeowApi must be an interface that extends nothing, or creation stops here.
            Object proxy = retrofit.create(MeowApi.class);
            Intrinsics.checkNotNullExpressionValue(proxy, "retrofit.create(ApiService::class.java)");
            MeowApi meowApi = (MeowApi) proxy;
            Preconditions.checkNotNull(meowApi, "Cannot return null from a non-@Nullable @Provides method");
            return meowApi;
        }
        throw null;
    }
}
