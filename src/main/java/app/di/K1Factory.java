/*
 * Each get() returns a new inner K1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class K1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public K1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new K1SubcomponentFactory(null);
  }
}
