package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BokehServiceFactory, and nothing is cached between calls.
 */
public class BokehServiceInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BokehServiceInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BokehServiceFactory(null);
  }
}
