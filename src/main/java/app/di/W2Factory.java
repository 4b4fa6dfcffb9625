/*
 * Each get() returns a new inner W2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class W2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public W2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new W2SubcomponentFactory(null);
  }
}
