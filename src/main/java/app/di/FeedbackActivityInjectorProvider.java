package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new FeedbackFactory, and nothing is cached between calls.
 */
public class FeedbackActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public FeedbackActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new FeedbackFactory(null);
  }
}
