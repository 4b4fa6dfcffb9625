package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new RetouchSaveFactory, and nothing is cached between calls.
 */
public class RetouchSaveActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public RetouchSaveActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new RetouchSaveFactory(null);
  }
}
