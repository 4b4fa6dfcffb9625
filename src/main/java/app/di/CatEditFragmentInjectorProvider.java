package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new CatEditFragmentFactory, and nothing is cached between calls.
 */
public class CatEditFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public CatEditFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new CatEditFragmentFactory(null);
  }
}
