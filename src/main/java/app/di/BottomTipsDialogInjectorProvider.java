package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new BottomTipsDialogFactory, and nothing is cached between calls.
 */
public class BottomTipsDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public BottomTipsDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new BottomTipsDialogFactory(null);
  }
}
