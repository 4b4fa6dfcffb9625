/*
 * Each get() returns a new inner Q1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Q1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Q1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Q1SubcomponentFactory(null);
  }
}
