package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new MainFactory, and nothing is cached between calls.
 */
public class ContextProvider2 implements Provider<Object> {
  public final AppComponent appComponent;

  public ContextProvider2(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new MainFactory(null);
  }
}
