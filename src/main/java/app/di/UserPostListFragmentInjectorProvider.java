package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new UserPostListFragmentFactory, and nothing is cached between calls.
 */
public class UserPostListFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public UserPostListFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new UserPostListFragmentFactory(null);
  }
}
