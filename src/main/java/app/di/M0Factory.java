/*
 * Each get() returns a new inner M0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class M0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public M0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new M0SubcomponentFactory(null);
  }
}
