package app.di;

import javax.inject.Provider;

/**
 * Every get() returns a new CommentDialogFactory, and nothing is cached between calls.
 */
public class CommentDialogInjectorProvider implements Provider<Object> {
  public final AppComponent appComponent;

  public CommentDialogInjectorProvider(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new CommentDialogFactory(null);
  }
}
