/*
 * Each get() returns a new inner K2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class K2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public K2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new K2SubcomponentFactory(null);
  }
}
