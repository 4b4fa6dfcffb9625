package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ShareFactory, and nothing is cached between calls.
 */
public class InjectedApiInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public InjectedApiInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ShareFactory(null);
  }
}
