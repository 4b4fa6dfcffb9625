/*
 * Each get() returns a new inner M2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class M2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public M2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new M2SubcomponentFactory(null);
  }
}
