/*
 * Each get() returns a new inner S2SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class S2Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public S2Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new S2SubcomponentFactory(null);
  }
}
