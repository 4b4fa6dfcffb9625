/*
 * Each get() call creates a new VideoProcessor from the Context its provider returns, handed back
 * as Object through the raw Provider type.
 */
package app.util.factory;

import javax.inject.Provider;

import android.content.Context;

public final class ServiceFactory implements Provider {
    public final Provider<Context> contextProvider;

    public ServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new VideoProcessor(contextProvider.get());
    }
}
