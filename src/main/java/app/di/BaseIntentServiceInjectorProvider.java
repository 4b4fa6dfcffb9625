package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BaseIntentServiceFactory, and nothing is cached between calls.
 */
public class BaseIntentServiceInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BaseIntentServiceInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BaseIntentServiceFactory(null);
  }
}
