/*
 * Each get() call wraps the Context from its provider in a new ContextAwareComponent, which the
 * raw Provider type returns as Object.
 */
package app.retouch;

import javax.inject.Provider;
import android.content.Context;

public final class ContextFactory implements Provider {
    public final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new ContextAwareComponent(contextProvider.get());
    }
}
