/*
 * create widens the raw AndroidInjector returned by a to AndroidInjector<Object> through an
 * unchecked conversion, so a subclass only implements a.
 */
package app.di;

import dagger.android.AndroidInjector;

/**
 * A member-injector factory of AppComponent: create hands the instance to a, which each factory
 * implements for its class.
 */
public abstract class InjectorFactory implements AndroidInjector.Factory<Object> {
    @Override
    public AndroidInjector<Object> create(Object instance) {
        return a(instance);
    }

    public abstract AndroidInjector a(Object instance);
}
