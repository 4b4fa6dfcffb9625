package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new CatFollowFragmentFactory, and nothing is cached between calls.
 */
public class CatFollowFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public CatFollowFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new CatFollowFragmentFactory(null);
  }
}
