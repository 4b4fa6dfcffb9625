/*
 * Each get() returns a new inner O2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class O2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public O2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new O2SubcomponentFactory(null);
  }
}
