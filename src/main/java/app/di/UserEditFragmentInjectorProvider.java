package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new UserEditFragmentFactory, and nothing is cached between calls.
 */
public class UserEditFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public UserEditFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new UserEditFragmentFactory(null);
  }
}
