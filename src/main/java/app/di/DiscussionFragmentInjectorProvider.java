package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new DiscussionFragmentFactory, and nothing is cached between calls.
 */
public class DiscussionFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public DiscussionFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new DiscussionFragmentFactory(null);
  }
}
