/*
 * Each get() returns a new inner Y0SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Y0Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Y0Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Y0SubcomponentFactory(null);
  }
}
