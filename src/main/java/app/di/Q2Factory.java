/*
 * Each get() returns a new inner Q2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Q2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Q2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Q2SubcomponentFactory(null);
  }
}
