package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ShowCatFactory, and nothing is cached between calls.
 */
public class ShowCatActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public ShowCatActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ShowCatFactory(null);
  }
}
