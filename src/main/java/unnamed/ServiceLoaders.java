/*
 * Supplies the coroutine library's Android services as fixed iterators, in the shape that
 * ServiceLoader returns. One AndroidDispatcherFactory is given as the main dispatcher factory and
 * one AndroidExceptionPreHandler as the exception handler, and each call builds a new one-element
 * iterator.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ServiceLoaders {

    public static final Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Any failure while constructing is rethrown as ServiceConfigurationError, the error
            // type that ServiceLoader lookups use.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static final Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
