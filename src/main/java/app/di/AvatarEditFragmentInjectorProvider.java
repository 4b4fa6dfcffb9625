package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new AvatarEditFragmentFactory, and nothing is cached between calls.
 */
public class AvatarEditFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public AvatarEditFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new AvatarEditFragmentFactory(null);
  }
}
