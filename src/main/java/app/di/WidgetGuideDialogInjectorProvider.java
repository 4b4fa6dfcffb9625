package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new WidgetGuideDialogFactory, and nothing is cached between calls.
 */
public class WidgetGuideDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public WidgetGuideDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new WidgetGuideDialogFactory(null);
  }
}
