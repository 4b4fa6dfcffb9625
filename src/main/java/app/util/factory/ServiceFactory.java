package app.util.factory;

import android.content.Context;

public final class ServiceFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public ServiceFactory(b4.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new VideoProcessor from the current context.
        return new VideoProcessor(contextProvider.get());
    }
}
