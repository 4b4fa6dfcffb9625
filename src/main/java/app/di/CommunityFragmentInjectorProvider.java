package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new CommunityFragmentFactory, and nothing is cached between calls.
 */
public class CommunityFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public CommunityFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new CommunityFragmentFactory(null);
  }
}
