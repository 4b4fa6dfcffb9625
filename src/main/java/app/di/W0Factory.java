/*
 * Each get() returns a new inner W0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class W0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public W0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new W0SubcomponentFactory(null);
  }
}
