package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new FollowingPetFactory, and nothing is cached between calls.
 */
public class FollowingPetActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public FollowingPetActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new FollowingPetFactory(null);
  }
}
