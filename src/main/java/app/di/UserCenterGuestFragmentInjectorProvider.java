package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new UserCenterGuestFragmentFactory, and nothing is cached between calls.
 */
public class UserCenterGuestFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public UserCenterGuestFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new UserCenterGuestFragmentFactory(null);
  }
}
