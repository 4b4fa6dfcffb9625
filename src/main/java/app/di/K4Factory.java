/*
 * Each get() returns a new inner K4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class K4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public K4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new K4SubcomponentFactory(null);
  }
}
