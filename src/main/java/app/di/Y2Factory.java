/*
 * Each get() returns a new inner Y2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class Y2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public Y2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new Y2SubcomponentFactory(null);
  }
}
