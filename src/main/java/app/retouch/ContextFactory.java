package app.retouch;

import android.content.Context;

public final class ContextFactory implements b4.a.a {
    public final b4.a.a<Context> contextProvider;

    public ContextFactory(b4.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The context provider is read on every call, so no instance outlives this factory.
        return new ContextAwareComponent(contextProvider.get());
    }
}
