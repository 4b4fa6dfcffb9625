/*
 * Each get() returns a new inner S4SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class S4Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public S4Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new S4SubcomponentFactory(null);
  }
}
