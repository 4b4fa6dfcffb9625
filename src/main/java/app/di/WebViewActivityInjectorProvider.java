package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new WebViewFactory, and nothing is cached between calls.
 */
public class WebViewActivityInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public WebViewActivityInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new WebViewFactory(null);
  }
}
