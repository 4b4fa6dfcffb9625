/*
 * Adapts AndroidInjector's inject to one abstract method, so subclasses implement only a.
 */
package app.di;

import dagger.android.AndroidInjector;

/**
 * A member injector of AppComponent: inject hands the instance to a, which each injector
 * implements by writing its fields.
 */
public abstract class MemberInjector implements AndroidInjector<Object> {
    @Override
    public void inject(Object instance) {
        a(instance);
    }

    public abstract void a(Object instance);
}
