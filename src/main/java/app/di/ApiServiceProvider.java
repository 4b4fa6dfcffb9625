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

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class ApiServiceProvider implements b4.a.a {
    public final b4.a.a<Context> contextProvider;
    public final AppMigrations module;

    public ApiServiceProvider(AppMigrations appMigrations, b4.a.a<Context> contextProvider) {
        this.module = appMigrations;
        this.contextProvider = contextProvider;
    }

    /**
     * Every call builds a new HTTP client and MeowApi proxy, and in debug builds it reads the host
     * file again.
     */
    @Override // b4.a.a
    public Object get() {
        AppMigrations appMigrations = this.module;
        Context context = this.contextProvider.get();
        if (appMigrations != null) {
            d0.y.c.j.f(context, "context");
            // Debug builds may override the base URL with the contents of a file in the cache dir
            if (AppUtilsKt.isDebug()) {
                d0.y.c.j.f(context, "context");
                File cacheDir = context.getCacheDir();
                d0.y.c.j.b(cacheDir, "context.cacheDir");
                // With a cache dir of "/c", the override file path is "/c/test_host".
                String filePath = cacheDir.getPath() + File.separator + "test_host";
                d0.y.c.j.f(filePath, "filePath");
                String testHost;
                try {
                    File file = new File(filePath);
                    Charset charset = d0.d0.a.a;
                    d0.y.c.j.e(file, "$this$readText");
                    d0.y.c.j.e(charset, "charset");
                    FileInputStream stream = new FileInputStream(file);
                    InputStreamReader reader = new InputStreamReader(stream, charset);
                    try {
                        testHost = d.r.a.a.T1(reader);
                    } catch (Throwable error) {
                        // Close the reader, keeping the original failure as the cause
                        d.r.a.a.z(reader, error);
                        throw error;
                    }
                    d.r.a.a.z(reader, null);
                } catch (Exception e) {
                    Logger.error("read file [" + filePath + "] failed:" + e.getMessage());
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
            builder.addInterceptor(new AppRequestInterceptor(context));
            // This is added after AppRequestInterceptor, so logging sees each request as that
            // interceptor left it.
            if (AppUtilsKt.isDebug()) {
                builder.addInterceptor(new LoggingInterceptor(false, 1));
            }
            g4.l platform = g4.l.a;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            DefaultCallAdapterFactory callAdapterFactory = new DefaultCallAdapterFactory(null);
            g4.r.b(callAdapterFactory, "factory == null");
            callAdapterFactories.add(callAdapterFactory);
            d.p.a.x.a moshiBuilder = new d.p.a.x.a();
            d.p.a.x moshi = new d.p.a.x(moshiBuilder);
            g4.s.a.a converterFactory = new g4.s.a.a(moshi, false, false, false);
            g4.r.b(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            g4.r.b(baseUrl, "baseUrl == null");
            HttpUrl url = HttpUrl.parse(baseUrl);
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            g4.r.b(url, "baseUrl == null");
            // The last path segment must be empty. ".../app/v2/" gives [app, v2, ""] and passes,
            // while ".../app/v2" fails. A test_host value must meet this too, or get() throws.
            List<String> pathSegments = url.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + url);
            }
            OkHttpClient client = builder.build();
            g4.r.b(client, "client == null");
            g4.r.b(client, "factory == null");
            Executor executor = platform.b();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            // The platform adapter for this executor goes after DefaultCallAdapterFactory.
            adapterFactories.add(platform.a(executor));
            ArrayList converters = new ArrayList<>(converterFactories.size() + 1);
            // g4.a goes ahead of the moshi converter, and the list capacity reserves that extra
            // slot.
            converters.add(new g4.a());
            converters.addAll(converterFactories);
            g4.p retrofit = new g4.p(client, url, Collections.unmodifiableList(converters),
                    Collections.unmodifiableList(adapterFactories), executor, false);
            // MeowApi must be an interface that extends nothing, or creation stops here.
            if (!MeowApi.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            if (MeowApi.class.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }
            if (retrofit.f) {
                g4.l eagerPlatform = g4.l.a;
                for (Method method : MeowApi.class.getDeclaredMethods()) {
                    if (!eagerPlatform.d(method)) {
                        retrofit.b(method);
                    }
                }
            }
            // Each call on the returned proxy is routed through g4.o with this retrofit instance.
            Object proxy = Proxy.newProxyInstance(MeowApi.class.getClassLoader(), new Class[]{MeowApi.class},
                    new g4.o(retrofit, MeowApi.class));
            d0.y.c.j.b(proxy, "retrofit.create(ApiService::class.java)");
            MeowApi meowApi = (MeowApi) proxy;
            d.r.a.a.u(meowApi, "Cannot return null from a non-@Nullable @Provides method");
            return meowApi;
        }
        throw null;
    }
}
