package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new DiscussionDetailFactory, and nothing is cached between calls.
 */
public class DiscussionDetailActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public DiscussionDetailActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new DiscussionDetailFactory(null);
  }
}
