package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new FollowApplyListFactory, and nothing is cached between calls.
 */
public class FollowApplyListActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public FollowApplyListActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new FollowApplyListFactory(null);
  }
}
