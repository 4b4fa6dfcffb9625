/*
 * Each get() returns a new inner K0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class K0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public K0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new K0SubcomponentFactory(null);
  }
}
