package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new DorleVikFragmentFactory, and nothing is cached between calls.
 */
public class DorleVikFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public DorleVikFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new DorleVikFragmentFactory(null);
  }
}
