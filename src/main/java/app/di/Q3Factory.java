/*
 * Each get() returns a new inner Q3SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Q3Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Q3Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Q3SubcomponentFactory(null);
  }
}
