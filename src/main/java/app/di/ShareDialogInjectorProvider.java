package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new ShareDialogFactory, and nothing is cached between calls.
 */
public class ShareDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public ShareDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new ShareDialogFactory(null);
  }
}
