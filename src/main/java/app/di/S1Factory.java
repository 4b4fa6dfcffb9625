/*
 * Each get() returns a new inner S1SubcomponentFactory of the stored AppComponent, built with a
 * null argument.
 */
package app.di;

public class S1Factory implements b4.a.a<Object> {
  public final AppComponent appComponent;

  public S1Factory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public Object get() {
    return appComponent.new S1SubcomponentFactory(null);
  }
}
