package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ChatBindingFactory, and nothing is cached between calls.
 */
public class AppWidgetUpdateManagerInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public AppWidgetUpdateManagerInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ChatBindingFactory(null);
  }
}
