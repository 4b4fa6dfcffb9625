package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BaseFragmentFactory, and nothing is cached between calls.
 */
public class BaseFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BaseFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BaseFragmentFactory(null);
  }
}
