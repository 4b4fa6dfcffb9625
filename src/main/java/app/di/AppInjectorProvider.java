package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BaseActivityFactory, and nothing is cached between calls.
 */
public class AppInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public AppInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BaseActivityFactory(null);
  }
}
