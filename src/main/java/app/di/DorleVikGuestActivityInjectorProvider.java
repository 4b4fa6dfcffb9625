package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new DorleVikGuestFactory, and nothing is cached between calls.
 */
public class DorleVikGuestActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public DorleVikGuestActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new DorleVikGuestFactory(null);
  }
}
