package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new TopicSquareFragmentFactory, and nothing is cached between calls.
 */
public class TopicSquareFragmentInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public TopicSquareFragmentInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new TopicSquareFragmentFactory(null);
  }
}
