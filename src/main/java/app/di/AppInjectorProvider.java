/*
 * Holds one AppComponent, fixed at construction; get returns the new factory typed as Object. A
 * null component would make the qualified new throw NullPointerException.
 */
package app.di;

import javax.inject.Provider;

/**
 * Gives the injector map a new BaseActivityFactory for BaseActivity on every get().
 */
public class AppInjectorProvider implements Provider<Object> {
    private final AppComponent appComponent;

    public AppInjectorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object get() {
        return appComponent.new BaseActivityFactory(null);
    }
}
