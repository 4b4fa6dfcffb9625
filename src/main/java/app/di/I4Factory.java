/*
 * Each get() returns a new inner I4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class I4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public I4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new I4SubcomponentFactory(null);
  }
}
