/*
 * Each get() returns a new inner S0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class S0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public S0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new S0SubcomponentFactory(null);
  }
}
